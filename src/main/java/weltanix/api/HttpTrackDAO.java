/*
 * Track access over HTTP: single tracks from "/tracks/<id>" and a finder over all tracks.
 */
package weltanix.api;

import weltanix.domain.Track;

import java.io.InputStream;
import java.net.HttpURLConnection;

class HttpTrackDAO extends HttpDAO implements TrackDAO {

	public HttpTrackDAO(ApiClientService service) {
		super(service, "/tracks");
	}

	@Override
	public Track findById(String id) throws DataAccessException {
		// Parsing a track also builds its audio URL from the service's current credentials.
		return getService().<Track>get("/tracks/" + id, (HttpURLConnection connection, InputStream stream) -> {
			return getService().parseTrack(getService().streamToObject(stream));
		});
	}

	@Override
	public TrackFinder list() {
		return new HttpTrackFinder(getService(), "/tracks");
	}

}
