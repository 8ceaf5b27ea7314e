/*
 * Links GenreListFragment's rvGenreList field to the R.id.rvGenreList view of the inflated layout,
 * and clears it on unbind.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GenreListFragment_ViewBinding<T extends GenreListFragment> implements Unbinder {
  protected T target;

  public GenreListFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Throws if the layout has no view with that id or if the view is not a RecyclerView.
    target.rvGenreList = Utils.findRequiredViewAsType(view, R.id.rvGenreList, "field 'rvGenreList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvGenreList = null;

    this.target = null;
  }
}
