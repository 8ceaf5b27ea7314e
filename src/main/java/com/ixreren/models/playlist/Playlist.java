/*
 * Models a playlist that is read from JSON and also cached as a database row. SerializedName maps
 * two image fields to underscored JSON keys. MAPPER builds a Playlist from a Cursor row, and
 * ObjectBuilder writes one back as ContentValues; both use the same 28 column names. The track
 * list, tags, artists and extra properties never pass through either path. A playlist loaded from
 * the database therefore has no item list, and adding a stored field means updating the
 * constructor, MAPPER and ObjectBuilder together. getEntityID lets the Entity base type identify a
 * playlist by its numeric id.
 */
package com.ixreren.models.playlist;

import android.content.ContentValues;
import android.database.Cursor;
import android.nfc.Tag;

import com.ixreren.db.Db;
import com.ixreren.models.Entity;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.track.Track;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Extends Entity, whose getEntityID this class supplies from the playlist id.
 */
public class Playlist extends Entity {
  private long byteSize;
  private String createdAt;
  private String description;
  private long id;
  /**
   * Gson fills this field from the JSON key image_52x52, and the next field from image_80x80.
   */
  @SerializedName("image_52x52") private String image52x52;
  @SerializedName("image_80x80") private String image80x80;
  @SuppressWarnings("unused") private List<Tag> tags = new ArrayList<Tag>();
  private String localResourceCode;
  /**
   * The counts and ratings are boxed, so they can hold null; ObjectBuilder passes that through as
   * a null column value.
   */
  private Integer playlistItemsCount;
  private Integer streamableTracksCount;
  private Integer popularity;
  private Integer popularityRating;
  private Integer position;
  private String sessionKey;
  private String title;
  private String updatedAt;
  @SuppressWarnings("unused") private List<Artist> artists = new ArrayList<Artist>();
  private Integer userId;
  private String uuid;
  private String username;
  private String displayName;
  private String type;
  private Integer duration;
  /**
   * Boxed here, but the constructor takes a primitive boolean, so an instance built by that
   * constructor never holds null.
   */
  private Boolean editorsChoice;
  /**
   * Not a database column: MAPPER passes null and ObjectBuilder skips it, so getPlaylistItems
   * returns null for a playlist read from a Cursor.
   */
  private List<Track> playlistItems;
  @SuppressWarnings("unused") private Map<String, Object> additionalProperties = new HashMap<>();
  private String version;
  private String image80x80Cover;
  private String image80x80Album1;
  private String image80x80Album2;
  private String image80x80Album3;
  private String image80x80Album4;

  /**
   * Reports the playlist id as the Entity id, narrowed from long to int by the cast.
   */
  @Override public int getEntityID() {
    return (int) getId();
  }

  /**
   * Takes every stored column plus playlistItems. tags, artists and additionalProperties are not
   * parameters, so they keep their empty initial collections.
   */
  public Playlist(long byteSize, String createdAt, String description, long id,
      String image52x52, String image80x80, String localResourceCode, Integer playlistItemsCount,
      Integer streamableTracksCount, Integer popularity, Integer popularityRating, Integer position,
      String sessionKey, String title, String updatedAt, Integer userId, String uuid,
      String username, String displayName, String type, Integer duration, boolean editorsChoice,
      List<Track> playlistItems, String version, String image80x80Cover, String image80x80Album1,
      String image80x80Album2, String image80x80Album3, String image80x80Album4) {
    this.byteSize = byteSize;
    this.createdAt = createdAt;
    this.description = description;
    this.id = id;
    this.image52x52 = image52x52;
    this.image80x80 = image80x80;
    this.localResourceCode = localResourceCode;
    this.playlistItemsCount = playlistItemsCount;
    this.streamableTracksCount = streamableTracksCount;
    this.popularity = popularity;
    this.popularityRating = popularityRating;
    this.position = position;
    this.sessionKey = sessionKey;
    this.title = title;
    this.updatedAt = updatedAt;
    this.userId = userId;
    this.uuid = uuid;
    this.username = username;
    this.displayName = displayName;
    this.type = type;
    this.duration = duration;
    this.editorsChoice = editorsChoice;
    this.playlistItems = playlistItems;
    this.version = version;
    this.image80x80Cover = image80x80Cover;
    this.image80x80Album1 = image80x80Album1;
    this.image80x80Album2 = image80x80Album2;
    this.image80x80Album3 = image80x80Album3;
    this.image80x80Album4 = image80x80Album4;
  }

  public long getId() {
    return id;
  }

  public Integer getPlaylistItemsCount() {
    return playlistItemsCount;
  }

  public Integer getStreamableTracksCount() {
    return streamableTracksCount;
  }

  public String getTitle() {
    return title;
  }

  public String getUsername() {
    return username;
  }

  public String getDisplayName() {
    return displayName;
  }

  public Integer getDuration() {
    return duration;
  }

  public Boolean getEditorsChoice() {
    return editorsChoice;
  }

  public List<Track> getPlaylistItems() {
    return playlistItems;
  }

