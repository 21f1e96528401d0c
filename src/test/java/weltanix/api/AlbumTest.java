/*
 * Checks the album DAO against the stub server's data, signing in as alice in each test. It covers
 * one album's fields and ordered credits, whether it has an image, a sorted and paged list, a
 * case-insensitive filter, an album's tracks and the error for an unknown id.
 */
package weltanix.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import weltanix.domain.Album;
import weltanix.domain.Track;

class AlbumTest extends StubServerTest {

	@Test
	void findById() throws Exception {
		AlbumDAO albums = alice().getAlbumDAO();
		Album album = albums.findById("2");
		assertEquals("Night Shift", album.getTitle());
		assertEquals(LocalDate.of(2021, 10, 1), album.getRelease());
		assertEquals(Instant.parse("2024-02-03T11:00:00Z"), album.getCreatedAt());
		// Credits come back in their order. Each credit but the last carries the separator that
		// joins it to the next, such as " & ".
		Album.AlbumArtist first = album.getAlbumArtists().get(0);
		Album.AlbumArtist second = album.getAlbumArtists().get(1);
		assertEquals(List.of("2", "The Lanterns", 0, " & "),
				List.of(first.getArtistId(), first.getName(), first.getOrder(), first.getSeparator()));
		assertEquals(List.of("1", "Nora Vale", 1), List.of(second.getArtistId(), second.getName(), second.getOrder()));
		assertNull(second.getSeparator());
		// Album 2 has no image but album 1 does, so hasImage tells them apart.
		assertFalse(album.hasImage());

		Album withImage = albums.findById("1");
		assertTrue(withImage.hasImage());
		assertEquals("images/albums/1/500.jpg", withImage.getLargeImageURL());
	}

	@Test
	void list() throws Exception {
		// With 4 albums, newest release first, and 2 per page, page 2 starts at offset (2 - 1) * 2
		// = 2. It therefore holds the third and fourth albums, and there are 4 / 2 = 2 pages.
		PaginatedResult<Album> page = alice().getAlbumDAO().list().setSortKey(AlbumFinder.SortOption.BY_RELEASED)
				.setSortDirection(SortDirection.DESCENDING).setPage(2).setPerPage(2).execute();
		assertEquals(List.of("Harbour Lights", "Winter Suite"), texts(page.getData(), Album::getTitle));
		assertEquals(List.of(2, 4, 2, 2, 2), List.of(page.getTotalPages(), page.getTotalItems(), page.getCurrentPage(),
				page.getOffset(), page.getPerPage()));

		// The filter "OUR" matches "after hours" and "Harbour Lights" whatever the case of either
		// side.
		assertEquals(List.of("after hours", "Harbour Lights"),
				texts(alice().getAlbumDAO().list().setFilter("OUR").execute().getData(), Album::getTitle));
	}

	@Test
	void tracks() throws Exception {
		AlbumDAO albums = alice().getAlbumDAO();
		List<Track> tracks = albums.tracks(albums.findById("2")).execute().getData();
		assertEquals(List.of("Streetlight", "Last Train"), texts(tracks, Track::getTitle));
	}

	@Test
	void unknownIdGivesTheServersMessage() throws Exception {
		AlbumDAO albums = alice().getAlbumDAO();
		// The server's own text "no album has id 99" must reach the exception message.
		DataAccessException e = assertThrows(DataAccessException.class, () -> albums.findById("99"));
		assertTrue(e.getMessage().contains("no album has id 99"), e.getMessage());
	}
}
