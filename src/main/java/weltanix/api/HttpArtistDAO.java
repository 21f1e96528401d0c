/*
 * Artist access over HTTP: single artists from "/artists/<id>", plus finders for all artists and
 * for one artist's albums and tracks.
 */
package weltanix.api;

import weltanix.domain.Artist;

import java.io.InputStream;
import java.net.HttpURLConnection;

class HttpArtistDAO extends HttpDAO implements ArtistDAO {

	public HttpArtistDAO(ApiClientService service) {
		super(service, "/artists");
	}

	@Override
	public Artist findById(String id) throws DataAccessException {
		// The body is parsed as one artist; the connection argument is unused.
		return getService().<Artist>get("/artists/" + id, (HttpURLConnection connection, InputStream stream) -> {
			return getService().parseArtist(getService().streamToObject(stream));
		});
	}

	@Override
	public ArtistFinder list() {
		return new HttpArtistFinder(getService(), "/artists");
	}

	@Override
	public AlbumFinder albums(Artist artist) {
		// Artist id 3 gives finders rooted at "/artists/3/albums" and "/artists/3/tracks"; each
		// finder starts from its own class defaults.
		return new HttpAlbumFinder(getService(), "/artists/" + artist.getId() + "/albums");
	}

	@Override
	public TrackFinder tracks(Artist artist) {
		return new HttpTrackFinder(getService(), "/artists/" + artist.getId() + "/tracks");
	}

}
