/*
 * Models a section entry linking an entity id and type to a denomination and section name, with a
 * long timestamp. MAPPER reads the five columns by name, using Db.getLong for updated_at. Builder
 * writes the same columns into ContentValues. getEntityID turns the stored string id into an int
 * for callers that work through Entity.
 */
package com.ixreren.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class SectionContent extends Entity {

    private String entity_id;

    private String entity_type;

    private String denomination;

    private String section;

    private long updated_at;

    public SectionContent(String entity_id, String entity_type, String denomination, String section, long updated_at) {
        this.entity_id = entity_id;
        this.entity_type = entity_type;
        this.denomination = denomination;
        this.section = section;
        this.updated_at = updated_at;
    }

    public static final Func1<Cursor, SectionContent> MAPPER = cursor -> {
        String entity_id = Db.getString(cursor, "entity_id");
        String entity_type = Db.getString(cursor, "entity_type");
        String denomination = Db.getString(cursor, "denomination");
        String section = Db.getString(cursor, "section");
        // Read as a long here, so the Builder must also store updated_at as a long to round-trip.
        long updated_at = Db.getLong(cursor, "updated_at");
        return new SectionContent(entity_id, entity_type, denomination, section, updated_at);
    };

    /**
     * Parses on every call, so "42" gives 42. A null, non-numeric or out-of-range id such as
     * "3000000000" throws NumberFormatException.
     */
    @Override
    public int getEntityID() {
        return Integer.parseInt(entity_id);
    }

    public long getUpdated_at() {
        return updated_at;
    }

    /**
     * Only keys whose setter was called are put into the map; the rest stay absent.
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

        public Builder denomination(String denomination) {
            values.put("denomination", denomination);
            return this;
        }

        public Builder section(String section) {
            values.put("section", section);
            return this;
        }

        /**
         * Stored as a Long value, which keeps the type MAPPER expects when it reads the column
         * back.
         */
        public Builder updated_at(long updated_at) {
            values.put("updated_at", updated_at);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy.
         */
        public ContentValues build() {
            return values;
        }
    }

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
}
