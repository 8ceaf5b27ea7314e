/*
 * Attaches the single text view of a past-search row to a HistoryViewHolder and releases it on
 * unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$HistoryViewHolder_ViewBinding<T extends CombinedSearchAdapter.HistoryViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$HistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHistoryText = Utils.findRequiredViewAsType(source, R.id.tvHistoryText, "field 'tvHistoryText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    // Reached only on the first unbind; later calls see a null target and stop early.
    target.tvHistoryText = null;
    this.target = null;
  }
}
