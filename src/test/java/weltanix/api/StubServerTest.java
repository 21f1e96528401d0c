package weltanix.api;

import musicserver.StubMusicServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stub music server from stubs/ on a free localhost port for each test class, and signs
 * in through HttpDataAccessProvider as a caller does.
 */
abstract class StubServerTest {
	static StubMusicServer stub;
	static String server;
	/** The library's own Preferences node, where it keeps each account's session. */
	static final Preferences prefs = Preferences.userNodeForPackage(ApiClientService.class);

	@BeforeAll
	static void startStub() throws IOException {
		stub = StubMusicServer.start(0, Path.of("stubs/music.json"));
		server = "http://localhost:" + stub.getPort();
	}

	@AfterAll
	static void stopStub() {
		stub.stop();
	}

	static DataAccessContext context(String name, String password) throws DataAccessException {
		Properties properties = new Properties();
		properties.setProperty("server", server);
		properties.setProperty("name", name);
		properties.setProperty("password", password);
		return new HttpDataAccessProvider(properties).getDataAccessContext();
	}

	static DataAccessContext alice() throws DataAccessException {
		return context("alice", "wonderland");
	}

	/** One text of each item, in order, such as each album's title. */
	static <T> List<String> texts(List<T> items, Function<T, String> text) {
		return items.stream().map(text).collect(Collectors.toList());
	}

	/** The stored session value, such as "secret", of one account on this stub. */
	static String stored(String name, String key) {
		return prefs.get(server + "/" + name + "/" + key, null);
	}
}
