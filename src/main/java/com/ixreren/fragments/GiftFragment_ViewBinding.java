/*
 * Looks up each bound view of a GiftFragment by id inside the inflated root and assigns it to the
 * fragment's field, then clears all of them on unbind; ButterKnife.bind in onCreateView builds it.
 */
package com.ixreren.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GiftFragment_ViewBinding<T extends GiftFragment> implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear; null after unbind.
   */
  protected T target;

  public GiftFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, and the quoted field name appears in that error; all thirteen lookups here are
    // required, so gift_fragment_layout must contain every one.
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.iv_background_man = Utils.findRequiredViewAsType(source, R.id.iv_background_man, "field 'iv_background_man'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_line_1 = Utils.findRequiredViewAsType(source, R.id.tv_line_1, "field 'tv_line_1'", TextView.class);
    target.tv_line_2 = Utils.findRequiredViewAsType(source, R.id.tv_line_2, "field 'tv_line_2'", TextView.class);
    target.tv_line_3 = Utils.findRequiredViewAsType(source, R.id.tv_line_3, "field 'tv_line_3'", TextView.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", Button.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_change_country = Utils.findRequiredViewAsType(source, R.id.tv_change_country, "field 'tv_change_country'", TextView.class);
    target.rel_footer = Utils.findRequiredViewAsType(source, R.id.rel_footer, "field 'rel_footer'", RelativeLayout.class);
    target.linGiftText = Utils.findRequiredViewAsType(source, R.id.linGiftText, "field 'linGiftText'", LinearLayout.class);
  }

  /**
   * Nulls every view field so the fragment no longer references the released view tree; target is
   * cleared last, so a second call fails with the already-cleared exception.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_background = null;
    target.iv_background_man = null;
    target.iv_logo = null;
    target.iv_flag = null;
    target.tv_line_1 = null;
    target.tv_line_2 = null;
    target.tv_line_3 = null;
    target.btn_signup = null;
    target.btn_login = null;
    target.tv_country = null;
    target.tv_change_country = null;
    target.rel_footer = null;
    target.linGiftText = null;

    this.target = null;
  }
}
