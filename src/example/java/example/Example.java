/*
 * Signs in with a server address, name and password taken from the command line, then prints what
 * each DAO returns. It shows the current user, then the first page of albums, artists and tracks.
 * For the first album and the first artist on those pages, it also prints their nested tracks or
 * albums. Finally it fetches the first listed track again by id. Every call goes through the one
 * DataAccessContext built from the Properties. A DataAccessException ends the run with status 1,
 * and a wrong argument count ends it with status 2.
 */
package example;

import weltanix.api.DataAccessContext;
import weltanix.api.DataAccessException;
import weltanix.api.HttpDataAccessProvider;
import weltanix.api.PaginatedResult;
import weltanix.domain.Album;
import weltanix.domain.Artist;
import weltanix.domain.Track;

import java.util.Properties;

/**
 * Does a caller's part: signs in with the given server, name and password, and prints what each
 * DAO gives.
 */
public class Example {

	public static void main(String[] args) {
		// Status 2 marks a usage error, kept apart from status 1, which marks a failed request.
		if (args.length != 3) {
			System.err.println("Arguments: server name password, for example http://localhost:8080 alice wonderland");
			System.exit(2);
		}
		// These keys are the same ones StubServerTest sets when it signs in.
		Properties properties = new Properties();
		properties.setProperty("server", args[0]);
		properties.setProperty("name", args[1]);
		properties.setProperty("password", args[2]);
		try {
			DataAccessContext context = new HttpDataAccessProvider(properties).getDataAccessContext();
			System.out.println("User: " + context.getUserDAO().current().getName());

			// execute() sends the query; no setter is called first, so no page, order or filter is
			// chosen here.
			PaginatedResult<Album> albums = context.getAlbumDAO().list().execute();
			printPage("Albums", albums);
			for (Album album : albums.getData())
				System.out.println("  " + album.getTitle() + " (" + album.getRelease() + ")");
			Album album = albums.getData().get(0);
			System.out.println("Tracks of " + album.getTitle() + ":");
			printTracks(context.getAlbumDAO().tracks(album).execute());

			PaginatedResult<Artist> artists = context.getArtistDAO().list().execute();
			printPage("Artists", artists);
			for (Artist artist : artists.getData())
				System.out.println("  " + artist.getName());
			Artist artist = artists.getData().get(0);
			System.out.println("Albums of " + artist.getName() + ":");
			for (Album artistAlbum : context.getArtistDAO().albums(artist).execute().getData())
				System.out.println("  " + artistAlbum.getTitle());
			System.out.println("Tracks of " + artist.getName() + ":");
			printTracks(context.getArtistDAO().tracks(artist).execute());

			PaginatedResult<Track> tracks = context.getTrackDAO().list().execute();
			printPage("Tracks", tracks);
			printTracks(tracks);
			// TrackTest shows that this audio URL carries the stored session's secret and device
			// id as query parameters.
			Track track = context.getTrackDAO().findById(tracks.getData().get(0).getId());
			System.out.println("Track " + track.getId() + ": " + track.getTitle() + ", audio at " + track.getAudioUrl());
		} catch (DataAccessException e) {
			System.err.println("Failed: " + e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * For AlbumTest's paged query this prints "Albums: page 2 of 2, 2 of 4 from offset 2, 2 per
	 * page": items on this page, then the total.
	 */
	private static void printPage(String what, PaginatedResult<?> page) {
		System.out.println(what + ": page " + page.getCurrentPage() + " of " + page.getTotalPages() + ", "
				+ page.getData().size() + " of " + page.getTotalItems() + " from offset " + page.getOffset() + ", "
				+ page.getPerPage() + " per page");
	}

	private static void printTracks(PaginatedResult<Track> tracks) {
		for (Track track : tracks.getData()) {
			// A separator is added only once credits is not empty, so a single credit gives "Nora
			// Vale (PERFORMER)" with no leading comma.
			String credits = "";
			for (Track.TrackArtist artist : track.getTrackArtists())
				credits += (credits.isEmpty() ? "" : ", ") + artist.getName() + " (" + artist.getRole() + ")";
			System.out.println("  " + track.getNumber() + ". " + track.getTitle() + " [" + track.getLength() + " s] by "
					+ credits);
		}
	}
}
