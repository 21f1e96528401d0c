/*
 * Checks sign-in and the session the library keeps in Preferences under server/name/key. It
 * verifies that the secret, device id and user id are stored, and that the current user can be
 * read. It also checks that a wrong password yields the server's message and that a stored session
 * is reused until the server no longer knows it.
 */
package weltanix.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import weltanix.domain.User;

class SessionTest extends StubServerTest {

	@Test
	void signInStoresTheSession() throws Exception {
		assertNotNull(alice());
		assertNotNull(stored("alice", "secret"));
		assertNotNull(stored("alice", "device_id"));
		assertEquals("1", stored("alice", "user_id"));
	}

	@Test
	void currentUser() throws Exception {
		User user = alice().getUserDAO().current();
		assertEquals("1", user.getId());
		assertEquals("alice", user.getName());
	}

	@Test
	void wrongPasswordIsRefusedWithTheServersMessage() {
		// The server's text "Invalid name or password" must reach the exception message.
		DataAccessException e = assertThrows(DataAccessException.class, () -> context("bob", "wrong"));
		assertTrue(e.getMessage().contains("Invalid name or password"), e.getMessage());
	}

	@Test
	void storedSessionIsUsedAgainUntilTheServerForgetsIt() throws Exception {
		alice();
		String secret = stored("alice", "secret");
		// No new sign-in: the wrong password is never sent.
		assertEquals("alice", context("alice", "wrong").getUserDAO().current().getName());
		assertEquals(secret, stored("alice", "secret"));

		// The stored secret is replaced by one the server never issued. The test then needs the
		// name to come back and the stored secret to change to a new one.
		prefs.put(server + "/alice/secret", "forgotten");
		assertEquals("alice", alice().getUserDAO().current().getName());
		assertNotEquals("forgotten", stored("alice", "secret"));
	}
}
