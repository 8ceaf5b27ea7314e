/*
 * Fills the tag row holder's tvTagTitle field from the row view when the holder is built, and
 * nulls it on unbind.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

@SuppressWarnings("unchecked")
public class PlaylistSearchFragmentAdapter$TagViewHolder_ViewBinding<T extends PlaylistSearchFragmentAdapter.TagViewHolder> implements Unbinder {
  protected T target;

  public PlaylistSearchFragmentAdapter$TagViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTagTitle = Utils.findRequiredViewAsType(source, R.id.tvTagTitle, "field 'tvTagTitle'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTagTitle = null;

    this.target = null;
  }
}
