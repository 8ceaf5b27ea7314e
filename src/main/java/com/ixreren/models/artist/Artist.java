/*
 * Holds one artist's catalogue data in three forms: an object that Gson fills from JSON, a
 * database row read through MAPPER, and a ContentValues row produced by ObjectBuilder. MAPPER and
 * ObjectBuilder use the same fourteen snake_case column names, so a row written by the builder
 * reads back through MAPPER into the same fields. Renaming a column in one place needs the same
 * change in the other.
 */
package com.ixreren.models.artist;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;
import com.ixreren.models.Entity;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class Artist extends Entity {

    /**
     * Reads only the row the cursor already points at and never moves the cursor, so the caller
     * must position it before each call, for example while looping over query results.
     */
    public static final Func1<Cursor, Artist> MAPPER = (Cursor cursor) -> {

        final long id = Db.getLong(cursor, "id");
        final String name = Db.getString(cursor, "name");
        final String type = Db.getString(cursor, "type");
        final String updated_at = Db.getString(cursor, "updated_at");

        final long albums_count = Db.getLong(cursor, "albums_count");
        final String short_biography = Db.getString(cursor, "short_biography");
        final String biography_gnu = Db.getString(cursor, "biography_gnu");
        final String biography_url = Db.getString(cursor, "biography_url");

        final String image_44_x_44 = Db.getString(cursor, "image_44_x_44");
        final String image_320_x_100 = Db.getString(cursor, "image_320_x_100");
        final String image_100_x_100 = Db.getString(cursor, "image_100_x_100");
        final String image_120_x_120 = Db.getString(cursor, "image_120_x_120");
        final String image_160_x_160 = Db.getString(cursor, "image_160_x_160");
        final String image_546_x_248 = Db.getString(cursor, "image_546_x_248");

        // The argument order must match the constructor's parameters exactly, because many
        // neighbouring parameters are Strings and a swap still compiles but stores values in the
        // wrong fields.
        return new Artist(id, name, type, updated_at, albums_count, short_biography, biography_gnu, biography_url,
                image_44_x_44, image_320_x_100, image_100_x_100, image_120_x_120, image_160_x_160, image_546_x_248);

    };



    /**
     * Builds a row of values keyed by the same column names that MAPPER reads.
     */
    public static final class ObjectBuilder {
        private final ContentValues values = new ContentValues();

        /**
         * Puts all fourteen keys on each call, and ContentValues replaces existing keys, so a
         * second call leaves only the second artist's values. It returns this so the call can
         * chain into build().
         */
        public ObjectBuilder artist(Artist artist) {

            values.put("id", artist.id);
            values.put("name", artist.name);
            values.put("type", artist.type);
            values.put("updated_at", artist.updatedAt);

            values.put("albums_count", artist.albumsCount);
            values.put("short_biography", artist.shortBiography);
            values.put("biography_gnu", artist.biographyGnu);
            values.put("biography_url", artist.biographyUrl);

            values.put("image_44_x_44", artist.image44x44);
            values.put("image_320_x_100", artist.image320x100);
            values.put("image_100_x_100", artist.image100x100);
            values.put("image_120_x_120", artist.image120x120);
            values.put("image_160_x_160", artist.image160x160);
            values.put("image_546_x_248", artist.image546x248);

            return this;
        }

        /**
         * Returns the builder's own ContentValues instance, not a copy, so a later artist() call
         * on this builder also changes the object already returned.
         */
        public ContentValues build() {
            return values;
        }
    }


    private long id;
    private String name;
    private String type;
    private String updatedAt;
    private long albumsCount;
    private String shortBiography;
    private String biographyGnu;
    private String biographyUrl;
    private String image44x44;
    /**
     * The JSON keys for these images have no underscore between the dimensions (image_320x100),
     * unlike the database columns (image_320_x_100).
     */
    @SerializedName("image_320x100")
    private String image320x100;
    @SerializedName("image_100x100")
    private String image100x100;
    @SerializedName("image_120x120")
    private String image120x120;
    @SerializedName("image_160x160")
    private String image160x160;
    @SerializedName("image_546x248")
    private String image546x248;
    private Map<String, Object> additionalProperties = new HashMap<>();


    public Artist(long id, String name, String type, String updatedAt, long albumsCount, String shortBiography, String biographyGnu, String biographyUrl, String image44x44,
                  String image320x100, String image100x100, String image120x120, String image160x160, String image546x248) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.updatedAt = updatedAt;
        this.albumsCount = albumsCount;
        this.shortBiography = shortBiography;
        this.biographyGnu = biographyGnu;
        this.biographyUrl = biographyUrl;
        this.image44x44 = image44x44;
        this.image320x100 = image320x100;
        this.image100x100 = image100x100;
        this.image120x120 = image120x120;
        this.image160x160 = image160x160;
        this.image546x248 = image546x248;
    }


    /**
     * Narrows the long id to int and keeps only the low 32 bits, so an id of 4294967297 (2^32 + 1)
     * yields 1.
     */
    @Override
    public int getEntityID() {
        return (int) getId();
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getAlbumsCount() {
        return albumsCount;
    }

    public String getImage100x100() {
        return image100x100;
    }

    public String getImage160x160() {
        return image160x160;
    }

}
