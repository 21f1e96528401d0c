/*
 * Looks up one track by id, or starts a TrackFinder query over tracks.
 */
package weltanix.api;

import weltanix.domain.Track;

public interface TrackDAO {
    Track findById(String trackId) throws DataAccessException;

    TrackFinder list();
}