  public String getImage80x80Cover() {
    return image80x80Cover;
  }

  public String getImage80x80Album1() {
    return image80x80Album1;
  }

  public String getImage80x80Album2() {
    return image80x80Album2;
  }

  public String getImage80x80Album3() {
    return image80x80Album3;
  }

  public String getImage80x80Album4() {
    return image80x80Album4;
  }

  /**
   * Builds a Playlist from the current Cursor row by column name; the cursor must already be
   * positioned on a row.
   */
  public static final Func1<Cursor, Playlist> MAPPER = new Func1<Cursor, Playlist>() {
    @Override public Playlist call(Cursor cursor) {
      long byteSize = Db.getLong(cursor, "byte_size");
      String createdAt = Db.getString(cursor, "created_at");
      String description = Db.getString(cursor, "description");
      long id = Db.getLong(cursor, "id");
      String image52x52 = Db.getString(cursor, "image_52x52");
      String image80x80 = Db.getString(cursor, "image_80x80");
      String localResourceCode = Db.getString(cursor, "local_resource_code");
      // Counts, ratings, position, userId and duration are read as primitive ints and boxed when
      // passed on, so none of those Integer fields is null after this mapper.
      int playlistItemsCount = Db.getInt(cursor, "playlist_items_count");
      int streamableTracksCount = Db.getInt(cursor, "streamable_tracks_count");
      int popularity = Db.getInt(cursor, "popularity");
      int popularityRating = Db.getInt(cursor, "popularity_rating");
      int position = Db.getInt(cursor, "position");
      String sessionKey = Db.getString(cursor, "session_key");
      String title = Db.getString(cursor, "title");
      String updatedAt = Db.getString(cursor, "updated_at");
      int userId = Db.getInt(cursor, "user_id");
      String uuid = Db.getString(cursor, "uuid");
      String username = Db.getString(cursor, "username");
      String displayName = Db.getString(cursor, "display_name");
      String type = Db.getString(cursor, "type");
      int duration = Db.getInt(cursor, "duration");
      boolean editorsChoice = Db.getBoolean(cursor, "editors_choice");
      String version = Db.getString(cursor, "version");
      String image80x80Cover = Db.getString(cursor, "image_80x80_cover");
      String image80x80Album1 = Db.getString(cursor, "image_80x80_album_1");
      String image80x80Album2 = Db.getString(cursor, "image_80x80_album_2");
      String image80x80Album3 = Db.getString(cursor, "image_80x80_album_3");
      String image80x80Album4 = Db.getString(cursor, "image_80x80_album_4");

    // Passes null for playlistItems because track lists are not part of the row.
    return new Playlist(byteSize, createdAt, description, id, image52x52, image80x80,
        localResourceCode, playlistItemsCount, streamableTracksCount, popularity, popularityRating,
        position, sessionKey, title, updatedAt, userId, uuid, username, displayName, type, duration,
          editorsChoice, null, version, image80x80Cover, image80x80Album1, image80x80Album2,
          image80x80Album3, image80x80Album4);
    }
  };


  /**
   * Converts a Playlist into ContentValues for a database write, using exactly the column names
   * MAPPER reads.
   */
  public static final class ObjectBuilder {
    private final ContentValues values;

    public ObjectBuilder() {
      values = new ContentValues();
    }

    /**
     * Reads the private fields directly, which a nested class may do, and writes 28 keys, one per
     * MAPPER column. A playlist written here and read back keeps every stored field; calling this
     * again on the same builder overwrites each key.
     */
    public ObjectBuilder playlist(Playlist value) {
      values.put("byte_size", value.byteSize);
      values.put("created_at", value.createdAt);
      values.put("description", value.description);
      values.put("id", value.id);
      values.put("image_52x52", value.image52x52);
      values.put("image_80x80", value.image80x80);
      values.put("local_resource_code", value.localResourceCode);
      values.put("playlist_items_count", value.playlistItemsCount);
      values.put("streamable_tracks_count", value.streamableTracksCount);
      values.put("popularity", value.popularity);
      values.put("popularity_rating", value.popularityRating);
      values.put("position", value.position);
      values.put("session_key", value.sessionKey);
      values.put("title", value.title);
      values.put("updated_at", value.updatedAt);
      values.put("user_id", value.userId);
      values.put("uuid", value.uuid);
      values.put("username", value.username);
      values.put("display_name", value.displayName);
      values.put("type", value.type);
      values.put("duration", value.duration);
      values.put("editors_choice", value.editorsChoice);
      values.put("version", value.version);
      values.put("image_80x80_cover", value.image80x80Cover);
      values.put("image_80x80_album_1", value.image80x80Album1);
      values.put("image_80x80_album_2", value.image80x80Album2);
      values.put("image_80x80_album_3", value.image80x80Album3);
      values.put("image_80x80_album_4", value.image80x80Album4);
      return this;
    }

    /**
     * Returns the builder's own ContentValues instance, not a copy.
     */
    public ContentValues build() {
      return values;
    }
  }
}
