/*
 * Connects FillInProfileFieldsFragment's eight @BindView fields to views under a given root view,
 * and later clears them. The constructor looks up each view by resource id and assigns it to the
 * target's field. unbind nulls the same fields and drops the target, so a binding can be unbound
 * only once.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.musictime.android.R;

/**
 * The type parameter lets the same binding serve subclasses of the fragment.
 */
public class FillInProfileFieldsFragment_ViewBinding<T extends FillInProfileFieldsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FillInProfileFieldsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tv_terms'", TextView.class);
    target.etEnterDisplayName = Utils.findRequiredViewAsType(source, R.id.etEnterDisplayName, "field 'etEnterDisplayName'", EditText.class);
    target.etEnterEmail = Utils.findRequiredViewAsType(source, R.id.etEnterEmail, "field 'etEnterEmail'", EditText.class);
    target.cbNewsletter = Utils.findRequiredViewAsType(source, R.id.cbNewsletter, "field 'cbNewsletter'", CheckBox.class);
    target.ivProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivProgressIndicator, "field 'ivProgressIndicator'", StateProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws; @CallSuper makes subclasses that
    // override unbind still run this clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.iv_logo = null;
    target.btn_submit = null;
    target.tv_terms = null;
    target.etEnterDisplayName = null;
    target.etEnterEmail = null;
    target.cbNewsletter = null;
    target.ivProgressIndicator = null;

    this.target = null;
  }
}
