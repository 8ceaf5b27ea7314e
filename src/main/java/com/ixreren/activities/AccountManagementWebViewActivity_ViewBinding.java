/*
 * ButterKnife binding that looks up the close button, progress bar and WebView by id in the source
 * view and stores them in the activity's fields; unbind clears them and may be called only once.
 */
package com.ixreren.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AccountManagementWebViewActivity_ViewBinding<T extends AccountManagementWebViewActivity> implements Unbinder {
  protected T target;

  public AccountManagementWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the message names the field.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    target.webview_microsite = Utils.findRequiredViewAsType(source, R.id.webview_terms, "field 'webview_microsite'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnClose = null;
    target.loadingProgress = null;
    target.webview_microsite = null;

    this.target = null;
  }
}
