/*
 * Wires the thirteen views of the playlist row holder to the views with matching ids in the row
 * layout: the card, the art and play icons, three text lines, the more-options icon and six status
 * indicator icons. ButterKnife.bind in the holder's constructor creates this object, and the
 * constructor assigns each field straight onto the holder. unbind clears the same thirteen fields
 * and then the target, which makes a second unbind throw. Adding a view to the holder means adding
 * a lookup here and clearing it in unbind, or the field stays null.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MenuAdapter$PlaylistViewHolder_ViewBinding<T extends MenuAdapter.PlaylistViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled; it also serves as the flag that unbind has not yet run.
   */
  protected T target;

  public MenuAdapter$PlaylistViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // CardView is the support-library class, so the layout must use that class for cvTrack or the
    // type check throws.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    // The six indicator icons are handed by the adapter to BaseActivity.updateIndicators together;
    // each must exist in the layout or construction throws.
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackPartiallyCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackPartiallyCachedIndicator, "field 'ivTrackPartiallyCachedIndicator'", ImageView.class);
    target.ivTrackFollowedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFollowedIndicator, "field 'ivTrackFollowedIndicator'", ImageView.class);
    target.ivTrackEditorsIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackEditorsIndicator, "field 'ivTrackEditorsIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder is read into a local before the null check so the fields are cleared on that same
    // object.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvTrack = null;
    target.ivTrackAlbumArt = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackPartiallyCachedIndicator = null;
    target.ivTrackFollowedIndicator = null;
    target.ivTrackEditorsIndicator = null;
    target.ivTrackQueuedIndicator = null;

    // Clearing target last means a failure while nulling fields leaves the binding still marked as
    // bound.
    this.target = null;
  }
}
