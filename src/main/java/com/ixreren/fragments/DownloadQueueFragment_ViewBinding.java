/*
 * Connects three views of an inflated layout to the fields of a DownloadQueueFragment. The
 * constructor looks up the queue list, the message text and the pause/resume button. unbind clears
 * those fields and its own target again, so the pair must be used in that order.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class DownloadQueueFragment_ViewBinding<T extends DownloadQueueFragment> implements Unbinder {
  protected T target;

  public DownloadQueueFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not of the requested class. The quoted
    // string names the field in that error.
    target.rvDownloadQueue = Utils.findRequiredViewAsType(source, R.id.rvDownloadQueue, "field 'rvDownloadQueue'", RecyclerView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.downloadsPauseResumeSettings = Utils.findRequiredViewAsType(source, R.id.downloadsPauseResumeSettings, "field 'downloadsPauseResumeSettings'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvDownloadQueue = null;
    target.tvMessage = null;
    target.downloadsPauseResumeSettings = null;

    this.target = null;
  }
}
