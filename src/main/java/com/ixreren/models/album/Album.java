/*
 * Carries one album's catalogue data and moves it between three shapes: Gson-annotated fields for
 * a JSON payload, a database row read through the Cursor MAPPER, and ContentValues produced by
 * ObjectBuilder for writing the row back. MAPPER and ObjectBuilder share one set of column names,
 * so a column renamed in one must be renamed in the other or a round trip loses that value. The
 * tracks list lives only in memory, and neither MAPPER nor ObjectBuilder touches it. getEntityID
 * overrides Entity's method with a narrowed form of the id.
 */
package com.ixreren.models.album;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class Album extends Entity {
    private String albumCoverId;

    private String amazonAsin;

    private long artistId;

    private String artistName;

    private String cLine;

    private String createdAt;

    private boolean explicitLyrics;

    private String genre;

    private String labelName;

    /**
     * Lengths, counts and sizes such as length, tracksCount and byteSize are held as strings, and
     * both MAPPER and ObjectBuilder move them as text without parsing.
     */
    private String length;

    private long id;

    private String pLine;

    private String releasedIn;

    private String releasedOn;

    private String seriesName;

    private String setCount;

    private String title;

    private String updatedAt;

    private String versionTitle;

    private String videosCount;

    private String volume;

    private String upc;

    /**
     * The JSON key comes from the annotation, not the field name; the database column for this
     * size uses the same spelling as the key.
     */
    @SerializedName("cover_44x44")
    private String cover44x44;

    @SerializedName("cover_160x160")
    private String cover160x160;

    /**
     * JSON uses cover_320x320, but the column read by MAPPER and written by ObjectBuilder is
     * cover_320_320, so the two keys must not be changed in only one place.
     */
    @SerializedName("cover_320x320")
    private String cover320x320;

    private String tracksCount;

    private boolean premiumOnly;

    private boolean isClassical;

    private String composerName;

    private String byteSize;

    /**
     * Track ids travel as one opaque string in the track_ids column; nothing here splits it or
     * resolves it into the tracks list.
     */
    private String track_ids;

    /**
     * Starts empty and is never set by the constructor or MAPPER, nor written by ObjectBuilder, so
     * an album loaded from the database has no tracks until a caller adds them to the list
     * returned by getTracks.
     */
    private List<Track> tracks = new ArrayList<>();

    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Builds an Album from the cursor's current row without moving the cursor, so the caller
     * positions it first; every column name here must match the key ObjectBuilder.album writes for
     * the same field.
     */
    public static final Func1<Cursor, Album> MAPPER = cursor -> {
        final String albumCoverId = Db.getString(cursor, "album_cover_id");
        final String amazonAsin = Db.getString(cursor, "amazon_asin");
        final long artistId = Db.getLong(cursor, "artist_id");
        final String artistName = Db.getString(cursor, "artist_name");
        final String cLine = Db.getString(cursor, "c_line");
        final String createdAt = Db.getString(cursor, "created_at");
        final boolean explicitLyrics = Db.getBoolean(cursor, "explicit_lyrics");
        final String genre = Db.getString(cursor, "genre");
        final String labelName = Db.getString(cursor, "label_name");
        final String length = Db.getString(cursor, "length");
        final long id = Db.getLong(cursor, "id");
        final String pLine = Db.getString(cursor, "p_line");
        final String releasedIn = Db.getString(cursor, "released_in");
        final String releasedOn = Db.getString(cursor, "released_on");
        final String seriesName = Db.getString(cursor, "series_name");
        final String setCount = Db.getString(cursor, "set_count");
        final String title = Db.getString(cursor, "title");
        final String updatedAt = Db.getString(cursor, "updated_at");
        final String versionTitle = Db.getString(cursor, "version_title");
        final String videosCount = Db.getString(cursor, "videos_count");
        final String volume = Db.getString(cursor, "volume");
        final String upc = Db.getString(cursor, "upc");
        final String cover44x44 = Db.getString(cursor, "cover_44x44");
        final String cover160x160 = Db.getString(cursor, "cover_160x160");
        final String cover320x320 = Db.getString(cursor, "cover_320_320");
        final String tracksCount = Db.getString(cursor, "tracks_count");
        final boolean premiumOnly = Db.getBoolean(cursor, "premium_only");
        final boolean isClassical = Db.getBoolean(cursor, "is_classical");
        final String composerName = Db.getString(cursor, "composer_name");
        final String byteSize = Db.getString(cursor, "byte_size");
        final String track_ids = Db.getString(cursor, "track_ids");

        // Arguments are positional and many adjacent ones are Strings, so a swap here (for example
        // title and versionTitle) still compiles but stores values in the wrong fields; keep this
        // order identical to the constructor's.
        return new Album(albumCoverId, amazonAsin, artistId, artistName, cLine, createdAt, explicitLyrics, genre,
                labelName, length, id, pLine, releasedIn, releasedOn, seriesName, setCount, title, updatedAt,
                versionTitle, videosCount, volume, upc, cover44x44, cover160x160, cover320x320, tracksCount,
                premiumOnly, isClassical, composerName, byteSize, track_ids);
    };

    /**
     * Assigns each persisted value one to one with no validation, so null strings stay null, and
     * tracks keeps its empty initial list.
     */
    public Album(String albumCoverId, String amazonAsin, long artistId, String artistName, String cLine,
                 String createdAt, boolean explicitLyrics, String genre, String labelName, String length, long id,
                 String pLine, String releasedIn, String releasedOn, String seriesName, String setCount,
                 String title, String updatedAt, String versionTitle, String videosCount, String volume,
                 String upc, String cover44x44, String cover160x160, String cover320x320, String tracksCount,
                 boolean premiumOnly, boolean isClassical, String composerName, String byteSize, String track_ids) {
        super();
        this.albumCoverId = albumCoverId;
        this.amazonAsin = amazonAsin;
        this.artistId = artistId;
        this.artistName = artistName;
        this.cLine = cLine;
        this.createdAt = createdAt;
        this.explicitLyrics = explicitLyrics;
        this.genre = genre;
        this.labelName = labelName;
        this.length = length;
        this.id = id;
        this.pLine = pLine;
        this.releasedIn = releasedIn;
        this.releasedOn = releasedOn;
        this.seriesName = seriesName;
        this.setCount = setCount;
        this.title = title;
        this.updatedAt = updatedAt;
        this.versionTitle = versionTitle;
        this.videosCount = videosCount;
        this.volume = volume;
        this.upc = upc;
        this.cover44x44 = cover44x44;
        this.cover160x160 = cover160x160;
        this.cover320x320 = cover320x320;
        this.tracksCount = tracksCount;
        this.premiumOnly = premiumOnly;
        this.isClassical = isClassical;
        this.composerName = composerName;
        this.byteSize = byteSize;
        this.track_ids = track_ids;
    }

    @Override
    public int getEntityID() {
        // The cast keeps only the low 32 bits of the long id: ids up to 2147483647 pass unchanged,
        // while 2147483648 becomes -2147483648.
        return (int) getId();
    }

    public long getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public String getCLine() {
        return this.cLine;
    }

    /**
     * Boxes the primitive field, so the result is never null and unboxing by a caller cannot
     * throw.
     */
    public Boolean getExplicitLyrics() {
        return this.explicitLyrics;
    }

    public String getGenre() {
        return this.genre;
    }

    public String getLength() {
        return this.length;
    }

    public long getId() {
        return this.id;
    }

    public String getPLine() {
        return this.pLine;
    }

    public String getReleasedIn() {
        return this.releasedIn;
    }

    public String getReleasedOn() {
        return this.releasedOn;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getVersionTitle() {
        return this.versionTitle;
    }


    public String getCover44x44() {
        return this.cover44x44;
    }

    public String getCover320x320() {
        return this.cover320x320;
    }

    public String getTracksCount() {
        return this.tracksCount;
    }

    /**
     * Returns the field itself, so changes a caller makes to this list change the album's tracks.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * Collects an Album's persisted fields into ContentValues keyed by column name, the reverse of
     * MAPPER.
     */
    public static final class ObjectBuilder {
        private final ContentValues values = new ContentValues();

        /**
         * Copies every column MAPPER reads into the values map and returns this for chaining;
         * calling it twice overwrites the same keys, so only the last album's values remain.
         */
        public ObjectBuilder album(Album album) {
            values.put("album_cover_id", album.albumCoverId);
            values.put("amazon_asin", album.amazonAsin);
            // ContentValues has typed put overloads, so the long id fields and the boolean flags
            // are stored as Long and Boolean rather than as text.
            values.put("artist_id", album.artistId);
            values.put("artist_name", album.artistName);
            values.put("c_line", album.cLine);
            values.put("created_at", album.createdAt);
            values.put("explicit_lyrics", album.explicitLyrics);
            values.put("genre", album.genre);
            values.put("label_name", album.labelName);
            values.put("length", album.length);
            values.put("id", album.id);
            values.put("p_line", album.pLine);
            values.put("released_in", album.releasedIn);
            values.put("released_on", album.releasedOn);
            values.put("series_name", album.seriesName);
            values.put("set_count", album.setCount);
            values.put("title", album.title);
            values.put("updated_at", album.updatedAt);
            values.put("version_title", album.versionTitle);
            values.put("videos_count", album.videosCount);
            values.put("volume", album.volume);
            values.put("upc", album.upc);
            values.put("cover_44x44", album.cover44x44);
            values.put("cover_160x160", album.cover160x160);
            values.put("cover_320_320", album.cover320x320);
            values.put("tracks_count", album.tracksCount);
            values.put("premium_only", album.premiumOnly);
            values.put("is_classical", album.isClassical);
            values.put("composer_name", album.composerName);
            values.put("byte_size", album.byteSize);
            values.put("track_ids", album.track_ids);
            return this;
        }

        /**
         * Returns the builder's own ContentValues instance, not a copy, so a later album() call on
         * the same builder changes values already handed out.
         */
        public ContentValues build() {
            return values;
        }
    }

}
