/*
 * Sets and clears the six @BindView fields of PlayerQueueFragment. The constructor looks up each
 * view by id in the source view and assigns it to the fragment field. unbind sets the same fields
 * back to null and can succeed only once.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlayerQueueFragment_ViewBinding<T extends PlayerQueueFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  public PlayerQueueFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class,
    // and names the field in its message.
    target.rvPlayerQueue = Utils.findRequiredViewAsType(source, R.id.rvPlayerQueue, "field 'rvPlayerQueue'", RecyclerView.class);
    target.ivQueueDelete = Utils.findRequiredViewAsType(source, R.id.ivQueueDelete, "field 'ivQueueDelete'", ImageView.class);
    target.relQueueMiniLayout = Utils.findRequiredViewAsType(source, R.id.relQueueMiniLayout, "field 'relQueueMiniLayout'", RelativeLayout.class);
    target.ivQueueMainView = Utils.findRequiredViewAsType(source, R.id.ivQueueMainView, "field 'ivQueueMainView'", ImageView.class);
    target.ivQueueAddTo = Utils.findRequiredViewAsType(source, R.id.ivQueueAddTo, "field 'ivQueueAddTo'", ImageView.class);
    target.ivQueueEdit = Utils.findRequiredViewAsType(source, R.id.ivQueueEdit, "field 'ivQueueEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPlayerQueue = null;
    target.ivQueueDelete = null;
    target.relQueueMiniLayout = null;
    target.ivQueueMainView = null;
    target.ivQueueAddTo = null;
    target.ivQueueEdit = null;

    this.target = null;
  }
}
