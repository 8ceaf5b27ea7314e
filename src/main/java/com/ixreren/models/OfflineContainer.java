/*
 * Models a stored container id and type. MAPPER reads both columns into an instance. ObjectBuilder
 * copies an existing instance back into ContentValues under the same column names, so a written
 * row reads back unchanged.
 */
package com.ixreren.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import rx.functions.Func1;

public class OfflineContainer extends Entity {
    private String container_id;
    private String container_type;

    public OfflineContainer(String container_id, String container_type) {
        this.container_id = container_id;
        this.container_type = container_type;
    }

    public static final Func1<Cursor, OfflineContainer> MAPPER = cursor -> {
        String container_id = Db.getString(cursor, "container_id");
        String container_type = Db.getString(cursor, "container_type");
        return new OfflineContainer(container_id, container_type);
    };

    public String getContainer_id() {
        return container_id;
    }

    public String getContainer_type() {
        return container_type;
    }

    public static final class ObjectBuilder {
        private final ContentValues values = new ContentValues();
        /**
         * Copies both getters' values. Passing null throws a NullPointerException, and calling
         * this twice replaces the earlier values with the later ones.
         */
        public ObjectBuilder offlineContainer(OfflineContainer offlineContainer) {
            values.put("container_id", offlineContainer.getContainer_id());
            values.put("container_type", offlineContainer.getContainer_type());
            return this;
        }

        /**
         * Hands back the builder's own map, not a copy.
         */
        public ContentValues build() {
            return values;
        }
    }
}
