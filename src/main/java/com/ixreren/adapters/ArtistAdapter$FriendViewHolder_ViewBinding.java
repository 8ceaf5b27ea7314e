/*
 * Connects a FriendViewHolder to the four views of a friend row, the card, the user image and two
 * text lines, filling them in the constructor and nulling them in unbind.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ArtistAdapter$FriendViewHolder_ViewBinding<T extends ArtistAdapter.FriendViewHolder> implements Unbinder {
  protected T target;

  public ArtistAdapter$FriendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The card uses the friend row's own CardView id, not the cvTrack id of track rows; a lookup
    // miss throws IllegalStateException naming the field.
    target.cvFriend = Utils.findRequiredViewAsType(source, R.id.cvFriend, "field 'cvFriend'", CardView.class);
    target.ivUserArt = Utils.findRequiredViewAsType(source, R.id.ivUserArt, "field 'ivUserArt'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvFriend = null;
    target.ivUserArt = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;

    this.target = null;
  }
}
