/*
 * Binds the header holder's single title view when constructed. unbind clears that view and the
 * stored holder, and a second unbind throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class TrendingContentAdapter$HeaderViewHolder_ViewBinding<T extends TrendingContentAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public TrendingContentAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the header layout has no such id or that view is not a TextView.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
