/*
 * Looks up the title and show-all text views in a combined header row and stores them in the
 * holder; unbind later clears those fields and the holder reference.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$CombinedHeaderViewHolder_ViewBinding<T extends CombinedSearchAdapter.CombinedHeaderViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$CombinedHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or is not a TextView, and the
    // quoted field name appears in that error.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tvShowAll, "field 'tvShowAll'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so any later call returns without doing anything.
    if (target == null) {
      return;
    }
    target.tvHeaderTitle = null;
    target.tvShowAll = null;
    this.target = null;
  }
}
