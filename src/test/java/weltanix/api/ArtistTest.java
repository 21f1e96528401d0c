/*
 * Checks the artist DAO. It covers fields and image URLs by id, a null image URL for an artist
 * without images, a list sorted by date added with 3 per page, and the albums and tracks credited
 * to one artist.
 */
package weltanix.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

import weltanix.domain.Album;
import weltanix.domain.Artist;
import weltanix.domain.Track;

class ArtistTest extends StubServerTest {

	@Test
	void findById() throws Exception {
		ArtistDAO artists = alice().getArtistDAO();
		Artist artist = artists.findById("3");
		assertEquals(List.of("3", "Ivo Stern", Instant.parse("2023-11-20T08:15:00Z")),
				List.of(artist.getId(), artist.getName(), artist.getCreatedAt()));
		assertEquals(List.of("images/artists/3/100.jpg", "images/artists/3/250.jpg", "images/artists/3/500.jpg"),
				List.of(artist.getSmallImageURL(), artist.getMediumImageURL(), artist.getLargeImageURL()));
		assertNull(artists.findById("2").getSmallImageURL());
	}

	@Test
	void list() throws Exception {
		// No direction is set, so the order is ascending. 5 artists at 3 per page round up to 2
		// pages.
		PaginatedResult<Artist> page = alice().getArtistDAO().list().setSortKey(ArtistFinder.SortOption.BY_ADDED)
				.setPerPage(3).execute();
		assertEquals(List.of("Ivo Stern", "Ostinato Orchestra", "Nora Vale"),
				texts(page.getData(), Artist::getName));
		assertEquals(List.of(2, 5), List.of(page.getTotalPages(), page.getTotalItems()));
	}

	@Test
	void albums() throws Exception {
		ArtistDAO artists = alice().getArtistDAO();
		// Artist 1 is credited on both albums, whether or not first in their credits.
		assertEquals(List.of("Harbour Lights", "Night Shift"),
				texts(artists.albums(artists.findById("1")).execute().getData(), Album::getTitle));
	}

	@Test
	void tracks() throws Exception {
		ArtistDAO artists = alice().getArtistDAO();
		// Tracks credited to artist 4 come from several albums.
		List<Track> tracks = artists.tracks(artists.findById("4")).execute().getData();
		assertEquals(List.of("Neon", "Low Tide", "Last Train", "Frozen Lake"), texts(tracks, Track::getTitle));
	}
}
