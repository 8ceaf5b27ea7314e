/*
 * Wires the eight views of the sidebar profile row holder to the views with matching ids in its
 * layout. They are the ConstraintLayout container, the round profile picture, the name text, the
 * sign-up button, the login text, the ViewFlipper that switches between guest and signed-in
 * content, and the friend-request icon with its badge overlay. ButterKnife.bind in the holder's
 * constructor creates this object, and unbind clears the fields once.
 */
package com.ixreren.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuAdapter$ProfileViewHolder_ViewBinding<T extends MenuAdapter.ProfileViewHolder> implements Unbinder {
  protected T target;

  public MenuAdapter$ProfileViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The container must be a support ConstraintLayout; the adapter sets or removes the profile
    // click listener on it.
    target.relProfile = Utils.findRequiredViewAsType(source, R.id.relProfile, "field 'relProfile'", ConstraintLayout.class);
    // The picture view must be a CircleImageView, the type the holder field declares.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    // txtName shares its id with the ordinary menu row, but the lookup only searches this row's
    // view, so the two do not clash.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.btnSidebarSignup = Utils.findRequiredViewAsType(source, R.id.btnSidebarSignup, "field 'btnSidebarSignup'", Button.class);
    target.tvSidebarLogin = Utils.findRequiredViewAsType(source, R.id.tvSidebarLogin, "field 'tvSidebarLogin'", TextView.class);
    // The adapter flips this between child 0 and child 1, so the layout needs at least two
    // children.
    target.vfSidebarProfile = Utils.findRequiredViewAsType(source, R.id.vfSidebarProfile, "field 'vfSidebarProfile'", ViewFlipper.class);
    target.ivPendingFriendRequests = Utils.findRequiredViewAsType(source, R.id.ivPendingFriendRequests, "field 'ivPendingFriendRequests'", ImageView.class);
    target.ivPendingFriendRequestsOverlay = Utils.findRequiredViewAsType(source, R.id.ivPendingFriendRequestsOverlay, "field 'ivPendingFriendRequestsOverlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relProfile = null;
    target.imgProfile = null;
    target.txtName = null;
    target.btnSidebarSignup = null;
    target.tvSidebarLogin = null;
    target.vfSidebarProfile = null;
    target.ivPendingFriendRequests = null;
    target.ivPendingFriendRequestsOverlay = null;

    this.target = null;
  }
}
