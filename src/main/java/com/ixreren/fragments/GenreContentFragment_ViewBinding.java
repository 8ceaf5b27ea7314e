/*
 * Binds GenreContentFragment's RecyclerView from a root view by id, and clears it on unbind. A
 * missing or mistyped view throws in the constructor, and a second unbind throws because the
 * target is already null.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GenreContentFragment_ViewBinding<T extends GenreContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GenreContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvGenreContent = Utils.findRequiredViewAsType(source, R.id.rvGenreContent, "field 'rvGenreContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvGenreContent = null;

    this.target = null;
  }
}
