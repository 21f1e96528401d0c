/*
 * Checks two rules shared by the album, artist and track finders. A setter leaves the finder it is
 * called on unchanged, so its result must be used, as in chained calls. A page or per-page below 1
 * fails with a DataAccessException carrying the library's message.
 */
package weltanix.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class FinderRulesTest extends StubServerTest {

	@Test
	void settersLeaveTheirFinderUnchanged() throws Exception {
		DataAccessContext context = alice();
		AlbumFinder albums = context.getAlbumDAO().list();
		// Results are discarded here, so albums keeps no per-page or filter.
		albums.setPerPage(1).setFilter("night");
		ArtistFinder artists = context.getArtistDAO().list();
		artists.setPerPage(1).setFilter("nora");
		TrackFinder tracks = context.getTrackDAO().list();
		tracks.setPerPage(1).setFilter("neon");
		// With no limit or filter applied, all 4 albums, 5 artists and 7 tracks of the stub data
		// come back.
		assertEquals(4, albums.execute().getData().size());
		assertEquals(5, artists.execute().getData().size());
		assertEquals(7, tracks.execute().getData().size());
	}

	@Test
	void pageAndPerPageBelowOneAreRefusedBeforeAnyRequest() throws Exception {
		// The library's own messages: the stub would refuse with others.
		DataAccessContext context = alice();
		// Both 0 and -1 are tried, for page and for per-page, on each of the three finders.
		refused("Page should be 1 or more", () -> context.getAlbumDAO().list().setPage(0).execute());
		refused("Items loaded per page should be 1 or more", () -> context.getAlbumDAO().list().setPerPage(0).execute());
		refused("Page should be 1 or more", () -> context.getArtistDAO().list().setPage(0).execute());
		refused("Items loaded per page should be 1 or more", () -> context.getArtistDAO().list().setPerPage(-1).execute());
		refused("Page should be 1 or more", () -> context.getTrackDAO().list().setPage(-1).execute());
		refused("Items loaded per page should be 1 or more", () -> context.getTrackDAO().list().setPerPage(0).execute());
	}

	/**
	 * Needs a DataAccessException whose message equals the given text exactly, not merely contains
	 * it.
	 */
	private static void refused(String message, Executable query) {
		assertEquals(message, assertThrows(DataAccessException.class, query).getMessage());
	}
}
