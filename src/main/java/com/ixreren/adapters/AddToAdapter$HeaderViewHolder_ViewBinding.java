/*
 * Binds the header title TextView of an AddToAdapter.HeaderViewHolder: the constructor finds it by
 * id in the source view and stores it on the target, and unbind clears it once.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AddToAdapter$HeaderViewHolder_ViewBinding<T extends AddToAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public AddToAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvHeaderTitle = null;

    this.target = null;
  }
}
