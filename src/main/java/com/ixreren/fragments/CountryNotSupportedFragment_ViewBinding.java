/*
 * ButterKnife view binding for CountryNotSupportedFragment. The constructor finds five views by id
 * in the given root and assigns them to the fragment, and unbind nulls them all.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CountryNotSupportedFragment_ViewBinding<T extends CountryNotSupportedFragment> implements Unbinder {
  protected T target;

  public CountryNotSupportedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    // The layout id btn_change_country differs from the field name btnChangeCountry, and the
    // quoted name is what the error reports if the view is missing.
    target.btnChangeCountry = Utils.findRequiredViewAsType(source, R.id.btn_change_country, "field 'btnChangeCountry'", Button.class);
    target.tvNotSupportedDesc = Utils.findRequiredViewAsType(source, R.id.tvNotSupportedDesc, "field 'tvNotSupportedDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.iv_logo = null;
    target.iv_flag = null;
    target.btnChangeCountry = null;
    target.tvNotSupportedDesc = null;

    this.target = null;
  }
}
