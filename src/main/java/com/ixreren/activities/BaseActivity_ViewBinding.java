/*
 * ButterKnife binding for BaseActivity. The constructor looks up eight required views by id in the
 * source view, stores them in the activity's fields, then resolves the dark_grey color through the
 * source's theme into statusBarColor. unbind clears the eight view fields and the stored target,
 * and a second call throws.
 */
package com.ixreren.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreren.util.CustomViewPager;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Two fields share the SlidingUpPanelLayout type but come from different ids:
    // sliding_layout_Ticker here and sliding_layout for mini_player.
    target.sliding_layout_Ticker = Utils.findRequiredViewAsType(source, R.id.sliding_layout_Ticker, "field 'sliding_layout_Ticker'", SlidingUpPanelLayout.class);
    target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    target.mini_player_pager = Utils.findRequiredViewAsType(source, R.id.mini_player_pager, "field 'mini_player_pager'", CustomViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The drawer field is bound from the id drawer_layout; the field and id names differ.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navRecyclerView = Utils.findRequiredViewAsType(source, R.id.navRecyclerView, "field 'navRecyclerView'", RecyclerView.class);
    target.srl_pull_to_refresh = Utils.findRequiredViewAsType(source, R.id.srl_pull_to_refresh, "field 'srl_pull_to_refresh'", SwipeRefreshLayout.class);
    target.mini_player = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mini_player'", SlidingUpPanelLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // statusBarColor is a plain int, not a view, so unbind leaves it unchanged.
    target.statusBarColor = Utils.getColor(res, context.getTheme(), R.color.dark_grey);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sliding_layout_Ticker = null;
    target.fragment_container = null;
    target.mini_player_pager = null;
    target.toolbar = null;
    target.drawer = null;
    target.navRecyclerView = null;
    target.srl_pull_to_refresh = null;
    target.mini_player = null;

    // Clearing target makes any later unbind throw the exception above.
    this.target = null;
  }
}
