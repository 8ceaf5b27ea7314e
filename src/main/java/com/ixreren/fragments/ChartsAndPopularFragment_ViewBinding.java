/*
 * Looks up the pager and tab views by id when constructed and assigns them to a
 * ChartsAndPopularFragment. unbind sets both fields and the target to null, and a second unbind
 * throws IllegalStateException.
 */
package com.ixreren.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ChartsAndPopularFragment_ViewBinding<T extends ChartsAndPopularFragment> implements Unbinder {
  protected T target;

  public ChartsAndPopularFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.genres_pager = Utils.findRequiredViewAsType(source, R.id.genres_pager, "field 'genres_pager'", ViewPager.class);
    // A missing id or a view of another type makes the lookup throw.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.genres_pager = null;
    target.tabs = null;

    this.target = null;
  }
}
