/*
 * Wires a partner row's card, name text and checkbox into the fields of a
 * PartnerSelectionAdapter.PartnerViewHolder: the constructor looks each view up by id in the
 * source view, and unbind nulls them again.
 */
package com.ixreren.adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PartnerSelectionAdapter$PartnerViewHolder_ViewBinding<T extends PartnerSelectionAdapter.PartnerViewHolder> implements Unbinder {
  protected T target;

  public PartnerSelectionAdapter$PartnerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not of the given
    // class, so a layout mismatch fails here at bind time.
    target.cvPartner = Utils.findRequiredViewAsType(source, R.id.cvPartner, "field 'cvPartner'", CardView.class);
    target.tvPartnerName = Utils.findRequiredViewAsType(source, R.id.tvPartnerName, "field 'tvPartnerName'", TextView.class);
    target.cbPartnerSelected = Utils.findRequiredViewAsType(source, R.id.cbPartnerSelected, "field 'cbPartnerSelected'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.cvPartner = null;
      target.tvPartnerName = null;
      target.cbPartnerSelected = null;
      target = null;
    }
  }
}
