/*
 * Binds the single RecyclerView field of a PrepaidPurchaseDetailsFragment, using the same id as
 * the playlist search binding, and nulls it on unbind.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PrepaidPurchaseDetailsFragment_ViewBinding<T extends PrepaidPurchaseDetailsFragment> implements Unbinder {
  protected T target;

  public PrepaidPurchaseDetailsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvPlaylistSearch = Utils.findRequiredViewAsType(source, R.id.rvPlaylistSearch, "field 'rvPlaylistSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target != null) {
      target.rvPlaylistSearch = null;
    }
    // Dropping the target makes a second unbind a no-op.
    this.target = null;
  }
}
