/*
 * Finds the RecyclerView with id rvProfile in the given view and stores it on the fragment, then
 * clears that reference again on unbind.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ProfileContentFragment_ViewBinding<T extends ProfileContentFragment> implements Unbinder {
  protected T target;

  public ProfileContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvProfileContent = Utils.findRequiredViewAsType(source, R.id.rvProfile, "field 'rvProfileContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvProfileContent = null;

    this.target = null;
  }
}
