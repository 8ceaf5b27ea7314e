/*
 * Finds the card, picture and two text views of a friend row inside the given row view and stores
 * them in the holder's fields. ButterKnife throws if a view is missing or has the wrong class.
 * unbind clears those fields and then the holder reference.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$FriendViewHolder_ViewBinding<T extends SearchAdapter.FriendViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$FriendViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.cvFriend = Utils.findRequiredViewAsType(view, R.id.cvFriend, "field 'cvFriend'", CardView.class);
    target.ivUserArt = Utils.findRequiredViewAsType(view, R.id.ivUserArt, "field 'ivUserArt'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(view, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(view, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvFriend = null;
    target.ivUserArt = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;

    this.target = null;
  }
}
