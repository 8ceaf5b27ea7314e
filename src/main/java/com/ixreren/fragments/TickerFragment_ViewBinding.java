/*
 * ButterKnife view binding for TickerFragment. The constructor looks up each of the fourteen
 * annotated views by id in the inflated root view and assigns it to the fragment's field.
 * findRequiredViewAsType fails with an exception that names the field if a view is missing or has
 * the wrong type. unbind reverses this by nulling every field and then its own target, so it can
 * run only once. The fragment calls ButterKnife.bind in onCreateView, which creates this class.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Generic in the target type so subclasses of the fragment can reuse the same bindings.
 */
public class TickerFragment_ViewBinding<T extends TickerFragment> implements Unbinder {
  protected T target;

  public TickerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.linLayTicker = Utils.findRequiredViewAsType(source, R.id.linLayTicker, "field 'linLayTicker'", LinearLayout.class);
    target.ticker_header = Utils.findRequiredViewAsType(source, R.id.ticker_header, "field 'ticker_header'", TextView.class);
    target.ticker_iv = Utils.findRequiredViewAsType(source, R.id.ticker_iv, "field 'ticker_iv'", ImageView.class);
    target.ticker_tv = Utils.findRequiredViewAsType(source, R.id.ticker_tv, "field 'ticker_tv'", TextView.class);
    target.ticker_buy_more_musictime_btn_ticker = Utils.findRequiredViewAsType(source, R.id.ticker_buy_more_musictime_btn_ticker, "field 'ticker_buy_more_musictime_btn_ticker'", Button.class);
    // The id ticker_btn is bound to the field named ticker_expand_btn_ticker, so the id and field
    // names differ here.
    target.ticker_expand_btn_ticker = Utils.findRequiredViewAsType(source, R.id.ticker_btn, "field 'ticker_expand_btn_ticker'", FrameLayout.class);
    target.ivTickerImage = Utils.findRequiredViewAsType(source, R.id.ivTickerImage, "field 'ivTickerImage'", ImageButton.class);
    target.tvTickerText = Utils.findRequiredViewAsType(source, R.id.tvTickerText, "field 'tvTickerText'", TextView.class);
    target.linLayoutTickerAlert = Utils.findRequiredViewAsType(source, R.id.linLayoutTickerAlert, "field 'linLayoutTickerAlert'", LinearLayout.class);
    target.tvTickerAlertTitle = Utils.findRequiredViewAsType(source, R.id.tvTickerAlertTitle, "field 'tvTickerAlertTitle'", TextView.class);
    target.tvTickerAlertDescription = Utils.findRequiredViewAsType(source, R.id.tvTickerAlertDescription, "field 'tvTickerAlertDescription'", TextView.class);
    target.btnTickerAlert = Utils.findRequiredViewAsType(source, R.id.btnTickerAlert, "field 'btnTickerAlert'", Button.class);
    target.tvTickerLogin = Utils.findRequiredViewAsType(source, R.id.tvTickerLogin, "field 'tvTickerLogin'", TextView.class);
    target.tvTickerExpiration = Utils.findRequiredViewAsType(source, R.id.tvTickerExpiration, "field 'tvTickerExpiration'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any fragment method that touches these views throws NullPointerException until
    // views are bound again.
    target.linLayTicker = null;
    target.ticker_header = null;
    target.ticker_iv = null;
    target.ticker_tv = null;
    target.ticker_buy_more_musictime_btn_ticker = null;
    target.ticker_expand_btn_ticker = null;
    target.ivTickerImage = null;
    target.tvTickerText = null;
    target.linLayoutTickerAlert = null;
    target.tvTickerAlertTitle = null;
    target.tvTickerAlertDescription = null;
    target.btnTickerAlert = null;
    target.tvTickerLogin = null;
    target.tvTickerExpiration = null;

    // Clearing the reference lets the fragment be collected and marks the binding as used.
    this.target = null;
  }
}
