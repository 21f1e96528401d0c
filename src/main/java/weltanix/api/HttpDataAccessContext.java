/*
 * Hands out HTTP DAOs that all share one client service, and so one server and set of credentials;
 * each getter builds a new DAO.
 */
package weltanix.api;

class HttpDataAccessContext implements DataAccessContext {
	private ApiClientService service;

	public HttpDataAccessContext(ApiClientService service) {
		this.service = service;
	}

	@Override
	public AlbumDAO getAlbumDAO() {
		return new HttpAlbumDAO(service);
	}

	@Override
	public ArtistDAO getArtistDAO() {
		return new HttpArtistDAO(service);
	}

	@Override
	public TrackDAO getTrackDAO() {
		return new HttpTrackDAO(service);
	}

	@Override
	public UserDAO getUserDAO() {
		return new HttpUserDAO(service);
	}
}
