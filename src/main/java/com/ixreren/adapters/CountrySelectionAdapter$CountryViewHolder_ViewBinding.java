/*
 * Wires the four views of a country row into a CountryViewHolder and later clears them. The
 * constructor looks up each view by id in the row's source view and casts it to the expected type.
 * Unbind drops every reference and may be called only once.
 */
package com.ixreren.adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CountrySelectionAdapter$CountryViewHolder_ViewBinding<T extends CountrySelectionAdapter.CountryViewHolder> implements Unbinder {
  protected T target;

  public CountrySelectionAdapter$CountryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type, so layout and field must agree.
    target.cvCountry = Utils.findRequiredViewAsType(source, R.id.cvCountry, "field 'cvCountry'", CardView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
    target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.ivCountryFlag, "field 'ivCountryFlag'", ImageView.class);
    target.cbCountrySelected = Utils.findRequiredViewAsType(source, R.id.cbCountrySelected, "field 'cbCountrySelected'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvCountry = null;
    target.tvCountryName = null;
    target.ivCountryFlag = null;
    target.cbCountrySelected = null;

    this.target = null;
  }
}
