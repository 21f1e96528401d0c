/*
 * Album query whose setters never change the receiver: each returns a new finder copying every
 * other setting, so one finder can serve as a reusable base. execute checks page and size, turns
 * the settings into query parameters, and passes them to HttpFinder with parseAlbum as the
 * per-item converter.
 */
package weltanix.api;

import weltanix.domain.Album;

import java.util.HashMap;
import java.util.Map;

class HttpAlbumFinder extends HttpFinder<Album> implements AlbumFinder {
	private SortOption sort;
	private SortDirection direction;
	private int page;
	private int perPage;
	private String filter;

	public HttpAlbumFinder(ApiClientService service, String base) {
		// Defaults: sort by title ascending, page 1, 15 per page, no filter.
		this(service, base, SortOption.BY_TITLE, SortDirection.ASCENDING, 1, 15, null);
	}

	private HttpAlbumFinder(ApiClientService service, String base, SortOption sort, SortDirection direction, int page,
			int perPage, String filter) {
		super(service, base);
		this.sort = sort;
		this.direction = direction;
		this.page = page;
		this.perPage = perPage;
		this.filter = filter;
	}

	@Override
	public AlbumFinder setSortKey(SortOption sort) {
		return new HttpAlbumFinder(getService(), getBase(), sort, this.direction, this.page, this.perPage, this.filter);
	}

	@Override
	public AlbumFinder setSortDirection(SortDirection direction) {
		return new HttpAlbumFinder(getService(), getBase(), this.sort, direction, this.page, this.perPage, this.filter);
	}

	@Override
	public AlbumFinder setPage(int page) {
		return new HttpAlbumFinder(getService(), getBase(), this.sort, this.direction, page, this.perPage, this.filter);
	}

	@Override
	public AlbumFinder setPerPage(int perPage) {
		return new HttpAlbumFinder(getService(), getBase(), this.sort, this.direction, this.page, perPage, this.filter);
	}

	@Override
	public AlbumFinder setFilter(String filter) {
		return new HttpAlbumFinder(getService(), getBase(), this.sort, this.direction, this.page, this.perPage, filter);
	}

	@Override
	public PaginatedResult<Album> execute() throws DataAccessException {
		// Both checks run before any request, so zero or negative values fail without contacting
		// the server.
		if (page <= 0)
			throw new DataAccessException("Page should be 1 or more");
		if (perPage <= 0)
			throw new DataAccessException("Items loaded per page should be 1 or more");
		// For example, setPage(2).setPerPage(10) on the defaults sends page=2, per_page=10,
		// sort_key=title and the direction's value, in HashMap order. A null sort or direction
		// fails here with NullPointerException.
		Map<String, String> params = new HashMap<>();
		params.put("page", Integer.toString(page));
		params.put("per_page", Integer.toString(perPage));
		params.put("sort_key", sort.getVal());
		params.put("sort_direction", direction.getVal());
		// A null filter leaves the parameter out entirely.
		if (filter != null)
			params.put("filter", filter);

		return execute(params, getService()::parseAlbum);
	}
}
