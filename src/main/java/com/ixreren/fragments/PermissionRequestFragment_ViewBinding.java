/*
 * Binds the fragment's background image, logo and continue button to the views with those ids
 * under the given source view, then clears them on unbind. Construction writes the fields and
 * unbind resets them to null, after which this binding object is spent.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PermissionRequestFragment_ViewBinding<T extends PermissionRequestFragment> implements Unbinder {
  protected T target;

  public PermissionRequestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's required lookup fails here if the id is absent or the view is of another
    // type.
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.iv_logo = null;
    target.btnContinue = null;

    this.target = null;
  }
}
