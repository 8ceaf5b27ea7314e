/*
 * Wires the heading row holder's title TextView to the view with that id in the row layout, and
 * unwires it in unbind. The object is built by ButterKnife.bind in the holder's constructor.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MenuAdapter$HeadingViewHolder_ViewBinding<T extends MenuAdapter.HeadingViewHolder> implements Unbinder {
  protected T target;

  public MenuAdapter$HeadingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception thrown when the id is missing or the
    // view is not a TextView.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
