/*
 * Contract for reading artists: one by id, paged lists, and an artist's albums and tracks.
 */
package weltanix.api;

import weltanix.domain.Artist;

public interface ArtistDAO {
	Artist findById(String id) throws DataAccessException;

	ArtistFinder list();

	AlbumFinder albums(Artist artist);

	TrackFinder tracks(Artist artist);
}
