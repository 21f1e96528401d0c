/*
 * Wraps the HTTP traffic to the server's JSON API and converts responses into domain objects. The
 * constructor restores a secret, device id and user id cached in Java preferences under a
 * per-server, per-name prefix. It checks them with a HEAD request and signs in with name and
 * password only when they are missing or rejected. Both get overloads send the device id and
 * secret as headers and turn error statuses into DataAccessException. On success they hand the
 * open connection and body stream to a caller's handler, which typically calls one of the parse
 * methods.
 */
package weltanix.api;

import weltanix.domain.Album;
import weltanix.domain.Artist;
import weltanix.domain.Track;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.prefs.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class ApiClientService {
	private static final String SECRET_KEY = "secret";
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String USER_ID_KEY = "user_id";

	/**
	 * The node comes from this class's package, so every instance reads and writes the same node;
	 * prefsPrefix keeps their keys apart.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(ApiClientService.class);
	private final String server;
	private final String prefsPrefix;
	private String secret;
	private String deviceId;
	private String userId;

	public ApiClientService(String server, String name, String password) throws DataAccessException {
		this.server = server;
		// Server S and name N give keys such as "S/N/secret", so each server and name pair keeps
		// its own cached credentials.
		prefsPrefix = this.server + "/" + name + "/";
		this.secret = prefs.get(prefsPrefix + SECRET_KEY, null);
		this.deviceId = prefs.get(prefsPrefix + DEVICE_ID_KEY, null);
		this.userId = prefs.get(prefsPrefix + USER_ID_KEY, null);
		// Cached credentials are kept when the server still accepts them; otherwise sign-in
		// replaces and stores them. If the server is unreachable, loggedIn throws and no sign-in
		// is tried.
		if (!loggedIn())
			signIn(name, password);
	}

	/**
	 * Returns false without a request when any cached value is absent; otherwise any HEAD status
	 * below 299 on this user's resource counts as signed in.
	 */
	private boolean loggedIn() throws DataAccessException {
		if (secret == null || deviceId == null || userId == null)
			return false;

		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(server + "/api/users/" + userId + "/").openConnection();
			connection.setRequestMethod("HEAD");
			connection.setRequestProperty("accept", "application/json");
			connection.setRequestProperty("x-secret", secret);
			connection.setRequestProperty("x-device-id", deviceId);

			return connection.getResponseCode() < 299;
		} catch (IOException e) {
			throw new DataAccessException("Could not contact server", e);
		}
	}

	/**
	 * Flattens an error body whose values are message arrays into "key: m1,m2; " per key; a
	 * non-array value makes getJSONArray throw JSONException, and an empty object gives "".
	 */
	private String formatErrors(JSONObject data) {
		String output = "";

		for (String key : data.keySet())
			output += key + ": " + data.getJSONArray(key).join(",") + "; ";

		return output;
	}

	private void signIn(String name, String password) throws DataAccessException {
		JSONObject data;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/auth_tokens/").openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("accept", "application/json");
			connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			// String.valueOf sends a null name or password as the text "null"; URL-encoding keeps
			// characters such as & or = from splitting the form fields.
			byte[] body = ("name=" + URLEncoder.encode(String.valueOf(name), StandardCharsets.UTF_8) + "&password="
					+ URLEncoder.encode(String.valueOf(password), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			try (OutputStream outputStream = connection.getOutputStream()) {
				outputStream.write(body);
			}

			// Statuses above 299 read the error stream as JSON and fail with its messages; that
			// DataAccessException is not an IOException, so it passes the catch below unchanged.
			if (connection.getResponseCode() > 299)
				try (InputStream inputStream = connection.getErrorStream()) {
					data = new JSONObject(new JSONTokener(inputStream));
					throw new DataAccessException(formatErrors(data));
				}
			try (InputStream inputStream = connection.getInputStream()) {
				data = new JSONObject(new JSONTokener(inputStream));
			}
		} catch (IOException e) {
			throw new DataAccessException("Failed to contact server", e);
		}

		setUserId(Integer.toString(data.getInt("user_id")));
		setSecret(data.getString("secret"));
		setDeviceId(data.getString("device_id"));
	}

	/**
	 * Each setter also writes its value to preferences at once, so the next instance for the same
	 * server and name can reuse it.
	 */
	private void setUserId(String userId) {
		this.userId = userId;
		prefs.put(prefsPrefix + USER_ID_KEY, userId);
	}

	private void setSecret(String secret) {
		this.secret = secret;
		prefs.put(prefsPrefix + SECRET_KEY, secret);
	}

	private void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		prefs.put(prefsPrefix + DEVICE_ID_KEY, deviceId);
	}

	/**
	 * Empty map gives ""; otherwise "?" then URL-encoded key=value pairs joined by "&" in the
	 * map's iteration order, so {"page":"2","filter":"a b"} can give "?page=2&filter=a+b".
	 */
	private String paramsToString(Map<String, String> params) {
		if (params.isEmpty())
			return "";

		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		String paramString;

		Map.Entry<String, String> entry = iter.next();
		paramString = "?" + URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
				+ URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8);
		while (iter.hasNext()) {
			entry = iter.next();
			paramString += "&" + URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8);
		}

		return paramString;

	}

	public JSONObject streamToObject(InputStream stream) {
		return new JSONObject(new JSONTokener(stream));
	}

	public JSONArray streamToArray(InputStream stream) {
		return new JSONArray(new JSONTokener(stream));
	}

	public String getUserId() {
		return userId;
	}

	public String getSecret() {
		return secret;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Path "/albums/7" with no params gives server + "/api/albums/7".
	 */
	public String constructURL(String path, Map<String, String> params) {
		return server + "/api" + path + paramsToString(params);
	}

	public <T> T get(String path, BiFunction<HttpURLConnection, InputStream, T> handler) throws DataAccessException {
		return get(path, Map.of(), handler);
	}

	/**
	 * The body stream is closed as soon as handler returns, so handler must read everything it
	 * needs, including headers from the connection, before returning.
	 */
	@SuppressWarnings({ "java:S2095", "java:S2093" })
	public <T> T get(String path, Map<String, String> params, BiFunction<HttpURLConnection, InputStream, T> handler)
			throws DataAccessException {
		JSONObject data;
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(constructURL(path, params)).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("accept", "application/json");
			connection.setRequestProperty("x-device-id", deviceId);
			connection.setRequestProperty("x-secret", secret);

			if (connection.getResponseCode() > 299)
				try (InputStream inputStream = connection.getErrorStream()) {
					data = new JSONObject(new JSONTokener(inputStream));
					throw new DataAccessException(formatErrors(data));
				}
			try (InputStream inputStream = connection.getInputStream()) {
				return handler.apply(connection, inputStream);
			}
		} catch (IOException e) {
			throw new DataAccessException("Failed to contact server", e);
		}
	}

	/**
	 * release must be an ISO local date and created_at an ISO instant; image keys that are missing
	 * or null become null, while a missing required key throws JSONException.
	 */
	public Album parseAlbum(JSONObject object) {
		List<Album.AlbumArtist> artists = new ArrayList<>();
		JSONArray albumArtists = object.getJSONArray("album_artists");
		for (int i = 0; i < albumArtists.length(); i++) {
			JSONObject artist = albumArtists.getJSONObject(i);
			artists.add(
					new Album.AlbumArtist(Integer.toString(artist.getInt("artist_id")), artist.getString("name"),
							artist.getInt("order"), artist.optString("separator", null)));
		}

		return new Album(Integer.toString(object.getInt("id")), object.getString("title"),
				LocalDate.parse(object.getString("release")), artists, Instant.parse(object.getString("created_at")),
				object.optString("image100", null), object.optString("image250", null), object.optString("image500", null));
	}

	public Artist parseArtist(JSONObject object) {
		return new Artist(Integer.toString(object.getInt("id")), object.getString("name"),
				Instant.parse(object.getString("created_at")), object.optString("image100", null),
				object.optString("image250", null), object.optString("image500", null));
	}

	/**
	 * Each role is upper-cased before Track.Role.valueOf, so "x" must match a constant named "X"
	 * or an IllegalArgumentException is thrown.
	 */
	public Track parseTrack(JSONObject object) {
		List<Track.TrackArtist> artists = new ArrayList<>();
		JSONArray trackArtists = object.getJSONArray("track_artists");
		for (int i = 0; i < trackArtists.length(); i++) {
			JSONObject artist = trackArtists.getJSONObject(i);
			artists.add(
					new Track.TrackArtist(Integer.toString(artist.getInt("artist_id")), artist.getString("name"),
							Track.Role.valueOf(artist.getString("role").toUpperCase()), artist.getInt("order")));
		}

		// The audio URL carries the secret, device id and a fixed codec_conversion_id of "1" as
		// query parameters, so it holds the credentials current at parse time.
		return new Track(Integer.toString(object.getInt("id")), object.getString("title"), object.getInt("number"),
				object.getInt("length"), Integer.toString(object.getInt("album_id")), artists,
				Instant.parse(object.getString("created_at")),
				constructURL("/tracks/" + object.getInt("id") + "/audio",
						Map.of("secret", getSecret(), "device_id", getDeviceId(), "codec_conversion_id", "1")));

	}
}
