/*
 * Chainable query over artists, sorted by name or by added, with page, page size and filter;
 * execute returns one page.
 */
package weltanix.api;

import weltanix.domain.Artist;

public interface ArtistFinder {
	/**
	 * Each option pairs a server sort key with the label that toString shows.
	 */
	enum SortOption {
		BY_NAME("name", "Name"), BY_ADDED("added", "Added");

		private String val;
		private String human;

		SortOption(String val, String human) {
			this.human = human;
			this.val = val;
		}

		@Override
		public String toString() {
			return human;
		}

		/**
		 * Package-private, so only weltanix.api reads the server value.
		 */
		String getVal() {
			return val;
		}
	};

	ArtistFinder setSortKey(SortOption sort);

	ArtistFinder setSortDirection(SortDirection direction);

	ArtistFinder setPage(int page);

	ArtistFinder setPerPage(int perPage);

	ArtistFinder setFilter(String filter);

	PaginatedResult<Artist> execute() throws DataAccessException;
}
