/*
 * Models one stored play of a playable item: its duration, quality, date, state, the playlist and
 * prepaid purchase it belongs to, and the shuffle and repeat modes. Rows reach the database
 * through ObjectBuilderNoID, which turns an instance into ContentValues without playing_id. They
 * come back through MAPPER, which reads every column, id included, from a Cursor and calls the
 * full constructor. Both sides use the same column names, so a new field needs a key in the
 * builder, a read in MAPPER and a constructor parameter. Identity rests on playing_id alone, which
 * makes the id-less constructor and setPlaying_id matter for equality.
 */
package com.ixreren.models.playings;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;

import rx.functions.Func1;

public class TrackPlaying {

  /**
   * Stays 0 when the id-less constructor is used; equals and hashCode look at this field and no
   * other.
   */
  private long playing_id;
  private String playing_uuid;
  private long playing_playable_id;
  private String playing_play_type;
  private long playing_duration;
  private String playing_quality;
  private String playing_date;
  private String playing_state;
  private long playing_playlist_id;
  private long prepaid_purchase_id;
  private int shuffle_mode;
  private int repeat_mode;

  /**
   * Full form used by MAPPER for rows that already carry their database id.
   */
  public TrackPlaying(long playing_id, String playing_uuid, long playing_playable_id,
      String playing_play_type, long playing_duration, String playing_quality, String playing_date,
      String playing_state, long playing_playlist_id, long prepaid_purchase_id, int shuffle_mode, int repeat_mode) {
    this.playing_id = playing_id;
    this.playing_uuid = playing_uuid;
    this.playing_playable_id = playing_playable_id;
    this.playing_play_type = playing_play_type;
    this.playing_duration = playing_duration;
    this.playing_quality = playing_quality;
    this.playing_date = playing_date;
    this.playing_state = playing_state;
    this.playing_playlist_id = playing_playlist_id;
    this.prepaid_purchase_id = prepaid_purchase_id;
    this.shuffle_mode = shuffle_mode;
    this.repeat_mode = repeat_mode;
  }

  /**
   * Builds a play with no id yet: playing_id keeps its default 0 until setPlaying_id is called.
   * This is the shape ObjectBuilderNoID expects, since it never writes the id.
   */
  public TrackPlaying(String playing_uuid, long playing_playable_id, String playing_play_type,
      long playing_duration, String playing_quality, String playing_date, String playing_state,
      long playing_playlist_id, long prepaid_purchase_id, int shuffle_mode, int repeat_mode) {
    this.playing_uuid = playing_uuid;
    this.playing_playable_id = playing_playable_id;
    this.playing_play_type = playing_play_type;
    this.playing_duration = playing_duration;
    this.playing_quality = playing_quality;
    this.playing_date = playing_date;
    this.playing_state = playing_state;
    this.playing_playlist_id = playing_playlist_id;
    this.prepaid_purchase_id = prepaid_purchase_id;
    this.shuffle_mode = shuffle_mode;
    this.repeat_mode = repeat_mode;
  }

  @Override public String toString() {
    return "TrackPlaying{"
        + "prepaid_purchase_id=" + prepaid_purchase_id
        + ", playing_id=" + playing_id
        + ", playing_uuid='" + playing_uuid + '\''
        + ", playing_playable_id=" + playing_playable_id
        + ", playing_play_type='" + playing_play_type + '\''
        + ", playing_duration=" + playing_duration
        + ", playing_quality='" + playing_quality + '\''
        + ", playing_date='" + playing_date + '\''
        + ", playing_state='" + playing_state + '\''
        + ", playing_playlist_id=" + playing_playlist_id + '\''
        + ", shuffle_mode=" + shuffle_mode + '\''
        + ", repeat_mode=" + repeat_mode +
        '}';
  }

  /**
   * Two plays are equal only when they are of the exact same class and share playing_id; all other
   * fields are ignored. Any two instances still at id 0 therefore compare equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TrackPlaying that = (TrackPlaying) o;

    return playing_id == that.playing_id;
  }

  /**
   * XORs the high 32 bits of the id into the low 32, consistent with equals. For example, id 5
   * gives 5, and id 4294967296 (1 << 32) gives 0x100000001, whose int cast is 1.
   */
  @Override public int hashCode() {
    return (int) (playing_id ^ (playing_id >>> 32));
  }

