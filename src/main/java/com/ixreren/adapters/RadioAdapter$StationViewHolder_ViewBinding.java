/*
 * Binds a radio station holder's card, title and artwork views from the row view by id, and nulls
 * all three on unbind. RadioAdapter's image loading, title text and click handler all work through
 * these fields.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

@SuppressWarnings("unchecked")
public class RadioAdapter$StationViewHolder_ViewBinding<T extends RadioAdapter.StationViewHolder> implements Unbinder {
  protected T target;

  public RadioAdapter$StationViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type. Both the full-width and
    // the half-width station layouts must define all three views.
    target.cvEntity = Utils.findRequiredViewAsType(source, R.id.cvEntity, "field 'cvEntity'", CardView.class);
    target.tvStationTitle = Utils.findRequiredViewAsType(source, R.id.tvStationTitle, "field 'tvStationTitle'", TextView.class);
    target.ivStationArt = Utils.findRequiredViewAsType(source, R.id.ivStationArt, "field 'ivStationArt'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvEntity = null;
    target.tvStationTitle = null;
    target.ivStationArt = null;

    this.target = null;
  }
}
