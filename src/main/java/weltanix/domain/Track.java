/*
 * Holds one track and the artists credited on it, each with a Role and an order. The fields are
 * not final, but there are no setters, so values are only set through the constructor. The album
 * is linked only by its id.
 */
package weltanix.domain;

import java.time.Instant;
import java.util.List;

public class Track {

    private String id;
    private String title;
    private int number;
    private int length;
    /**
     * Refers to the album by id rather than by an Album object.
     */
    private String albumId;
    private List<TrackArtist> trackArtists;
    private Instant createdAt;
    private String audioUrl;

    /**
     * Nothing is validated, and trackArtists is kept as the given list reference.
     */
    public Track(String id, String title, int number, int length, String albumId, List<TrackArtist> trackArtists, Instant createdAt, String audioUrl) {
        this.id = id;
        this.title = title;
        this.number = number;
        this.length = length;
        this.albumId = albumId;
        this.trackArtists = trackArtists;
        this.createdAt = createdAt;
        this.audioUrl = audioUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public int getLength() {
        return length;
    }

    public String getAlbumId() {
        return albumId;
    }

    public List<TrackArtist> getTrackArtists() {
        return trackArtists;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * One credit on a track. Nothing stops the same artistId from appearing more than once with
     * different roles.
     */
    public static class TrackArtist {
        private String artistId;
        private String name;
        private Role role;
        private int order;

        public TrackArtist(String artistId, String name, Role role, int order) {
            this.artistId = artistId;
            this.name = name;
            this.role = role;
            this.order = order;
        }

        public String getArtistId() {
            return artistId;
        }

        public String getName() {
            return name;
        }

        public Role getRole() {
            return role;
        }

        public int getOrder() {
            return order;
        }
    }

    /**
     * Fixed set of credit kinds; any new kind needs a constant here.
     */
    public enum Role {
        MAIN,
        PERFORMER,
        COMPOSER,
        CONDUCTOR,
        REMIXER,
        PRODUCER,
        ARRANGER,
    }
}
