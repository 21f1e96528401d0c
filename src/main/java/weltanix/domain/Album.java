/*
 * Holds one album with its credited artists and up to three image URLs of different sizes. Every
 * field is final and set once in the constructor, and no method changes state. hasImage tells
 * callers whether all three image URLs are present.
 */
package weltanix.domain;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;

public class Album {
    private final String id;
    private final String title;
    private final LocalDate release;
    private final List<AlbumArtist> albumArtists;
    private final Instant createdAt;
    private final String smallImageURL;
    private final String mediumImageURL;
    private final String largeImageURL;

    /**
     * No argument is checked, so any value may be null; null image URLs are allowed and make
     * hasImage false.
     */
    public Album(String id, String title, LocalDate release, List<AlbumArtist> albumArtists, Instant createdAt, String smallImageURL, String mediumImageURL, String largeImageURL) {
        this.id = id;
        this.title = title;
        this.release = release;
        // The list reference is stored as passed, so the caller's list and this album share the
        // same object.
        this.albumArtists = albumArtists;
        this.createdAt = createdAt;
        this.smallImageURL = smallImageURL;
        this.mediumImageURL = mediumImageURL;
        this.largeImageURL = largeImageURL;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LocalDate getRelease() {
        return release;
    }

    public List<AlbumArtist> getAlbumArtists() {
        return albumArtists;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    /**
     * True only when all three URLs are non-null. If even one size is missing the result is false,
     * and at least one of the three getters below then returns null.
     */
    public boolean hasImage() {
        return smallImageURL != null && mediumImageURL != null && largeImageURL != null;
    }

    public String getSmallImageURL() {
        return smallImageURL;
    }

    public String getMediumImageURL() {
        return mediumImageURL;
    }

    public String getLargeImageURL() {
        return largeImageURL;
    }

    /**
     * One credited artist on an album, with an order and a separator stored exactly as given.
     * Nothing here sorts artists by order or checks that two orders differ.
     */
    public static class AlbumArtist {

        private final String artistId;

        private final String name;

        private final int order;

        private final String separator;

        public AlbumArtist(String artistId, String name, int order, String separator) {
            this.artistId = artistId;
            this.name = name;
            this.order = order;
            this.separator = separator;
        }

        public String getArtistId() {
            return artistId;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getSeparator() {
            return separator;
        }
    }

}
