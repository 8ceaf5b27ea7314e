/*
 * Binds the fragment's rvSearch RecyclerView by id as a required view, throwing if the layout
 * lacks it; unbind clears it, and a second unbind throws.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class IndividualSearchFragment_ViewBinding<T extends IndividualSearchFragment> implements Unbinder {
  protected T target;

  public IndividualSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSearch = null;

    this.target = null;
  }
}
