/*
 * ButterKnife generated the binder that MyMusicFragment uses. The constructor fills the fragment's
 * view fields at once, and unbind may be called only once because it drops the target.
 */
package com.ixreren.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Binds the tabs and the pager of MyMusicFragment from the inflated view and clears them again on
 * unbind.
 */
public class MyMusicFragment_ViewBinding<T extends MyMusicFragment> implements Unbinder {
  protected T target;

  public MyMusicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This throws an exception naming the field if R.id.tabs is absent or is not a TabLayout.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.my_music_pager = Utils.findRequiredViewAsType(source, R.id.my_music_pager, "field 'my_music_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind clears target at its end, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.my_music_pager = null;

    this.target = null;
  }
}
