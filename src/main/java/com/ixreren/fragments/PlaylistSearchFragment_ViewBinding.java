/*
 * Binds the one RecyclerView field of a PlaylistSearchFragment to its view by id and clears that
 * field again on unbind.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlaylistSearchFragment_ViewBinding<T extends PlaylistSearchFragment> implements Unbinder {
  protected T target;

  public PlaylistSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.rvPlaylistSearch = Utils.findRequiredViewAsType(source, R.id.rvPlaylistSearch, "field 'rvPlaylistSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target != null) {
      target.rvPlaylistSearch = null;
    }
    this.target = null;
  }
}
