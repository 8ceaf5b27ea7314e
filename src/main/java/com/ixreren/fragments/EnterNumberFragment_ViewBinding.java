/*
 * Attaches the twelve views of the enter-number layout to the matching fields of an
 * EnterNumberFragment and detaches them again. The constructor looks up every view by id and type
 * as soon as it is built. unbind nulls those fields so the fragment no longer holds views after
 * teardown. After unbind the instance cannot be used again, because its target is cleared.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.musictime.android.R;

public class EnterNumberFragment_ViewBinding<T extends EnterNumberFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view has another class. Because the
   * lookups run in order, a failure leaves the earlier fields already assigned. The quoted text
   * names the field in the error message.
   */
  public EnterNumberFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_change_country = Utils.findRequiredViewAsType(source, R.id.tv_change_country, "field 'tv_change_country'", TextView.class);
    target.btn_send_me_a_pin = Utils.findRequiredViewAsType(source, R.id.btn_send_me_a_pin, "field 'btn_send_me_a_pin'", Button.class);
    target.rel_footer = Utils.findRequiredViewAsType(source, R.id.rel_footer, "field 'rel_footer'", RelativeLayout.class);
    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tv_terms'", TextView.class);
    target.etEnterNumber = Utils.findRequiredViewAsType(source, R.id.etEnterNumber, "field 'etEnterNumber'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ivProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivProgressIndicator, "field 'ivProgressIndicator'", StateProgressBar.class);
  }

  /**
   * Nulling every field lets the views be garbage-collected while the fragment itself lives on.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Detects a repeated unbind. The second call throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.iv_logo = null;
    target.iv_flag = null;
    target.tv_country = null;
    target.tv_change_country = null;
    target.btn_send_me_a_pin = null;
    target.rel_footer = null;
    target.tv_terms = null;
    target.etEnterNumber = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivProgressIndicator = null;

    // Clearing target is what makes the next unbind call fail the null check above.
    this.target = null;
  }
}
