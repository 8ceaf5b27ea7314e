/*
 * Links a container, named by id and type, to its track ids held as one string. MAPPER reads the
 * three columns from the cursor's current row, and ObjectBuilder writes the same three column
 * names into ContentValues, so the two must change together for a row to round-trip intact.
 */
package com.ixreren.models.album;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;
import com.ixreren.models.Entity;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class ContainerTracks extends Entity {
    private String container_id;

    private String container_type;

    /**
     * Kept as stored text; nothing here parses it into individual ids.
     */
    private String track_ids;

    private Map<String, Object> additionalProperties = new HashMap<>();

    public static final Func1<Cursor, ContainerTracks> MAPPER = cursor -> {
        final String container_id = Db.getString(cursor, "container_id");
        final String container_type = Db.getString(cursor, "container_type");
        final String track_ids = Db.getString(cursor, "track_ids");
        return new ContainerTracks(container_id, container_type, track_ids);
    };

    public ContainerTracks(String container_id, String container_type, String track_ids) {
        super();
        this.container_id = container_id;
        this.container_type = container_type;
        this.track_ids = track_ids;
    }

    public String getContainer_id() {
        return container_id;
    }

    public String getTrack_ids() {
        return track_ids;
    }

    /**
     * build returns the live ContentValues, and a second container_tracks call overwrites the same
     * three keys rather than adding a row.
     */
    public static final class ObjectBuilder {
        private final ContentValues values = new ContentValues();

        public ObjectBuilder container_tracks(ContainerTracks tracks) {
            values.put("container_id", tracks.container_id);
            values.put("container_type", tracks.container_type);
            values.put("track_ids", tracks.track_ids);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
