/*
 * Binds views from an inflated layout to PlayerFragment fields and later clears them. The
 * constructor looks up each view by resource id under the given root, casts it to the field's type
 * and records the fragment as target. unbind then sets every one of those fields to null and drops
 * the target, so the constructor must come first and unbind may only run once. The bound views
 * cover a collapsed and an expanded mini player, plus the main player's track text, artwork,
 * progress bars and its play, pause, skip, shuffle, repeat, queue, share and favourite controls.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Generic over T so subclasses of PlayerFragment can reuse the same binding. target is non-null
 * only between construction and unbind, and it serves as the marker for whether the bindings are
 * live.
 */
public class PlayerFragment_ViewBinding<T extends PlayerFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup uses findRequiredViewAsType, which throws an IllegalStateException carrying the
   * quoted field description when the id is missing from source or the view is of another class.
   * The layout must therefore contain all twenty-eight views with matching types.
   */
  public PlayerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Field names and ids do not always match: tvMiniTrackTitle comes from R.id.tvTrackTitle,
    // tvMiniTrackRow2 from tvTrackRow2 and tvMainTrackRow2 from tvMainMoreInfo. Renaming an id
    // means editing these lines, not just the field.
    target.tvMiniTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvMiniTrackTitle'", TextView.class);
    target.tvMainTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTrackTitle, "field 'tvMainTrackTitle'", TextView.class);
    target.tvMiniTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvMiniTrackRow2'", TextView.class);
    target.tvMainTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvMainMoreInfo, "field 'tvMainTrackRow2'", TextView.class);
    target.ivMainAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivMainAlbumArt, "field 'ivMainAlbumArt'", ImageView.class);
    target.ivMiniAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivMiniAlbumArt, "field 'ivMiniAlbumArt'", ImageView.class);
    // Both player containers are bound as RelativeLayout, so changing their view type in the
    // layout breaks the cast here.
    target.relMiniPlayerCollapsed = Utils.findRequiredViewAsType(source, R.id.miniPlayer_collapsed, "field 'relMiniPlayerCollapsed'", RelativeLayout.class);
    target.relMiniPlayerExpanded = Utils.findRequiredViewAsType(source, R.id.miniPlayer_expanded, "field 'relMiniPlayerExpanded'", RelativeLayout.class);
    target.seekTrackProg = Utils.findRequiredViewAsType(source, R.id.seekTrackProg, "field 'seekTrackProg'", SeekBar.class);
    target.circularSeekBar = Utils.findRequiredViewAsType(source, R.id.circularseekbar, "field 'circularSeekBar'", CircularSeekBar.class);
    target.ivMainPlay = Utils.findRequiredViewAsType(source, R.id.ivMainPlay, "field 'ivMainPlay'", ImageView.class);
    target.ivMainPause = Utils.findRequiredViewAsType(source, R.id.ivMainPause, "field 'ivMainPause'", ImageView.class);
    target.ivMainPrevious = Utils.findRequiredViewAsType(source, R.id.ivMainPrevious, "field 'ivMainPrevious'", ImageView.class);
    target.ivMainNext = Utils.findRequiredViewAsType(source, R.id.ivMainNext, "field 'ivMainNext'", ImageView.class);
    target.tvTrackNumber = Utils.findRequiredViewAsType(source, R.id.tvTrackNumber, "field 'tvTrackNumber'", TextView.class);
    target.tvOf = Utils.findRequiredViewAsType(source, R.id.tvOf, "field 'tvOf'", TextView.class);
    target.tvTotalTrack = Utils.findRequiredViewAsType(source, R.id.tvTotalTrack, "field 'tvTotalTrack'", TextView.class);
    target.tvTrackElapsedTime = Utils.findRequiredViewAsType(source, R.id.tvTrackElapsedTime, "field 'tvTrackElapsedTime'", TextView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackPlay = Utils.findRequiredViewAsType(source, R.id.ivTrackPlay, "field 'ivTrackPlay'", ImageView.class);
    target.ivTrackPause = Utils.findRequiredViewAsType(source, R.id.ivTrackPause, "field 'ivTrackPause'", ImageView.class);
    target.ivMainPlayerQueue = Utils.findRequiredViewAsType(source, R.id.ivMainPlayerQueue, "field 'ivMainPlayerQueue'", ImageView.class);
    target.ivMainPlayerArrow = Utils.findRequiredViewAsType(source, R.id.ivMainPlayerArrow, "field 'ivMainPlayerArrow'", ImageView.class);
    target.ivMainShuffle = Utils.findRequiredViewAsType(source, R.id.ivMainShuffle, "field 'ivMainShuffle'", ImageView.class);
    target.ivMainRepeat = Utils.findRequiredViewAsType(source, R.id.ivMainRepeat, "field 'ivMainRepeat'", ImageView.class);
    target.ivMainPlayerImage = Utils.findRequiredViewAsType(source, R.id.ivMainPlayerImage, "field 'ivMainPlayerImage'", ImageView.class);
    target.ivPlayerMainShare = Utils.findRequiredViewAsType(source, R.id.ivPlayerMainShare, "field 'ivPlayerMainShare'", ImageView.class);
    target.ivPlayerMainFavourite = Utils.findRequiredViewAsType(source, R.id.ivPlayerMainFavourite, "field 'ivPlayerMainFavourite'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is read into a local and checked first, so a second unbind call fails with
    // IllegalStateException instead of silently doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMiniTrackTitle = null;
    target.tvMainTrackTitle = null;
    target.tvMiniTrackRow2 = null;
    target.tvMainTrackRow2 = null;
    target.ivMainAlbumArt = null;
    target.ivMiniAlbumArt = null;
    target.relMiniPlayerCollapsed = null;
    target.relMiniPlayerExpanded = null;
    target.seekTrackProg = null;
    target.circularSeekBar = null;
    target.ivMainPlay = null;
    target.ivMainPause = null;
    target.ivMainPrevious = null;
    target.ivMainNext = null;
    target.tvTrackNumber = null;
    target.tvOf = null;
    target.tvTotalTrack = null;
    target.tvTrackElapsedTime = null;
    target.tvTrackDuration = null;
    target.ivTrackPlay = null;
    target.ivTrackPause = null;
    target.ivMainPlayerQueue = null;
    target.ivMainPlayerArrow = null;
    target.ivMainShuffle = null;
    target.ivMainRepeat = null;
    target.ivMainPlayerImage = null;
    target.ivPlayerMainShare = null;
    target.ivPlayerMainFavourite = null;

    // Clearing target last is what makes a repeated unbind detectable, and it also releases this
    // binder's reference to the fragment.
    this.target = null;
  }
}
