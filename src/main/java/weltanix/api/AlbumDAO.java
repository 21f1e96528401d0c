/*
 * Contract for reading albums: one by id, paged lists, and an album's tracks.
 */
package weltanix.api;

import weltanix.domain.Album;

public interface AlbumDAO {

	Album findById(String id) throws DataAccessException;

	AlbumFinder list();

	TrackFinder tracks(Album album);
}
