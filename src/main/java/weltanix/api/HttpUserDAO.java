/*
 * User access over HTTP, limited to the signed-in user.
 */
package weltanix.api;

import weltanix.domain.User;

import org.json.JSONObject;

class HttpUserDAO extends HttpDAO implements UserDAO {

	public HttpUserDAO(ApiClientService service) {
		super(service, "/users");
	}

	private User parseUser(JSONObject object) {
		return new User(Integer.toString(object.getInt("id")), object.getString("name"));
	}

	@Override
	public User current() throws DataAccessException {
		// The id comes from sign-in or the preferences cache, and the inherited helper fetches
		// "/users/<that id>".
		return findById(getService().getUserId(), this::parseUser);
	}
}
