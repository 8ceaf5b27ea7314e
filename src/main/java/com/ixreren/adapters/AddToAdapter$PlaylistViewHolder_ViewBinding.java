/*
 * Binds the eleven views of an AddToAdapter.PlaylistViewHolder from a track-row layout. The
 * constructor resolves each id in the source view and writes the view to the holder's
 * package-visible field, and unbind sets every field and the stored target back to null. The
 * stored target also marks the binding as live, so unbind is valid once per binding.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AddToAdapter$PlaylistViewHolder_ViewBinding<T extends AddToAdapter.PlaylistViewHolder> implements Unbinder {
  protected T target;

  /**
   * The target is kept so that unbind can later clear the fields of this same holder.
   */
  public AddToAdapter$PlaylistViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // All eleven lookups are required: if the layout lacks any of these ids, or holds one with
    // another view type, construction throws, and the quoted field name appears in the message.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackPartiallyCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackPartiallyCachedIndicator, "field 'ivTrackPartiallyCachedIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    target.ivTrackFollowedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFollowedIndicator, "field 'ivTrackFollowedIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.cvTrack = null;
    target.ivTrackAlbumArt = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackPartiallyCachedIndicator = null;
    target.ivTrackQueuedIndicator = null;
    target.ivTrackFollowedIndicator = null;

    this.target = null;
  }
}
