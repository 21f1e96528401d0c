/*
 * Track query built from copies: every setter returns a fresh finder with one setting replaced and
 * the rest carried over, leaving the original usable. execute rejects bad page values, converts
 * the settings to query parameters, and hands them to HttpFinder with parseTrack turning each
 * array item into a Track.
 */
package weltanix.api;

import weltanix.domain.Track;

import java.util.HashMap;
import java.util.Map;

class HttpTrackFinder extends HttpFinder<Track> implements TrackFinder {
	private SortOption sort;
	private SortDirection direction;
	private int page;
	private int perPage;
	private String filter;

	public HttpTrackFinder(ApiClientService service, String base) {
		// Defaults: BY_ALBUM_TITLE ascending, page 1, 30 per page, no filter; the larger page size
		// differs from the album and artist finders.
		this(service, base, SortOption.BY_ALBUM_TITLE, SortDirection.ASCENDING, 1, 30, null);
	}

	private HttpTrackFinder(ApiClientService service, String base, SortOption sort, SortDirection direction, int page,
			int perPage, String filter) {
		super(service, base);
		this.sort = sort;
		this.direction = direction;
		this.page = page;
		this.perPage = perPage;
		this.filter = filter;
	}

	@Override
	public TrackFinder setSortKey(SortOption sort) {
		return new HttpTrackFinder(getService(), getBase(), sort, this.direction, this.page, this.perPage, this.filter);
	}

	@Override
	public TrackFinder setSortDirection(SortDirection direction) {
		return new HttpTrackFinder(getService(), getBase(), this.sort, direction, this.page, this.perPage, this.filter);
	}

	@Override
	public TrackFinder setPage(int page) {
		return new HttpTrackFinder(getService(), getBase(), this.sort, this.direction, page, this.perPage, this.filter);
	}

	@Override
	public TrackFinder setPerPage(int perPage) {
		return new HttpTrackFinder(getService(), getBase(), this.sort, this.direction, this.page, perPage, this.filter);
	}

	@Override
	public TrackFinder setFilter(String filter) {
		return new HttpTrackFinder(getService(), getBase(), this.sort, this.direction, this.page, this.perPage, filter);
	}

	@Override
	public PaginatedResult<Track> execute() throws DataAccessException {
		// Both checks run before the request, so a zero or negative page or size fails without
		// network traffic.
		if (page <= 0)
			throw new DataAccessException("Page should be 1 or more");
		if (perPage <= 0)
			throw new DataAccessException("Items loaded per page should be 1 or more");
		// For example, setPerPage(50) on the defaults sends page=1, per_page=50 and the default
		// sort's key and direction, in HashMap order; a null sort or direction throws
		// NullPointerException here.
		Map<String, String> params = new HashMap<>();
		params.put("page", Integer.toString(page));
		params.put("per_page", Integer.toString(perPage));
		params.put("sort_key", sort.getVal());
		params.put("sort_direction", direction.getVal());
		// A null filter sends no filter parameter at all.
		if (filter != null)
			params.put("filter", filter);

		return execute(params, getService()::parseTrack);
	}
}
