/*
 * Finds ten views inside an inflated AlbumFragment layout by resource id and stores them in the
 * fragment's fields. unbind nulls the same ten fields, so the two lists must stay in step. unbind
 * works only once per binding.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AlbumFragment_ViewBinding<T extends AlbumFragment> implements Unbinder {
  protected T target;

  public AlbumFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view and must find a view of the stated class. A missing id
    // or the wrong type stops binding with an error that names the quoted field.
    target.rvAlbumTracks = Utils.findRequiredViewAsType(source, R.id.rvAlbumTracks, "field 'rvAlbumTracks'", RecyclerView.class);
    target.imageViewAlbumBackground = Utils.findRequiredViewAsType(source, R.id.imageViewAlbumBackground, "field 'imageViewAlbumBackground'", ImageView.class);
    target.imageViewAlbumArt = Utils.findRequiredViewAsType(source, R.id.imageViewAlbumArt, "field 'imageViewAlbumArt'", ImageView.class);
    target.imageViewActionDownloadAlbum = Utils.findRequiredViewAsType(source, R.id.imageViewActionDownloadAlbum, "field 'imageViewActionDownloadAlbum'", ImageView.class);
    // The field name and the resource id differ here, so renaming either one means updating this
    // lookup to match.
    target.imageViewActionArtist = Utils.findRequiredViewAsType(source, R.id.imageViewActionViewArtist, "field 'imageViewActionArtist'", ImageView.class);
    target.imageViewActionAddTo = Utils.findRequiredViewAsType(source, R.id.imageViewActionAddTo, "field 'imageViewActionAddTo'", ImageView.class);
    target.imageViewActionFavouriteAlbum = Utils.findRequiredViewAsType(source, R.id.imageViewActionFavouriteAlbum, "field 'imageViewActionFavouriteAlbum'", ImageView.class);
    target.textViewArtistName = Utils.findRequiredViewAsType(source, R.id.textViewArtistName, "field 'textViewArtistName'", TextView.class);
    target.textViewAlbumName = Utils.findRequiredViewAsType(source, R.id.textViewAlbumName, "field 'textViewAlbumName'", TextView.class);
    target.textViewAlbumStats = Utils.findRequiredViewAsType(source, R.id.textViewAlbumStats, "field 'textViewAlbumStats'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind. The target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound view lets the fragment outlive its layout without keeping those views
    // reachable.
    target.rvAlbumTracks = null;
    target.imageViewAlbumBackground = null;
    target.imageViewAlbumArt = null;
    target.imageViewActionDownloadAlbum = null;
    target.imageViewActionArtist = null;
    target.imageViewActionAddTo = null;
    target.imageViewActionFavouriteAlbum = null;
    target.textViewArtistName = null;
    target.textViewAlbumName = null;
    target.textViewAlbumStats = null;
  }
}
