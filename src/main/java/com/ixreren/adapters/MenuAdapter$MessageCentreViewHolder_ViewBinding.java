/*
 * Wires the message-centre row holder's title and its clickable RelativeLayout to the views with
 * those ids in the row layout. ButterKnife.bind in the holder's constructor creates the object;
 * unbind reverses it once.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MenuAdapter$MessageCentreViewHolder_ViewBinding<T extends MenuAdapter.MessageCentreViewHolder> implements Unbinder {
  protected T target;

  public MenuAdapter$MessageCentreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The adapter sets its click listener on this container, not on the title.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the "still bound" flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.relativeLayout = null;

    this.target = null;
  }
}
