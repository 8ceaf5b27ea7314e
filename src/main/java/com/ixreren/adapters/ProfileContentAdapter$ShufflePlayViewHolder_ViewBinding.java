/*
 * Connects the shuffle-play row holder to its single card by id; the adapter attaches the
 * random-play click handler to that card. Unbind clears the field and then the target, and calling
 * unbind twice throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ProfileContentAdapter$ShufflePlayViewHolder_ViewBinding<T extends ProfileContentAdapter.ShufflePlayViewHolder> implements Unbinder {
  protected T target;

  public ProfileContentAdapter$ShufflePlayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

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
