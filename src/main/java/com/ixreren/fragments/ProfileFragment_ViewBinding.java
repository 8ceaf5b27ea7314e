/*
 * Binds twelve views from a ProfileFragment's layout into the fragment's fields by id, and clears
 * them on unbind. The constructor must run after the layout is inflated, because each lookup is
 * required and fails if the id is missing or has a different type. Unbind then nulls every field
 * and the stored target, so a second unbind is rejected.
 */
package com.ixreren.fragments;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  public ProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the view to the given class. The
    // quoted field name appears only in the exception text when the view is absent or of the wrong
    // type.
    target.profile_pager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'profile_pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.tvLastTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvLastTrackTitle, "field 'tvLastTrackTitle'", TextView.class);
    target.tvLastTrackArtistTitle = Utils.findRequiredViewAsType(source, R.id.tvLastTrackArtistTitle, "field 'tvLastTrackArtistTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvUserRow2 = Utils.findRequiredViewAsType(source, R.id.tvUserRow2, "field 'tvUserRow2'", TextView.class);
    target.ivFriendState = Utils.findRequiredViewAsType(source, R.id.ivFriendState, "field 'ivFriendState'", ImageView.class);
    target.ivProfileBackground = Utils.findRequiredViewAsType(source, R.id.ivProfileBackground, "field 'ivProfileBackground'", ImageView.class);
    target.ivLastTrack = Utils.findRequiredViewAsType(source, R.id.ivLastTrack, "field 'ivLastTrack'", ImageView.class);
    target.ivHeadset = Utils.findRequiredViewAsType(source, R.id.ivHeadset, "field 'ivHeadset'", ImageView.class);
    target.iv_profile_image_edit = Utils.findRequiredViewAsType(source, R.id.iv_profile_image_edit, "field 'iv_profile_image_edit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the views, so the view hierarchy can
    // be released while the fragment object itself stays alive.
    target.profile_pager = null;
    target.tabs = null;
    target.imgProfile = null;
    target.tvLastTrackTitle = null;
    target.tvLastTrackArtistTitle = null;
    target.tvUsername = null;
    target.tvUserRow2 = null;
    target.ivFriendState = null;
    target.ivProfileBackground = null;
    target.ivLastTrack = null;
    target.ivHeadset = null;
    target.iv_profile_image_edit = null;

    this.target = null;
  }
}
