/*
 * Binds the shuffle-play card of a ShufflePlayViewHolder, and unbind nulls that field and then
 * target; unbinding twice throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MyMusicContentAdapter$ShufflePlayViewHolder_ViewBinding<T extends MyMusicContentAdapter.ShufflePlayViewHolder> implements Unbinder {
  protected T target;

  public MyMusicContentAdapter$ShufflePlayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the card is missing or not a CardView.
    target.cvShufflePlay = Utils.findRequiredViewAsType(source, R.id.cvShufflePlay, "field 'cvShufflePlay'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvShufflePlay = null;

    this.target = null;
  }
}
