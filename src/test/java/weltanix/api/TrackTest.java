/*
 * Checks the track DAO: one track's fields, its ordered credits with roles, and its audio URL. It
 * then checks a list sorted by the date its album was added, newest first, 3 per page.
 */
package weltanix.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import weltanix.domain.Track;

class TrackTest extends StubServerTest {

	@Test
	void findById() throws Exception {
		Track track = alice().getTrackDAO().findById("5");
		assertEquals(List.of("First Snow", 1, 412, "3"),
				List.of(track.getTitle(), track.getNumber(), track.getLength(), track.getAlbumId()));
		// Track 5 credits artist 3 twice, once as COMPOSER and once as CONDUCTOR, at orders 1 and
		// 2.
		assertEquals(List.of("5 PERFORMER 0", "3 COMPOSER 1", "3 CONDUCTOR 2"),
				texts(track.getTrackArtists(),
						artist -> artist.getArtistId() + " " + artist.getRole() + " " + artist.getOrder()));
		String audio = track.getAudioUrl();
		// The URL starts with the server address this test class's stub runs on and includes the
		// track id.
		assertTrue(audio.startsWith(server + "/api/tracks/5/audio?"), audio);
		assertTrue(audio.contains("secret=" + stored("alice", "secret")), audio);
		assertTrue(audio.contains("device_id=" + stored("alice", "device_id")), audio);
	}

	@Test
	void list() throws Exception {
		PaginatedResult<Track> page = alice().getTrackDAO().list().setSortKey(TrackFinder.SortOption.BY_ALBUM_ADDED)
				.setSortDirection(SortDirection.DESCENDING).setPerPage(3).execute();
		assertEquals(List.of("Neon", "Streetlight", "Last Train"), texts(page.getData(), Track::getTitle));
		// The stub's 7 tracks at 3 per page round up to 3 pages.
		assertEquals(3, page.getTotalPages());
	}
}
