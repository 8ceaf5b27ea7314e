/*
 * Links GenresFragment's genres_pager and tabs fields to the R.id.genres_pager and R.id.tabs views
 * of the inflated layout, and sets both back to null on unbind.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GenresFragment_ViewBinding<T extends GenresFragment> implements Unbinder {
  protected T target;

  public GenresFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // either view fails when it is bound.
    target.genres_pager = Utils.findRequiredViewAsType(view, R.id.genres_pager, "field 'genres_pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.genres_pager = null;
    target.tabs = null;

    this.target = null;
  }
}
