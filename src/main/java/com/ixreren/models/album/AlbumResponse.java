/*
 * Wraps a single Album; getAlbum returns null while the field is unassigned.
 */
package com.ixreren.models.album;

import java.util.HashMap;
import java.util.Map;

public class AlbumResponse {

    private Album album;

    private Map<String, Object> additionalProperties = new HashMap<>();

    public Album getAlbum() {
        return album;
    }

}
