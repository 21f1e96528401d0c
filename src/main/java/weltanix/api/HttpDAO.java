/*
 * Base for HTTP DAOs, holding the shared client service and a resource path; findById GETs
 * basePath/id and converts the body with a supplied function.
 */
package weltanix.api;

import java.util.function.Function;

import org.json.JSONObject;

abstract class HttpDAO {
	private ApiClientService service;

	protected ApiClientService getService() {
		return service;
	}

	private String basePath;

	public HttpDAO(ApiClientService service, String basePath) {
		this.service = service;
		this.basePath = basePath;
	}

	/**
	 * Base "/users" and id 5 request "/api/users/5".
	 */
	protected <T> T findById(String id, Function<JSONObject, T> transformer) throws DataAccessException {
		return service.<T>get(basePath + "/" + id, (connection, stream) -> {
			return transformer.apply(service.streamToObject(stream));
		});
	}
}
