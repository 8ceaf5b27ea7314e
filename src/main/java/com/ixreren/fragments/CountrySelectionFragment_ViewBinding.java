/*
 * ButterKnife's generated binder for CountrySelectionFragment. The constructor looks up four views
 * by id under the source view and stores them in the fragment's fields. A missing view or one of
 * the wrong type fails with an exception. unbind clears those fields and drops the fragment
 * reference, so a repeated unbind returns early and does nothing.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CountrySelectionFragment_ViewBinding<T extends CountrySelectionFragment> implements Unbinder {
  protected T target;

  public CountrySelectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view cannot be found.
    target.rvCountrySelection = Utils.findRequiredViewAsType(source, R.id.rvCountrySelection, "field 'rvCountrySelection'", RecyclerView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }

    target.rvCountrySelection = null;
    target.iv_background = null;
    target.iv_logo = null;
    target.btnContinue = null;

    // Clearing the target makes later unbind calls stop at the null check above.
    this.target = null;
  }
}
