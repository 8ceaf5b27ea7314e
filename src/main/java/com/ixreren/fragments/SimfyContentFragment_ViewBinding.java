/*
 * Connects the rvSimfyContent RecyclerView of a SimfyContentFragment to its layout and clears it
 * again on unbind.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SimfyContentFragment_ViewBinding<T extends SimfyContentFragment> implements Unbinder {
  protected T target;

  public SimfyContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no rvSimfyContent view or that
    // view is not a RecyclerView.
    target.rvSimfyContent = Utils.findRequiredViewAsType(source, R.id.rvSimfyContent, "field 'rvSimfyContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSimfyContent = null;

    this.target = null;
  }
}
