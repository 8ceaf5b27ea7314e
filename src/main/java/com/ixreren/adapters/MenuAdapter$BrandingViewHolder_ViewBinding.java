/*
 * Wires the branding row holder's one image view to the view with that id inside the row layout,
 * and unwires it in unbind. ButterKnife.bind in the holder's constructor creates this object;
 * unbind may run only once.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MenuAdapter$BrandingViewHolder_ViewBinding<T extends MenuAdapter.BrandingViewHolder> implements Unbinder {
  protected T target;

  public MenuAdapter$BrandingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no ivBrandingImage view or that view is not an
    // ImageView.
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBrandingImage = null;

    this.target = null;
  }
}
