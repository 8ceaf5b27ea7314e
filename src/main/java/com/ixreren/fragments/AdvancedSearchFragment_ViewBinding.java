/*
 * Binds the search RecyclerView of an AdvancedSearchFragment from its inflated view, and clears it
 * again on unbind.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AdvancedSearchFragment_ViewBinding<T extends AdvancedSearchFragment> implements Unbinder {
  protected T target;

  public AdvancedSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSearch = null;
  }
}
