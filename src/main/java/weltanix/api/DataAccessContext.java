/*
 * Entry point handing out the album, artist, track and user data access objects.
 */
package weltanix.api;

public interface DataAccessContext {
	AlbumDAO getAlbumDAO();

	ArtistDAO getArtistDAO();

	TrackDAO getTrackDAO();

	UserDAO getUserDAO();
}
