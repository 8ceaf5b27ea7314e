package com.ixreren.models;

/**
 * Base of every content row (tracks, albums, artists, playlists, teasers and the list markers).
 * It has no fields, so Gson maps nothing here.
 */
public class Entity {

    /**
     * Subclasses with an id override this; the others answer 0.
     */
    public int getEntityID() {
        return 0;
    }

}
