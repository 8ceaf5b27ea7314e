/*
 * Binds the text view of one history entry into the holder and fails at construction if it is
 * absent. unbind clears it and the holder reference, so the binding cannot be unbound twice.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$HistoryViewHolder_ViewBinding<T extends SearchAdapter.HistoryViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$HistoryViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.tvHistoryText = Utils.findRequiredViewAsType(view, R.id.tvHistoryText, "field 'tvHistoryText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHistoryText = null;

    this.target = null;
  }
}
