/*
 * Connects a friend row holder to its card, picture and two text lines, each looked up by id under
 * the row root. Unbind clears all four fields and then the target.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ProfileContentAdapter$FriendViewHolder_ViewBinding<T extends ProfileContentAdapter.FriendViewHolder> implements Unbinder {
  protected T target;

  public ProfileContentAdapter$FriendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The click handler that opens the friend's profile is attached to cvFriend. The friend layout
    // must provide this id, or the lookup fails with the quoted field name.
    target.cvFriend = Utils.findRequiredViewAsType(source, R.id.cvFriend, "field 'cvFriend'", CardView.class);
    target.ivUserArt = Utils.findRequiredViewAsType(source, R.id.ivUserArt, "field 'ivUserArt'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
  }

  @Override
  @CallSuper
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
