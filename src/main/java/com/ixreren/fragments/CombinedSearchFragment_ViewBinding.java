/*
 * ButterKnife view binding for CombinedSearchFragment. The constructor looks up etSearch and
 * rvSearch in the given root view and fails if either id is missing or has the wrong type. unbind
 * clears both fields, and a second unbind throws because target is already null.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchFragment_ViewBinding<T extends CombinedSearchFragment> implements Unbinder {
  protected T target;

  public CombinedSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.rvSearch = null;

    this.target = null;
  }
}
