/*
 * Looks up the five views of PartnerSelectionFragment in the inflated source view and stores them
 * in its fields, then sets those fields to null in unbind. findRequiredViewAsType throws if an id
 * is absent or the view has another type, and it names the field in its message. The target
 * reference is kept only until unbind, so a second unbind throws IllegalStateException.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PartnerSelectionFragment_ViewBinding<T extends PartnerSelectionFragment> implements Unbinder {
  protected T target;

  public PartnerSelectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvPartnerSelection = Utils.findRequiredViewAsType(source, R.id.rvPartnerSelection, "field 'rvPartnerSelection'", RecyclerView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPartnerSelection = null;
    target.iv_background = null;
    target.iv_logo = null;
    target.tvDesc = null;
    target.btnContinue = null;

    this.target = null;
  }
}
