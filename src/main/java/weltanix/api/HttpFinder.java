/*
 * Shared paged-list logic: subclasses pass query parameters and a JSON-to-item converter, and
 * execute fetches the base path and assembles a PaginatedResult.
 */
package weltanix.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class HttpFinder<T> {
	private ApiClientService service;
	private String base;

	protected PaginatedResult<T> execute(Map<String, String> params, Function<JSONObject, T> transform)
			throws DataAccessException {
		// The body must be a JSON array, and items keep the server's order. Each paging header
		// goes through Integer.parseInt, so a missing or non-numeric header throws
		// NumberFormatException rather than DataAccessException.
		return service.<PaginatedResult<T>>get(base, params, (connection, stream) -> {
			JSONArray items = service.streamToArray(stream);
			List<T> results = new ArrayList<>();
			for (int i = 0; i < items.length(); i++) {
				results.add(transform.apply(items.getJSONObject(i)));
			}

			// Pagination metadata is delivered in response headers
			return new PaginatedResult<>(results, Integer.parseInt(connection.getHeaderField("x-total-pages")),
					Integer.parseInt(connection.getHeaderField("x-total-entries")),
					Integer.parseInt(connection.getHeaderField("x-current-page")),
					Integer.parseInt(connection.getHeaderField("x-offset")),
					Integer.parseInt(connection.getHeaderField("x-per-page")));
		});
	}

	protected ApiClientService getService() {
		return service;
	}

	protected String getBase() {
		return base;
	}

	public HttpFinder(ApiClientService service, String base) {
		this.service = service;
		this.base = base;
	}

}
