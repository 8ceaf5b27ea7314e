/*
 * Looks up rvGenreContent and et_search with findOptionalViewAsType, so a layout without either id
 * leaves that field null instead of throwing; callers must null-check both. unbind clears both
 * fields, and a second unbind throws.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MyMusicContentFragment_ViewBinding<T extends MyMusicContentFragment> implements Unbinder {
  protected T target;

  public MyMusicContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvGenreContent = Utils.findOptionalViewAsType(source, R.id.rvGenreContent, "field 'rvGenreContent'", RecyclerView.class);
    target.et_search = Utils.findOptionalViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvGenreContent = null;
    target.et_search = null;

    this.target = null;
  }
}
