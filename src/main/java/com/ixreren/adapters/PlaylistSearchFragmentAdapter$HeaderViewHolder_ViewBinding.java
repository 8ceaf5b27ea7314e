/*
 * Connects the header row holder's tvHeaderTitle field to the TextView with that id inside the row
 * view, and detaches it again on unbind. Calling ButterKnife.bind in HeaderViewHolder's
 * constructor ends up in the constructor here.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

@SuppressWarnings("unchecked")
public class PlaylistSearchFragmentAdapter$HeaderViewHolder_ViewBinding<T extends PlaylistSearchFragmentAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public PlaylistSearchFragmentAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row has no tvHeaderTitle view or if that view is not a TextView, so the header
    // layout must define it.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
