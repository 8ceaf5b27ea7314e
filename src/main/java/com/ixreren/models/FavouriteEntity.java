/*
 * Models a row with an entity id, type and state. Unlike its sibling models here, it does not
 * extend Entity. MAPPER reads the three columns by name into an instance. Builder collects values
 * under the same column names for writing back.
 */
package com.ixreren.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class FavouriteEntity {

    private String entity_id;

    private String entity_type;

    private String entity_state;

    public FavouriteEntity(String entity_id, String entity_type, String entity_state) {
        this.entity_id = entity_id;
        this.entity_type = entity_type;
        this.entity_state = entity_state;
    }

    /**
     * Column names must match the keys Builder writes, or a written row would not read back into
     * the same fields.
     */
    public static final Func1<Cursor, FavouriteEntity> MAPPER = cursor -> {
        String entity_id = Db.getString(cursor, "entity_id");
        String entity_type = Db.getString(cursor, "entity_type");
        String entity_state = Db.getString(cursor, "entity_state");
        return new FavouriteEntity(entity_id, entity_type, entity_state);
    };

    /**
     * Each setter returns the builder for chaining. Calling one twice overwrites the key, so the
     * last value wins.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();
        public Builder entity_id(String entity_id) {
            values.put("entity_id", entity_id);
            return this;
        }

        public Builder entity_type(String entity_type) {
            values.put("entity_type", entity_type);
            return this;
        }

        public Builder entity_state(String entity_state) {
            values.put("entity_state", entity_state);
            return this;
        }

        /**
         * The returned ContentValues is the builder's own instance, so reusing a builder after
         * build also changes the map already handed out.
         */
        public ContentValues build() {
            return values;
        }
    }

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
