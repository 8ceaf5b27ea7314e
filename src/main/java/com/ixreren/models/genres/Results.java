/*
 * Holds the albums, artists, playlists and tracks found for one genre. The getters hand out the
 * stored lists themselves, so callers that change them change this object.
 */
package com.ixreren.models.genres;

import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The content of a genre. Each list stays empty, not null, when its key is absent.
 */
public class Results {

    /**
     * Initialised here so that deserialization leaves this list in place when its key is missing,
     * which is what keeps the getters from returning null.
     */
    private List<Album> albums = new ArrayList<Album>();
    private List<Artist> artists = new ArrayList<Artist>();
    private List<Playlist> playlists = new ArrayList<Playlist>();
    private List<Track> tracks = new ArrayList<Track>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public List<Track> getTracks() {
        return tracks;
    }

}
