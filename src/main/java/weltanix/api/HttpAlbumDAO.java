/*
 * Album access over HTTP: fetches single albums from "/albums/<id>" and hands out finders for all
 * albums or for one album's tracks.
 */
package weltanix.api;

import weltanix.domain.Album;

import java.io.InputStream;
import java.net.HttpURLConnection;

class HttpAlbumDAO extends HttpDAO implements AlbumDAO {

	public HttpAlbumDAO(ApiClientService service) {
		super(service, "/albums");
	}

	@Override
	public Album findById(String id) throws DataAccessException {
		// Only the response body is parsed; the connection argument goes unused.
		return getService()
				.<Album>get("/albums/" + id, (HttpURLConnection connection, InputStream stream) -> {
					return getService().parseAlbum(getService().streamToObject(stream));
				});
	}

	@Override
	public AlbumFinder list() {
		return new HttpAlbumFinder(getService(), "/albums");
	}

	@Override
	public TrackFinder tracks(Album album) {
		// An album with id 7 gives a track finder on "/albums/7/tracks" that shares this DAO's
		// service.
		return new HttpTrackFinder(getService(), "/albums/" + album.getId() + "/tracks");
	}

}
