/*
 * Binds the fragment's rvGenreContent field to the RecyclerView found in the given root view, and
 * nulls it again on unbind under ButterKnife's Unbinder contract.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class TrendingContentFragment_ViewBinding<T extends TrendingContentFragment> implements Unbinder {
  protected T target;

  public TrendingContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvGenreContent = Utils.findRequiredViewAsType(source, R.id.rvGenreContent, "field 'rvGenreContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null on its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvGenreContent = null;

    this.target = null;
  }
}