  public long getPlaying_id() {
    return playing_id;
  }

  /**
   * Changing the id changes both equals and hashCode, so an instance must not be re-keyed while it
   * sits in a hash-based set or map.
   */
  public void setPlaying_id(long playing_id) {
    this.playing_id = playing_id;
  }

  public String getPlaying_uuid() {
    return playing_uuid;
  }

  public long getPlaying_playable_id() {
    return playing_playable_id;
  }

  public String getPlaying_play_type() {
    return playing_play_type;
  }

  public long getPlaying_duration() {
    return playing_duration;
  }

  /**
   * Duration and id are the only fields with setters; every other field is fixed at construction.
   */
  public void setPlaying_duration(long playing_duration) {
    this.playing_duration = playing_duration;
  }

  public String getPlaying_quality() {
    return playing_quality;
  }

  public String getPlaying_date() {
    return playing_date;
  }

  public String getPlaying_state() {
    return playing_state;
  }

  public long getPlaying_playlist_id() {
    return playing_playlist_id;
  }

  public long getPrepaid_purchase_id() {
    return prepaid_purchase_id;
  }

  public int getShuffle_Mode() {
    return shuffle_mode;
  }

  public long getRepeat_Mode() {
    return repeat_mode;
  }

  /**
   * Turns a TrackPlaying into ContentValues keyed by the column names MAPPER reads. playing_id is
   * left out, so the stored row's id never comes from the object.
   */
  public static final class ObjectBuilderNoID {

    /**
     * Shared by every trackPlaying call on one builder, so a second call overwrites each key with
     * the later object's values. build hands back this same instance, not a copy.
     */
    private final ContentValues values;

    public ObjectBuilderNoID() {
      values = new ContentValues();
    }

    public ObjectBuilderNoID trackPlaying(TrackPlaying value) {
      values.put("playing_uuid", value.getPlaying_uuid());
      values.put("playing_playable_id", value.getPlaying_playable_id());
      values.put("playing_play_type", value.getPlaying_play_type());
      values.put("playing_duration", value.getPlaying_duration());
      values.put("playing_quality", value.getPlaying_quality());
      values.put("playing_date", value.getPlaying_date());
      values.put("playing_state", value.getPlaying_state());
      values.put("playing_playlist_id", value.getPlaying_playlist_id());
      values.put("prepaid_purchase_id", value.getPrepaid_purchase_id());
      values.put("shuffle_mode", value.getShuffle_Mode());
      values.put("repeat_mode", value.getRepeat_Mode());
      return this;
    }

    public ContentValues build() {
      return values;
    }
  }

  /**
   * Reads the current Cursor row into a TrackPlaying by column name and uses the full constructor,
   * so the result carries the stored playing_id. The cursor must already be positioned on a row
   * before call runs.
   */
  public static final Func1<Cursor, TrackPlaying> MAPPER = new Func1<Cursor, TrackPlaying>() {
    @Override public TrackPlaying call(Cursor cursor) {
      long playing_id = Db.getLong(cursor, "playing_id");
      String playing_uuid = Db.getString(cursor, "playing_uuid");
      long playing_playable_id = Db.getLong(cursor, "playing_playable_id");
      String playing_play_type = Db.getString(cursor, "playing_play_type");
      long playing_duration = Db.getLong(cursor, "playing_duration");
      String playing_quality = Db.getString(cursor, "playing_quality");
      String playing_date = Db.getString(cursor, "playing_date");
      String playing_state = Db.getString(cursor, "playing_state");
      long playing_playlist_id = Db.getLong(cursor, "playing_playlist_id");
      long prepaid_purchase_id = Db.getLong(cursor, "prepaid_purchase_id");
      int shuffle_mode = Db.getInt(cursor, "shuffle_mode");
      int repeat_mode = Db.getInt(cursor, "repeat_mode");

      return new TrackPlaying(playing_id, playing_uuid, playing_playable_id, playing_play_type,
          playing_duration, playing_quality, playing_date, playing_state, playing_playlist_id,
          prepaid_purchase_id, shuffle_mode, repeat_mode);
    }
  };
}
