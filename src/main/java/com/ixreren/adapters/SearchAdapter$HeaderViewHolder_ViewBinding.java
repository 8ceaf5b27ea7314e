/*
 * Binds the single title view of a section header row into the holder. On unbind it clears that
 * field and the holder reference, and a second unbind throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$HeaderViewHolder_ViewBinding<T extends SearchAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$HeaderViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
