/*
 * Binds the title text and the clear-history container of the search-history header; unbind nulls
 * both and drops the holder.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$HistoryHeaderViewHolder_ViewBinding<T extends CombinedSearchAdapter.HistoryHeaderViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$HistoryHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    // linClearHistory must be a LinearLayout in the layout, or the lookup throws with the field
    // name; the adapter attaches the clear-history click to it.
    target.linClearHistory = Utils.findRequiredViewAsType(source, R.id.linClearHistory, "field 'linClearHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.tvHeaderTitle = null;
    target.linClearHistory = null;
    this.target = null;
  }
}
