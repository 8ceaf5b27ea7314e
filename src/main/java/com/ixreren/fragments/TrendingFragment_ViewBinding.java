/*
 * Binds TrendingFragment's pager and tab views from its root view and nulls them on unbind.
 * TrendingFragment keeps the Unbinder it gets from ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class TrendingFragment_ViewBinding<T extends TrendingFragment> implements Unbinder {
  protected T target;

  public TrendingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.trending_pager = Utils.findRequiredViewAsType(source, R.id.trending_pager, "field 'trending_pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. TrendingFragment nulls its unbinder after the first call, so
    // onDestroyView cannot reach this throw twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trending_pager = null;
    target.tabs = null;

    this.target = null;
  }
}
