/*
 * A stand-in for the music server whose HTTP API weltanix.api is the client of; that server can't
 * be had here. It serves only the endpoints the library calls, and computes every answer from the
 * request and from the JSON data file it reads at start (stubs/music.json).
 */
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the music server: sign-in, sessions, users, and albums, artists and tracks by id,
 * in lists and nested under an album or artist, with paging, sorting and filtering.
 */
public class StubMusicServer {
	private final HttpServer server;
	private final Map<Integer, JSONObject> users = new HashMap<>();
	private final Map<Integer, JSONObject> artists = new HashMap<>();
	private final Map<Integer, JSONObject> albums = new HashMap<>();
	private final Map<Integer, JSONObject> tracks = new HashMap<>();
	/** Live sessions by secret. */
	private final Map<String, Session> sessions = new HashMap<>();

	private record Session(int userId, String deviceId) {
	}

	/** An answer with an error status and a body that maps a key to its messages. */
	private static class Failure extends Exception {
		private final int status;
		private final String key;

		Failure(int status, String key, String message) {
			super(message);
			this.status = status;
			this.key = key;
		}

		JSONObject body() {
			return new JSONObject().put(key, new JSONArray().put(getMessage()));
		}
	}

	private StubMusicServer(int port, Path data) throws IOException {
		JSONObject json = new JSONObject(Files.readString(data));
		load(json.getJSONArray("users"), users);
		load(json.getJSONArray("artists"), artists);
		load(json.getJSONArray("albums"), albums);
		load(json.getJSONArray("tracks"), tracks);
		// Credits name their artist as the library reads it.
		for (JSONObject album : albums.values())
			name(album.getJSONArray("album_artists"));
		for (JSONObject track : tracks.values())
			name(track.getJSONArray("track_artists"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", this::handle);
		server.start();
	}

	/** Starts on localhost; port 0 takes a free one. */
	public static StubMusicServer start(int port, Path data) throws IOException {
		return new StubMusicServer(port, data);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: the port (8080 if none) and the data file (stubs/music.json if none). */
	public static void main(String[] args) throws IOException {
		StubMusicServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Path.of(args.length > 1 ? args[1] : "stubs/music.json"));
		System.out.println("Stub music server on http://localhost:" + stub.getPort());
	}

	private static void load(JSONArray items, Map<Integer, JSONObject> into) {
		for (int i = 0; i < items.length(); i++)
			into.put(items.getJSONObject(i).getInt("id"), items.getJSONObject(i));
	}

	private void name(JSONArray credits) {
		for (int i = 0; i < credits.length(); i++) {
			JSONObject credit = credits.getJSONObject(i);
			credit.put("name", artists.get(credit.getInt("artist_id")).getString("name"));
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
			if (path[0].equals("auth_tokens") && path.length == 1 && method.equals("POST"))
				send(exchange, 201, signIn(query(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8))));
			else
				send(exchange, 200, route(exchange, method, path, session(exchange)));
		} catch (Failure failure) {
			send(exchange, failure.status, failure.body());
		} finally {
			exchange.close();
		}
	}

	private JSONObject signIn(Map<String, String> form) throws Failure {
		for (String key : List.of("name", "password"))
			if (form.getOrDefault(key, "").isEmpty())
				throw new Failure(422, key, "can't be blank");
		for (JSONObject user : users.values())
			if (user.getString("name").equals(form.get("name"))
					&& user.getString("password").equals(form.get("password"))) {
				Session session = new Session(user.getInt("id"), UUID.randomUUID().toString());
				String secret = UUID.randomUUID().toString();
				sessions.put(secret, session);
				return new JSONObject().put("user_id", session.userId()).put("secret", secret).put("device_id",
						session.deviceId());
			}
		throw new Failure(401, "base", "Invalid name or password");
	}

	private Session session(HttpExchange exchange) throws Failure {
		Session session = sessions.get(exchange.getRequestHeaders().getFirst("x-secret"));
		if (session == null || !session.deviceId().equals(exchange.getRequestHeaders().getFirst("x-device-id")))
			throw new Failure(401, "session", "is missing or has expired; sign in again");
		return session;
	}

	private Object route(HttpExchange exchange, String method, String[] path, Session session) throws Failure {
		String route = path[0] + (path.length > 1 ? "/{id}" : "") + (path.length > 2 ? "/" + path[2] : "")
				+ (path.length > 3 ? "/" : "");
		if (method.equals("HEAD") && route.equals("users/{id}")) {
			if (session.userId() != id(path[1]))
				throw new Failure(403, "session", "belongs to another user");
			return "";
		}
		if (!method.equals("GET"))
			throw new Failure(405, "method", method + " is not allowed here");
		Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
		switch (route) {
		case "users/{id}": {
			JSONObject user = find(users, path[1], "user");
			return new JSONObject().put("id", user.getInt("id")).put("name", user.getString("name"));
		}
		case "albums/{id}":
			return find(albums, path[1], "album");
		case "artists/{id}":
			return find(artists, path[1], "artist");
		case "tracks/{id}":
			return find(tracks, path[1], "track");
		case "albums":
			return albums(exchange, params, album -> true);
		case "artists":
			return page(exchange, params, artists, artist -> true, "name",
					Map.of("name", byText(artist -> artist.getString("name")), "added", by("created_at")));
		case "tracks":
			return tracks(exchange, params, track -> true);
		case "albums/{id}/tracks": {
			int album = find(albums, path[1], "album").getInt("id");
			return tracks(exchange, params, track -> track.getInt("album_id") == album);
		}
		case "artists/{id}/albums": {
			int artist = find(artists, path[1], "artist").getInt("id");
			return albums(exchange, params, album -> credits(album.getJSONArray("album_artists"), artist));
		}
		case "artists/{id}/tracks": {
			int artist = find(artists, path[1], "artist").getInt("id");
			return tracks(exchange, params, track -> credits(track.getJSONArray("track_artists"), artist));
		}
		default:
			throw new Failure(404, "path", "no such resource");
		}
	}

	private JSONArray albums(HttpExchange exchange, Map<String, String> params, Predicate<JSONObject> which)
			throws Failure {
		return page(exchange, params, albums, which, "title", Map.of("title",
				byText(album -> album.getString("title")), "added", by("created_at"), "released", by("release")));
	}

	/** Tracks sort by their album's title, added or release date, then by track number. */
	private JSONArray tracks(HttpExchange exchange, Map<String, String> params, Predicate<JSONObject> which)
			throws Failure {
		Function<JSONObject, JSONObject> album = track -> albums.get(track.getInt("album_id"));
		return page(exchange, params, tracks, which, "title",
				Map.of("album_title", byText(track -> album.apply(track).getString("title")), "album_added",
						byField(album, "created_at"), "album_released", byField(album, "release")));
	}

	private static Comparator<JSONObject> by(String key) {
		return byField(Function.identity(), key);
	}

	private static Comparator<JSONObject> byField(Function<JSONObject, JSONObject> owner, String key) {
		return Comparator.comparing(item -> owner.apply(item).getString(key));
	}

	private static Comparator<JSONObject> byText(Function<JSONObject, String> text) {
		return Comparator.comparing(text, String.CASE_INSENSITIVE_ORDER);
	}

	private static boolean credits(JSONArray credits, int artist) {
		for (int i = 0; i < credits.length(); i++)
			if (credits.getJSONObject(i).getInt("artist_id") == artist)
				return true;
		return false;
	}

	/**
	 * Filters on the text key, sorts by sort_key in sort_direction, ties broken by track number
	 * and id, and answers one page with the paging figures in headers.
	 */
	private JSONArray page(HttpExchange exchange, Map<String, String> params, Map<Integer, JSONObject> items,
			Predicate<JSONObject> which, String textKey, Map<String, Comparator<JSONObject>> sorts) throws Failure {
		int page = number(params, "page", 1);
		int perPage = number(params, "per_page", 15);
		String filter = params.getOrDefault("filter", "").toLowerCase(Locale.ROOT);
		Comparator<JSONObject> order = params.containsKey("sort_key") ? sorts.get(params.get("sort_key"))
				: (a, b) -> 0;
		if (order == null)
			throw new Failure(400, "sort_key", "must be one of " + String.join(", ", sorts.keySet()));
		String direction = params.getOrDefault("sort_direction", "asc");
		if (!direction.equals("asc") && !direction.equals("desc"))
			throw new Failure(400, "sort_direction", "must be asc or desc");
		if (direction.equals("desc"))
			order = order.reversed();
		List<JSONObject> found = items.values().stream().filter(which)
				.filter(item -> item.getString(textKey).toLowerCase(Locale.ROOT).contains(filter))
				.sorted(order.thenComparingInt((JSONObject item) -> item.optInt("number"))
						.thenComparingInt(item -> item.getInt("id")))
				.collect(Collectors.toList());
		int offset = (page - 1) * perPage;
		var headers = exchange.getResponseHeaders();
		headers.set("x-total-pages", Integer.toString((found.size() + perPage - 1) / perPage));
		headers.set("x-total-entries", Integer.toString(found.size()));
		headers.set("x-current-page", Integer.toString(page));
		headers.set("x-offset", Integer.toString(offset));
		headers.set("x-per-page", Integer.toString(perPage));
		return new JSONArray(found.subList(Math.min(offset, found.size()), Math.min(offset + perPage, found.size())));
	}

	private static int number(Map<String, String> params, String key, int fallback) throws Failure {
		try {
			int value = params.containsKey(key) ? Integer.parseInt(params.get(key)) : fallback;
			if (value >= 1)
				return value;
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new Failure(400, key, "must be a whole number, 1 or more");
	}

	private static int id(String text) throws Failure {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new Failure(404, "id", text + " is not an id");
		}
	}

	private static JSONObject find(Map<Integer, JSONObject> items, String id, String what) throws Failure {
		JSONObject item = items.get(id(id));
		if (item == null)
			throw new Failure(404, "id", "no " + what + " has id " + id);
		return item;
	}

	private static Map<String, String> query(String text) {
		Map<String, String> params = new HashMap<>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				String[] parts = pair.split("=", 2);
				params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		return params;
	}

	private static void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("content-type", "application/json");
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
