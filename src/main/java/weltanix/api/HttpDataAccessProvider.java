/*
 * Builds a context from the server, name and password properties; each call creates a new client
 * service, which may sign in again.
 */
package weltanix.api;

import java.util.Properties;

public class HttpDataAccessProvider implements DataAccessProvider {
	private Properties properties;

	public HttpDataAccessProvider(Properties properties) {
		this.properties = properties;
	}

	@Override
	public DataAccessContext getDataAccessContext() throws DataAccessException {
		ApiClientService service = new ApiClientService(properties.getProperty("server"), properties.getProperty("name"),
				properties.getProperty("password"));

		return new HttpDataAccessContext(service);
	}
}
