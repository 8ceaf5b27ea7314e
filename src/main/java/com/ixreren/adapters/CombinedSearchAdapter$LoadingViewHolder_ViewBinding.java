/*
 * Binds the text view of the loading row, which the adapter fills with its fetching message, and
 * clears it on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$LoadingViewHolder_ViewBinding<T extends CombinedSearchAdapter.LoadingViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$LoadingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing tvLoadingText id, or a view that is not a TextView, makes this throw.
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.tvLoadingText = null;
    this.target = null;
  }
}
