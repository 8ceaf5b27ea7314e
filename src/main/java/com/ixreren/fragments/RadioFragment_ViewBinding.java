/*
 * Links RadioFragment's rvRadioStations field to its RecyclerView in the inflated view, and nulls
 * that field again on unbind.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class RadioFragment_ViewBinding<T extends RadioFragment> implements Unbinder {
  protected T target;

  public RadioFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvRadioStations = Utils.findRequiredViewAsType(source, R.id.rvRadioStations, "field 'rvRadioStations'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRadioStations = null;

    this.target = null;
  }
}
