/*
 * Models a track both as a deserialized object and as a local database row. ObjectBuilder writes a
 * Track into ContentValues under track_-prefixed columns and adds a state, a container id and a
 * container type supplied by the caller. MAPPER rebuilds a Track from a Cursor over the same
 * columns through the long constructor. getTrackId and getEntityID choose between the two
 * identifiers, trackId and id, and the builder stores that choice in both id columns.
 */
package com.ixreren.models.track;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;
import com.ixreren.models.Entity;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class Track extends Entity {

    /**
     * Boxed, so it can be null; getTrackId and getEntityID unbox it whenever trackId is below 1,
     * and a null value then throws NullPointerException.
     */
    private Integer id;

    /**
     * Primitive, so it defaults to 0; getTrackId treats any value below 1 as unset.
     */
    private long trackId;

    private Integer productAssetId;
    private String type;
    private String albumTitle;
    private Integer artistId;
    private String artistName;
    private String cover;
    /**
     * Gson reads the JSON key cover_320 into this field, whatever naming policy it is configured
     * with.
     */
    @SerializedName("cover_320")
    private String cover320;
    private Boolean explicitLyrics;
    private String fallbackUrl;
    private String genre;
    private String bpm;
    /**
     * Boxed and possibly null; getLength maps null to 0.
     */
    private Integer length;
    private String fileSize;
    private Integer productId;
    private String releasedOn;
    private String title;
    private Integer trackNumber;
    private String versionTitle;
    private Integer volume;
    private Integer year;
    private Boolean premiumOnly;
    private String isrc;
    private Integer tokenExpiry;
    private String token;
    private String notPlayableBecause;
    private String cdnClip;
    private String cdnClipD;
    private String quality;
    private String cdnClipP;

    /**
     * Boxed here, but the constructor always sets it from an int argument.
     */
    private Integer playingsCount;

    /**
     * These three are set only by the constructor; ObjectBuilder.track takes its own values for
     * the matching columns instead of reading these.
     */
    private int state;
    private long trackContainerId;
    private int trackContainerType;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Assigns every field from its argument. The Integer state is unboxed into an int field, so
     * passing null throws NullPointerException, while the int playingsCount is boxed. Parameters
     * run mostly alphabetically up to year and are then followed by state, container id, container
     * type and playings count. This order does not follow the field order, and MAPPER relies on
     * it: id is the fourteenth argument and trackId the twenty-sixth, and the adjacent Strings
     * cover_320 and cover are easily swapped.
     */
    public Track(String albumTitle, Integer artistId, String artistName, String bpm, String cdnClip, String cdnClipD, String cdnClipP, String cover_320, String cover, Boolean explicitLyrics, String fallbackUrl, String fileSize, String genre, Integer id, String isrc, Integer length, String notPlayableBecause, Boolean premiumOnly, Integer productAssetId, Integer productId, String quality, String releasedOn, String title, String token, Integer tokenExpiry, long trackId, Integer trackNumber, String type, String versionTitle, Integer volume, Integer year, Integer state, long trackContainerId, int trackContainerType, int playingsCount) {
        this.albumTitle = albumTitle;
        this.artistId = artistId;
        this.artistName = artistName;
        this.bpm = bpm;
        this.cdnClip = cdnClip;
        this.cdnClipD = cdnClipD;
        this.cdnClipP = cdnClipP;
        this.cover320 = cover_320;
        this.cover = cover;
        this.explicitLyrics = explicitLyrics;
        this.fallbackUrl = fallbackUrl;
        this.fileSize = fileSize;
        this.genre = genre;
        this.id = id;
        this.isrc = isrc;
        this.length = length;
        this.notPlayableBecause = notPlayableBecause;
        this.premiumOnly = premiumOnly;
        this.productAssetId = productAssetId;
        this.productId = productId;
        this.quality = quality;
        this.releasedOn = releasedOn;
        this.title = title;
        this.token = token;
        this.tokenExpiry = tokenExpiry;
        this.trackId = trackId;
        this.trackNumber = trackNumber;
        this.type = type;
        this.versionTitle = versionTitle;
        this.volume = volume;
        this.year = year;
        this.state = state;
        this.trackContainerId = trackContainerId;
        this.trackContainerType = trackContainerType;
        this.playingsCount = playingsCount;
    }


    /**
     * Narrows the chosen id to int. When trackId is below 1, getTrackId has already fallen back to
     * id, so the result is id either way; otherwise it is trackId cast to int. Examples: trackId 0
     * with id 42 gives 42, trackId 7 gives 7, and trackId 2147483648 wraps to -2147483648.
     */
    @Override
    public int getEntityID() {
        if (getTrackId() < 1) {
            return getId();
        } else {
            return ((int) getTrackId());
        }
    }

    /**
     *
     * @return
     *     The id
     */
    public Integer getId() {
        // May return null, unlike getTrackId, which returns a primitive.
        return id;
    }

    public long getTrackId() {
        // Falls back to id whenever trackId is below 1, so 0 and negative values count as unset:
        // trackId 0 with id 42 returns 42, and trackId 7 returns 7 whatever id holds.
        if (trackId < 1) {
            return id;
        }
        return trackId;
    }

    /**
     *
     * @return
     *     The productAssetId
     */
    public Integer getProductAssetId() {
        return productAssetId;
    }


    /**
     *
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }


    /**
     *
     * @return
     *     The albumTitle
     */
    public String getAlbumTitle() {
        return albumTitle;
    }


    /**
     *
     * @return
     *     The artistId
     */
    public Integer getArtistId() {
        return artistId;
    }

    /**
     *
     * @return
     *     The artistName
     */
    public String getArtistName() {
        return artistName;
    }


    /**
     *
     * @return
     *     The cover
     */
    public String getCover() {
        return cover;
    }

    public String getCover320() {
        return cover320;
    }

    /**
     *
     * @return
     *     The explicitLyrics
     */
    public Boolean getExplicitLyrics() {
        return explicitLyrics;
    }

    /**
     *
     * @return
     *     The fallbackUrl
     */
    public String getFallbackUrl() {
        return fallbackUrl;
    }

    /**
     *
     * @return
     *     The genre
     */
    public String getGenre() {
        return genre;
    }

    /**
     *
     * @return
     *     The bpm
     */
    public String getBpm() {
        return bpm;
    }

    /**
     *
     * @return
     *     The length
     */
    public Integer getLength() {
        // Never returns null; a missing length reads as 0, which ObjectBuilder then stores in
        // track_length.
        if (length != null) {
            return length;
        } else {
            return 0;
        }
    }

    /**
     *
     * @return
     *     The fileSize
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     *
     * @return
     *     The productId
     */
    public Integer getProductId() {
        return productId;
    }

    /**
     *
     * @return
     *     The releasedOn
     */
    public String getReleasedOn() {
        return releasedOn;
    }


    /**
     *
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return
     *     The trackNumber
     */
    public Integer getTrackNumber() {
        return trackNumber;
    }


    /**
     *
     * @return
     *     The versionTitle
     */
    public String getVersionTitle() {
        return versionTitle;
    }


    /**
     *
     * @return
     *     The volume
     */
    public Integer getVolume() {
        return volume;
    }


    /**
     *
     * @return
     *     The year
     */
    public Integer getYear() {
        return year;
    }


    /**
     *
     * @return
     *     The premiumOnly
     */
    public Boolean getPremiumOnly() {
        return premiumOnly;
    }


    /**
     *
     * @return
     *     The isrc
     */
    public String getIsrc() {
        return isrc;
    }


    /**
     *
     * @return
     *     The tokenExpiry
     */
    public Integer getTokenExpiry() {
        return tokenExpiry;
    }

    /**
     *
     * @return
     *     The token
     */
    public String getToken() {
        return token;
    }

    public String getNotPlayableBecause(){
        return notPlayableBecause;

    }

    public String getCdnClip() {
        return cdnClip;
    }

    public String getCdnClipD() {
        return cdnClipD;
    }

    public String getQuality() {
        return quality;
    }

    public String getCdnClipP() {
        return cdnClipP;
    }

    public void setCdnClipP(String cdnClipP) {
        this.cdnClipP = cdnClipP;
    }

    public Integer getPlayingsCount() {
        return playingsCount;
    }

    /**
     * Reads one row into a Track. Numbers and flags are read as primitive ints and booleans and
     * then boxed by the constructor call, so the boxed fields of a mapped Track are never null.
     * The id column is read as int and track_id as long. ObjectBuilder writes the same getTrackId
     * value into both, so a track written and read back has id equal to trackId whenever that
     * value fits in an int.
     */
    public static final Func1<Cursor, Track> MAPPER = cursor -> {
        int id = Db.getInt(cursor, "id");
        long trackId = Db.getLong(cursor, "track_id");
        int productAssetId = Db.getInt(cursor, "track_product_asset_id");
        String type = Db.getString(cursor, "track_type");
        String albumTitle = Db.getString(cursor, "track_album_title");
        int artistId = Db.getInt(cursor, "track_artist_id");
        String artistName = Db.getString(cursor, "track_artist_name");
        String cover = Db.getString(cursor, "track_cover");
        String cover_320 = Db.getString(cursor, "track_cover_320");
        boolean explicitLyrics = Db.getBoolean(cursor, "track_explicit_lyrics");
        String fallbackUrl = Db.getString(cursor, "track_fallback_url");
        String genre = Db.getString(cursor, "track_genre");
        String bpm = Db.getString(cursor, "track_bpm");
        int length = Db.getInt(cursor, "track_length");
        String fileSize = Db.getString(cursor, "track_filesize");
        int productId = Db.getInt(cursor, "track_product_id");
        String releasedOn = Db.getString(cursor, "track_released_on");
        String title = Db.getString(cursor, "track_title");
        int trackNumber = Db.getInt(cursor, "track_track_number");
        String versionTitle = Db.getString(cursor, "track_version_title");
        int volume = Db.getInt(cursor, "track_volume");
        int year = Db.getInt(cursor, "track_year");
        boolean premiumOnly = Db.getBoolean(cursor, "track_premium_only");
        String isrc = Db.getString(cursor, "track_isrc");
        int tokenExpiry = Db.getInt(cursor, "track_token_expiry");
        String token = Db.getString(cursor, "track_token");
        String notPlayableBecause = Db.getString(cursor, "track_not_playable_because");
        String cdnClip = Db.getString(cursor, "track_cdn_clip");
        String cdnClipD = Db.getString(cursor, "track_cdn_clip_d");
        String quality = Db.getString(cursor, "track_quality");
        String cdnClipP = Db.getString(cursor, "track_cdn_clip_p");
        int playingsCount = Db.getInt(cursor, "track_playings_count");
        // The state and container columns written from ObjectBuilder.track's arguments come back
        // into the matching fields here.
        int state = Db.getInt(cursor, "track_state");
        long trackContainerId = Db.getLong(cursor, "track_container_id");
        int trackContainerType = Db.getInt(cursor, "track_container_type");
        return new Track(albumTitle, artistId, artistName, bpm, cdnClip, cdnClipD, cdnClipP, cover_320, cover, explicitLyrics, fallbackUrl, fileSize, genre, id, isrc, length, notPlayableBecause, premiumOnly, productAssetId, productId, quality, releasedOn, title, token, tokenExpiry, trackId, trackNumber, type, versionTitle, volume, year, state, trackContainerId, trackContainerType, playingsCount);
    };


    /**
     * Accumulates column values in one ContentValues; build returns that same instance, so a later
     * track call still changes an object already returned.
     */
    public static final class ObjectBuilder {

        private final ContentValues values;

        public ObjectBuilder() {
            values = new ContentValues();
        }

        /**
         * Flattens a track together with a caller-given state, container id and container type;
         * the keys mirror the columns MAPPER reads.
         */
        public ObjectBuilder track(final Track track, int state, long containerId, int trackContainerType) {
            // Both id and track_id receive getTrackId, so a track with trackId 0 and id 42 is
            // stored with 42 in both; a null id with trackId below 1 throws here.
            values.put("id", track.getTrackId());
            values.put("track_id", track.getTrackId());
            values.put("track_product_asset_id", track.getProductAssetId());
            values.put("track_type", track.getType());
            values.put("track_album_title", track.getAlbumTitle());
            values.put("track_artist_id", track.getArtistId());
            values.put("track_artist_name", track.getArtistName());
            values.put("track_cover", track.getCover());
            values.put("track_cover_320", track.getCover320());
            // The boxed getters can return null, and ContentValues then keeps a null for that key
            // instead of skipping it.
            values.put("track_explicit_lyrics", track.getExplicitLyrics());
            values.put("track_fallback_url", track.getFallbackUrl());
            values.put("track_genre", track.getGenre());
            values.put("track_bpm", track.getBpm());
            values.put("track_length", track.getLength());
            values.put("track_filesize", track.getFileSize());
            values.put("track_product_id", track.getProductId());
            values.put("track_released_on", track.getReleasedOn());
            values.put("track_title", track.getTitle());
            values.put("track_track_number", track.getTrackNumber());
            values.put("track_version_title", track.getVersionTitle());
            values.put("track_volume", track.getVolume());
            values.put("track_year", track.getYear());
            values.put("track_premium_only", track.getPremiumOnly());
            values.put("track_isrc", track.getIsrc());
            values.put("track_token_expiry", track.getTokenExpiry());
            values.put("track_token", track.getToken());
            values.put("track_not_playable_because", track.getNotPlayableBecause());
            values.put("track_cdn_clip", track.getCdnClip());
            values.put("track_cdn_clip_d", track.getCdnClipD());
            values.put("track_quality", track.getQuality());
            values.put("track_cdn_clip_p", track.getCdnClipP());
            // These three come from the arguments, not from the track's own state and container
            // fields.
            values.put("track_state", state);
            values.put("track_container_id", containerId);
            values.put("track_container_type", trackContainerType);
            values.put("track_playings_count", track.getPlayingsCount());
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
