/*
 * Sets a debounced click listener on the reader activity's root view that forwards clicks to
 * onClickThumbnailBackground, and removes it on unbind.
 */
package com.dorvavo.magclonerreader.reader.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class ReaderBaseActivity_ViewBinding implements Unbinder {
  private ReaderBaseActivity target;

  private View viewSource;

  @UiThread
  public ReaderBaseActivity_ViewBinding(ReaderBaseActivity target) {
    // The window's decor view is the source, so clicks anywhere on the window reach the listener.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderBaseActivity_ViewBinding(final ReaderBaseActivity target, View source) {
    this.target = target;

    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickThumbnailBackground();
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this so the listener is removed.
   */
  @CallSuper
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
