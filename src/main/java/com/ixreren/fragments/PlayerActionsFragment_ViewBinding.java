/*
 * Sets the twelve @BindView fields of a PlayerActionsFragment to views found by id in an inflated
 * layout, and sets them back to null on unbind. The fragment creates this binding through
 * ButterKnife.bind in onCreateView.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlayerActionsFragment_ViewBinding<T extends PlayerActionsFragment> implements Unbinder {
  /**
   * The fragment whose fields are set. unbind nulls it, which marks the binding as used up.
   */
  protected T target;

  public PlayerActionsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has another type. The
    // quoted string names the field in that error.
    target.ivActionsAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivActionsAlbumArt, "field 'ivActionsAlbumArt'", ImageView.class);
    target.relMiniActions = Utils.findRequiredViewAsType(source, R.id.relMiniActions, "field 'relMiniActions'", RelativeLayout.class);
    target.relActionArtist = Utils.findRequiredViewAsType(source, R.id.relActionArtist, "field 'relActionArtist'", RelativeLayout.class);
    target.relActionAlbum = Utils.findRequiredViewAsType(source, R.id.relActionAlbum, "field 'relActionAlbum'", RelativeLayout.class);
    target.relActionFavourite = Utils.findRequiredViewAsType(source, R.id.relActionFavourite, "field 'relActionFavourite'", RelativeLayout.class);
    target.relActionAddTo = Utils.findRequiredViewAsType(source, R.id.relActionAddTo, "field 'relActionAddTo'", RelativeLayout.class);
    target.relActionShare = Utils.findRequiredViewAsType(source, R.id.relActionShare, "field 'relActionShare'", RelativeLayout.class);
    target.ivActionsMainView = Utils.findRequiredViewAsType(source, R.id.ivActionsMainView, "field 'ivActionsMainView'", ImageView.class);
    target.tvActionsTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvActionsTrackTitle, "field 'tvActionsTrackTitle'", TextView.class);
    target.tvActionsTrackMoreInfo = Utils.findRequiredViewAsType(source, R.id.tvActionsTrackMoreInfo, "field 'tvActionsTrackMoreInfo'", TextView.class);
    target.ivActionFavourite = Utils.findRequiredViewAsType(source, R.id.ivActionFavourite, "field 'ivActionFavourite'", ImageView.class);
    target.tvActionFavourite = Utils.findRequiredViewAsType(source, R.id.tvActionFavourite, "field 'tvActionFavourite'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the fragment's references to the old view hierarchy.
    target.ivActionsAlbumArt = null;
    target.relMiniActions = null;
    target.relActionArtist = null;
    target.relActionAlbum = null;
    target.relActionFavourite = null;
    target.relActionAddTo = null;
    target.relActionShare = null;
    target.ivActionsMainView = null;
    target.tvActionsTrackTitle = null;
    target.tvActionsTrackMoreInfo = null;
    target.ivActionFavourite = null;
    target.tvActionFavourite = null;

    this.target = null;
  }
}
