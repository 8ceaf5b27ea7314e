/*
 * Wraps a single Artist, and getArtist() returns null until that field is set.
 */
package com.ixreren.models.artist;

public class ArtistResponse {

    private Artist artist;

    public Artist getArtist() {
        return artist;
    }

}
