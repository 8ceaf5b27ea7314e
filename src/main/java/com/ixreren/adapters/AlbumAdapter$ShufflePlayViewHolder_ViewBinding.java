/*
 * Sets a ShufflePlayViewHolder's cvShufflePlay to the CardView with id cvShufflePlay under the
 * source view, and clears it again on unbind.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AlbumAdapter$ShufflePlayViewHolder_ViewBinding<T extends AlbumAdapter.ShufflePlayViewHolder> implements Unbinder {
  protected T target;

  public AlbumAdapter$ShufflePlayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The view must be a CardView; another view class or a missing id makes the lookup throw.
    target.cvShufflePlay = Utils.findRequiredViewAsType(source, R.id.cvShufflePlay, "field 'cvShufflePlay'", CardView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvShufflePlay = null;

    this.target = null;
  }
}
