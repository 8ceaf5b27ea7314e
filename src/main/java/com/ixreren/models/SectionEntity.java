/*
 * Models a row pairing an entity id with its type. MAPPER reads both columns by name into an
 * instance. Builder writes them back into ContentValues under the same names. getEntityID exposes
 * the stored string id as an int.
 */
package com.ixreren.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class SectionEntity extends Entity {
    private String entity_id;
    private String entity_type;

    public static final Func1<Cursor, SectionEntity> MAPPER = cursor -> {
        String entity_id = Db.getString(cursor, "entity_id");
        String entity_type = Db.getString(cursor, "entity_type");
        return new SectionEntity(entity_id, entity_type);
    };

    public SectionEntity(String entity_id, String entity_type) {
        this.entity_id = entity_id;
        this.entity_type = entity_type;
    }

    /**
     * Parses on each call, so "7" gives 7. A null, non-numeric or out-of-range id throws
     * NumberFormatException.
     */
    @Override
    public int getEntityID() {
        return Integer.parseInt(entity_id);
    }

    /**
     * Setters chain, and a repeated call for the same column keeps only the last value.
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

        /**
         * Hands back the builder's own map, so further setter calls change it as well.
         */
        public ContentValues build() {
            return values;
        }
    }
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
}
