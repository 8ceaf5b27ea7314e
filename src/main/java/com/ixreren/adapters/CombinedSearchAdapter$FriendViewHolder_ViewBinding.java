/*
 * Binds the card, avatar image and two text views of a friend row onto a FriendViewHolder by id,
 * and unbind releases them again. The constructor needs the inflated row as source, because every
 * lookup is required.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$FriendViewHolder_ViewBinding<T extends CombinedSearchAdapter.FriendViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$FriendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or holds a different view class, and the
    // message names the field.
    target.cvFriend = Utils.findRequiredViewAsType(source, R.id.cvFriend, "field 'cvFriend'", CardView.class);
    target.ivUserArt = Utils.findRequiredViewAsType(source, R.id.ivUserArt, "field 'ivUserArt'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.cvFriend = null;
    target.ivUserArt = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    this.target = null;
  }
}
