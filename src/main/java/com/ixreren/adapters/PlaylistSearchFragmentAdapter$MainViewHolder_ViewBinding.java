/*
 * Wires the search row holder's button and text field to the views with those ids in the row, and
 * sets both back to null on unbind. Unbind may run only once per binding.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

@SuppressWarnings("unchecked")
public class PlaylistSearchFragmentAdapter$MainViewHolder_ViewBinding<T extends PlaylistSearchFragmentAdapter.MainViewHolder> implements Unbinder {
  protected T target;

  public PlaylistSearchFragmentAdapter$MainViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw when the id is missing from the row or the view has another type, so the
    // search layout must contain a Button and an AppCompatEditText under these ids.
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSearch = null;
    target.etSearch = null;

    this.target = null;
  }
}
