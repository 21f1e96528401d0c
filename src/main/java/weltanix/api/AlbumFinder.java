/*
 * Chainable query over albums: setters pick sort, direction, page, page size and filter, and
 * execute returns one page.
 */
package weltanix.api;

import weltanix.domain.Album;

public interface AlbumFinder {

	/**
	 * Each option pairs the server's sort key, read by getVal, with the display label that
	 * toString returns.
	 */
	enum SortOption {
		BY_TITLE("title", "Title"), BY_ADDED("added", "Added"), BY_RELEASED("released", "Released");

		private String val;
		private String human;

		SortOption(String val, String human) {
			this.val = val;
			this.human = human;
		}

		@Override
		public String toString() {
			return human;
		}

		public String getVal() {
			return val;
		}
	};

	AlbumFinder setSortKey(SortOption sort);

	AlbumFinder setSortDirection(SortDirection direction);

	AlbumFinder setPage(int page);

	AlbumFinder setPerPage(int perPage);

	AlbumFinder setFilter(String filter);

	PaginatedResult<Album> execute() throws DataAccessException;
}
