/*
 * Binds the text view of a loading row into the holder. The adapter uses this holder for both the
 * initial and the follow-up loading markers. unbind clears the field and throws if it is repeated.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$LoadingViewHolder_ViewBinding<T extends SearchAdapter.LoadingViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$LoadingViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.tvLoadingText = Utils.findRequiredViewAsType(view, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoadingText = null;

    this.target = null;
  }
}
