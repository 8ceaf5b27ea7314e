/*
 * Represents a registered device and moves it between a database row and ContentValues. MAPPER
 * reads six named columns into a Device, and ObjectBuilderWithDate writes the same six columns
 * back. For last_known_registered_date the builder writes the current time rather than the
 * device's own value, so each write refreshes that stamp.
 */
package com.ixreren.models.device;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

import rx.functions.Func1;

public class Device {



    public static final class ObjectBuilderWithDate {
        private final ContentValues values = new ContentValues();

        /**
         * Any keys from an earlier call on the same builder are overwritten, because ContentValues
         * replaces existing keys. build() then returns that same shared instance.
         */
        public ObjectBuilderWithDate device(Device device) {

            values.put("name", device.getDeviceName());
            values.put("identifier", device.getDeviceIdentifier());
            values.put("created_at", device.getCreatedAt());
            values.put("updated_at", device.getUpdatedAt());

            values.put("is_registered", device.getIsRegistered());
            // Stamped with the current time, not the device's stored value
            values.put("last_known_registered_date", DateTime.now() + "");

            return this;
        }

        public ContentValues build() {
            return values;
        }
    }


    /**
     * Reads the cursor's current row without moving it. is_registered is read through
     * Db.getBoolean and every other column is read as a String.
     */
    public static final Func1<Cursor, Device> MAPPER = (Cursor cursor) -> {

        final String name = Db.getString(cursor, "name");
        final String identifier = Db.getString(cursor, "identifier");
        final String created_at = Db.getString(cursor, "created_at");
        final String updated_at = Db.getString(cursor, "updated_at");

        final boolean is_registered = Db.getBoolean(cursor, "is_registered");
        final String last_known_registered_date = Db.getString(cursor, "last_known_registered_date");

        return new Device(name, identifier, created_at, updated_at, is_registered, last_known_registered_date);

    };

    private String deviceName;
    private String deviceIdentifier;
    private String createdAt;
    private String updatedAt;
    private boolean  isRegistered;
    private String  lastKnownRegisteredDate;
    private Map<String, Object> additionalProperties = new HashMap<>();


    /**
     * Stores the values without checks, and MAPPER passes the stored last-known date into this
     * constructor.
     */
    public Device(String deviceName, String deviceIdentifier, String createdAt, String updatedAt, boolean isRegistered, String lastKnownRegisteredDate) {
        this.deviceName = deviceName;
        this.deviceIdentifier = deviceIdentifier;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.isRegistered = isRegistered;
        this.lastKnownRegisteredDate = lastKnownRegisteredDate;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean getIsRegistered() {
        return isRegistered;
    }

}
