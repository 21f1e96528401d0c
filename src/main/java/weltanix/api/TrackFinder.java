/*
 * Describes a paged, sorted and filtered track query. Each setter returns a TrackFinder so calls
 * can be chained, and execute runs the query and returns one page of tracks with its paging
 * figures.
 */
package weltanix.api;

import weltanix.domain.Track;

public interface TrackFinder {

    TrackFinder setSortKey(SortOption sort);

    TrackFinder setSortDirection(SortDirection dir);

    TrackFinder setPage(int page);

    TrackFinder setPerPage(int perPage);

    TrackFinder setFilter(String filter);

    PaginatedResult<Track> execute() throws DataAccessException;

    enum SortOption {
        BY_ALBUM_TITLE("album_title", "Album title"),
        BY_ALBUM_ADDED("album_added", "Album added"),
        BY_ALBUM_RELEASED("album_released", "Album released"),
        ;

        private String human;
        private String val;

        SortOption(String val, String human) {
            this.human = human;
            this.val = val;
        }

        @Override
        public String toString() {
            return human;
        }

        /**
         * Package-private, so only weltanix.api code sees the short code, while toString gives the
         * display label.
         */
        String getVal() {
            return val;
        }
    }
}
