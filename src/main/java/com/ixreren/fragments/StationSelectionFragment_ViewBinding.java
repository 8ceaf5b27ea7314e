/*
 * Connects StationSelectionFragment.rvStationSelection to the inflated layout that
 * ButterKnife.bind passes as source in onCreateView, and clears it on unbind.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class StationSelectionFragment_ViewBinding<T extends StationSelectionFragment> implements Unbinder {
  protected T target;

  public StationSelectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvStationSelection = Utils.findRequiredViewAsType(source, R.id.rvStationSelection, "field 'rvStationSelection'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvStationSelection = null;

    this.target = null;
  }
}
