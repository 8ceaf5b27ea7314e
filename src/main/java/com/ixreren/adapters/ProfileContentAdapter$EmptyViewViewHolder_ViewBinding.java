/*
 * Connects the empty or restricted card holder to its message text, image and action button by
 * looking each one up by id. Unbind clears the three fields and then the target. The adapter's
 * string cases set these three views for the EMPTY_ and RESTRICTED_ markers.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ProfileContentAdapter$EmptyViewViewHolder_ViewBinding<T extends ProfileContentAdapter.EmptyViewViewHolder> implements Unbinder {
  protected T target;

  public ProfileContentAdapter$EmptyViewViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmptyText'", TextView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", ImageView.class);
    target.btn_action1 = Utils.findRequiredViewAsType(source, R.id.btn_action1, "field 'btn_action1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEmptyText = null;
    target.ivEmptyImage = null;
    target.btn_action1 = null;

    this.target = null;
  }
}
