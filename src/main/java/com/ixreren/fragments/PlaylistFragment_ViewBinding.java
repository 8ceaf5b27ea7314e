/*
 * Connects a PlaylistFragment's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up nineteen views by resource id in the given root view and assigns
 * each, typed, to the target's field. unbind sets the same nineteen fields to null and forgets the
 * target. The two steps must run in that order, once each: calling unbind when no target is left
 * throws.
 */
package com.ixreren.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlaylistFragment_ViewBinding<T extends PlaylistFragment> implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; it is null after unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required: Butter Knife's findRequiredViewAsType throws IllegalStateException
   * when an id is missing from source or its view is not of the requested class, and the quoted
   * field description appears in that message. A failure part way through leaves the earlier
   * fields already assigned.
   */
  public PlaylistFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.textViewPlaylistName = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistName, "field 'textViewPlaylistName'", TextView.class);
    target.editTextViewPlaylistName = Utils.findRequiredViewAsType(source, R.id.editTextViewPlaylistName, "field 'editTextViewPlaylistName'", EditText.class);
    target.textViewPlaylistStats = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistStats, "field 'textViewPlaylistStats'", TextView.class);
    target.textViewPlaylistUserName = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistUserName, "field 'textViewPlaylistUserName'", TextView.class);
    target.rvPlaylistTracks = Utils.findRequiredViewAsType(source, R.id.rvPlaylistTracks, "field 'rvPlaylistTracks'", RecyclerView.class);
    target.imageViewPlaylistArt = Utils.findRequiredViewAsType(source, R.id.imageViewPlaylistArt, "field 'imageViewPlaylistArt'", ImageView.class);
    target.imageViewPlaylistBackground = Utils.findRequiredViewAsType(source, R.id.imageViewPlaylistBackground, "field 'imageViewPlaylistBackground'", ImageView.class);
    target.constraintLayoutArt = Utils.findRequiredViewAsType(source, R.id.constraintLayoutArt, "field 'constraintLayoutArt'", ConstraintLayout.class);
    target.constraintLayoutHeader = Utils.findRequiredViewAsType(source, R.id.constraintLayoutHeader, "field 'constraintLayoutHeader'", ConstraintLayout.class);
    target.imageViewPlaylistArt1 = Utils.findRequiredViewAsType(source, R.id.imageViewPlaylistArt1, "field 'imageViewPlaylistArt1'", ImageView.class);
    target.imageViewPlaylistArt2 = Utils.findRequiredViewAsType(source, R.id.imageViewPlaylistArt2, "field 'imageViewPlaylistArt2'", ImageView.class);
    target.imageViewPlaylistArt3 = Utils.findRequiredViewAsType(source, R.id.imageViewPlaylistArt3, "field 'imageViewPlaylistArt3'", ImageView.class);
    target.imageViewPlaylistArt4 = Utils.findRequiredViewAsType(source, R.id.imageViewPlaylistArt4, "field 'imageViewPlaylistArt4'", ImageView.class);
    target.imageViewActionViewProfile = Utils.findRequiredViewAsType(source, R.id.imageViewActionViewProfile, "field 'imageViewActionViewProfile'", ImageView.class);
    target.imageViewActionAddTo = Utils.findRequiredViewAsType(source, R.id.imageViewActionAddTo, "field 'imageViewActionAddTo'", ImageView.class);
    target.imageViewActionFollow = Utils.findRequiredViewAsType(source, R.id.imageViewActionFollow, "field 'imageViewActionFollow'", ImageView.class);
    target.imageViewActionDownloadPlaylist = Utils.findRequiredViewAsType(source, R.id.imageViewActionDownloadPlaylist, "field 'imageViewActionDownloadPlaylist'", ImageView.class);
    target.imageViewActionEdit = Utils.findRequiredViewAsType(source, R.id.imageViewActionEdit, "field 'imageViewActionEdit'", ImageView.class);
    target.imageViewInfoOverlay = Utils.findRequiredViewAsType(source, R.id.imageViewInfoOverlay, "field 'imageViewInfoOverlay'", ImageView.class);
  }

  /**
   * Each field nulled here matches one assigned in the constructor, so a view field added to one
   * list must be added to the other, or the fragment keeps a reference to a view from a discarded
   * layout.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewPlaylistName = null;
    target.editTextViewPlaylistName = null;
    target.textViewPlaylistStats = null;
    target.textViewPlaylistUserName = null;
    target.rvPlaylistTracks = null;
    target.imageViewPlaylistArt = null;
    target.imageViewPlaylistBackground = null;
    target.constraintLayoutArt = null;
    target.constraintLayoutHeader = null;
    target.imageViewPlaylistArt1 = null;
    target.imageViewPlaylistArt2 = null;
    target.imageViewPlaylistArt3 = null;
    target.imageViewPlaylistArt4 = null;
    target.imageViewActionViewProfile = null;
    target.imageViewActionAddTo = null;
    target.imageViewActionFollow = null;
    target.imageViewActionDownloadPlaylist = null;
    target.imageViewActionEdit = null;
    target.imageViewInfoOverlay = null;

    // Cleared last so the guard above rejects any later call, and so this binding no longer keeps
    // the fragment reachable.
    this.target = null;
  }
}
