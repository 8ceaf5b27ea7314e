/*
 * Looks up the name field and create button of a playlist-creation row by id and stores them on
 * the holder. Unbind clears both and is allowed only once, because target is nulled afterward.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CreatePlaylistAdapter$CreatePlaylistViewHolder_ViewBinding<T extends CreatePlaylistAdapter.CreatePlaylistViewHolder> implements Unbinder {
  protected T target;

  public CreatePlaylistAdapter$CreatePlaylistViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the field name in its message if the layout lacks the id or the view
    // is not the expected widget type.
    target.btnCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.btnCreatePlaylist, "field 'btnCreatePlaylist'", Button.class);
    target.etPlaylistName = Utils.findRequiredViewAsType(source, R.id.etPlaylistName, "field 'etPlaylistName'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCreatePlaylist = null;
    target.etPlaylistName = null;

    this.target = null;
  }
}
