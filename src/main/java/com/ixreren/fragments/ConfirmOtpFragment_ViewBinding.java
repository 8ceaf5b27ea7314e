/*
 * ButterKnife view binding for ConfirmOtpFragment. The constructor finds ten views in the inflated
 * layout and assigns them to the fragment's fields, and unbind sets each back to null and drops
 * the target.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.musictime.android.R;

public class ConfirmOtpFragment_ViewBinding<T extends ConfirmOtpFragment> implements Unbinder {
  protected T target;

  public ConfirmOtpFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error message.
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tvResendPin = Utils.findRequiredViewAsType(source, R.id.tvResendPin, "field 'tvResendPin'", TextView.class);
    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tv_terms'", TextView.class);
    target.etEnterPin = Utils.findRequiredViewAsType(source, R.id.etEnterPin, "field 'etEnterPin'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // relOverlay is typed as a plain View, so it is looked up without a class check.
    target.relOverlay = Utils.findRequiredView(source, R.id.rel_overlay, "field 'relOverlay'");
    target.ivProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivProgressIndicator, "field 'ivProgressIndicator'", StateProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.iv_logo = null;
    target.btn_submit = null;
    target.tvResendPin = null;
    target.tv_terms = null;
    target.etEnterPin = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.relOverlay = null;
    target.ivProgressIndicator = null;

    this.target = null;
  }
}
