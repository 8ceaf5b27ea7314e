/*
 * Holds an Album and a Playlist reference; Gson builds it through RecordInstanceCreator because
 * the only constructor is package-private.
 */
package com.ixreren.models.user;

import com.ixreren.models.album.Album;
import com.ixreren.models.playlist.Playlist;

import java.util.HashMap;
import java.util.Map;

public class Record {

    private Album album;
    private Playlist playlist;

    @SuppressWarnings("unused")
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Package-private, so only same-package code such as RecordInstanceCreator can create
     * instances.
     */
    Record() {
    }

    public Album getAlbum() {
        return album;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

}
