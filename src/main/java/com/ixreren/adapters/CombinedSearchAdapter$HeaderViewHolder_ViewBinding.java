/*
 * Binds the single title text view of a section header row and clears it on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$HeaderViewHolder_ViewBinding<T extends CombinedSearchAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming tvHeaderTitle, if source lacks that id or the view there is not a TextView.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.tvHeaderTitle = null;
    this.target = null;
  }
}
