/*
 * Models a row that holds an entity id and type. MAPPER turns a cursor row into an instance,
 * reading both columns by name through Db.getString. Builder goes the other way, collecting column
 * values into ContentValues under the same names, so the two stay in step.
 */
package com.ixreren.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class BrokenEntity extends Entity {

    private String entity_type;
    private String entity_id;

    public BrokenEntity(String entity_id, String entity_type) {
        this.entity_id = entity_id;
        this.entity_type = entity_type;
    }

    public static final Func1<Cursor, BrokenEntity> MAPPER = cursor -> {
        String entity_id = Db.getString(cursor, "entity_id");
        String entity_type = Db.getString(cursor, "entity_type");
        return new BrokenEntity(entity_id, entity_type);
    };

    public static final class Builder {
        /**
         * Only keys whose setter was called end up in the map; columns left unset are absent, not
         * null.
         */
        private final ContentValues values = new ContentValues();
        public Builder entity_id(String entity_id) {
            values.put("entity_id", entity_id);
            return this;
        }

        public Builder entity_type(String entity_type) {
            values.put("entity_type", entity_type);
            return this;
        }

        /**
         * Returns the builder's own map rather than a copy, so later setter calls still change a
         * map already returned.
         */
        public ContentValues build() {
            return values;
        }
    }

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
