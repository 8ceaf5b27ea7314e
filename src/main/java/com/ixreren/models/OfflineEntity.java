/*
 * Models a stored entity id, type and state. MAPPER reads the three columns into an instance, and
 * the getters expose them. Two builders produce ContentValues for writing. ObjectBuilder copies
 * every field from an existing instance in one call. Builder sets columns one at a time, so a
 * partial update can leave out columns it should not touch. Both use the same column names that
 * MAPPER reads.
 */
package com.ixreren.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class OfflineEntity extends Entity {

    private String entity_id;

    private String entity_type;

    private String entity_state;

    public OfflineEntity(String entity_id, String entity_type, String entity_state) {
        this.entity_id = entity_id;
        this.entity_type = entity_type;
        this.entity_state = entity_state;
    }

    /**
     * Column names here must match the keys both builders write.
     */
    public static final Func1<Cursor, OfflineEntity> MAPPER = cursor -> {
        String entity_id = Db.getString(cursor, "entity_id");
        String entity_type = Db.getString(cursor, "entity_type");
        String entity_state = Db.getString(cursor, "entity_state");
        return new OfflineEntity(entity_id, entity_type, entity_state);
    };

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getEntityId() {
        return entity_id;
    }

    public String getEntityType() {
        return entity_type;
    }

    public String getEntityState() {
        return entity_state;
    }

    /**
     * Always writes all three columns, including nulls from the instance, so it suits a full row
     * rather than a partial update.
     */
    public static final class ObjectBuilder {
        private final ContentValues values = new ContentValues();
        /**
         * A null argument throws a NullPointerException on the first getter call.
         */
        public ObjectBuilder offlineEntity(OfflineEntity offlineEntity) {
            values.put("entity_id", offlineEntity.getEntityId());
            values.put("entity_type", offlineEntity.getEntityType());
            values.put("entity_state", offlineEntity.getEntityState());
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }

    /**
     * Writes only the columns whose setters are called; an unset column is left out of the map
     * entirely.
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
         * Returns the same map the setters fill, so later setter calls change it too.
         */
        public ContentValues build() {
            return values;
        }
    }
}
