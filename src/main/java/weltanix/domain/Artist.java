/*
 * Holds one artist's id, name, creation instant and three image URLs. ArtistTest shows these URLs
 * ending in 100.jpg, 250.jpg and 500.jpg for small, medium and large.
 */
package weltanix.domain;

import java.time.Instant;

/**
 * Fields are final and there are no setters. Absent image sizes stay null.
 */
public class Artist {
    private final String id;
    private final String name;
    private final Instant createdAt;
    private final String smallImageURL;
    private final String mediumImageURL;
    private final String largeImageURL;

    /**
     * Stores each argument as given, with no checks, so any field may be null.
     */
    public Artist(String id, String name, Instant createdAt, String smallImageURL, String mediumImageURL, String largeImageURL) {
        this.id = id;
        this.name = name;
        this.createdAt = createdAt;
        this.smallImageURL = smallImageURL;
        this.mediumImageURL = mediumImageURL;
        this.largeImageURL = largeImageURL;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Instant getCreatedAt() {
        return createdAt;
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
}
