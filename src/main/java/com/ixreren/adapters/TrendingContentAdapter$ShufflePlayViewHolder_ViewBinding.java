/*
 * Binds the single card view of the shuffle-play holder when constructed. unbind clears that view
 * and the stored holder, and a second call throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class TrendingContentAdapter$ShufflePlayViewHolder_ViewBinding<T extends TrendingContentAdapter.ShufflePlayViewHolder> implements Unbinder {
  protected T target;

  public TrendingContentAdapter$ShufflePlayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row lacks the id or the view is not a CardView.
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
