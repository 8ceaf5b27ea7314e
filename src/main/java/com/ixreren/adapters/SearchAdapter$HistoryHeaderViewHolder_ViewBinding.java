/*
 * Binds the title and the clear-history container of the search history header into the holder.
 * Both must exist in the row with these classes, or construction throws. unbind nulls both fields
 * and then the holder reference, which makes any further unbind throw.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$HistoryHeaderViewHolder_ViewBinding<T extends SearchAdapter.HistoryHeaderViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$HistoryHeaderViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.linClearHistory = Utils.findRequiredViewAsType(view, R.id.linClearHistory, "field 'linClearHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;
    target.linClearHistory = null;

    this.target = null;
  }
}
