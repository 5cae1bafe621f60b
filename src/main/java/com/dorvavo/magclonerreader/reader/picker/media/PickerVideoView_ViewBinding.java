/*
 * Binds a PickerVideoView's player view, icon and fullscreen button from a source view, and wires
 * the button to onFullscreenClick. The constructor writes the target's fields. unbind clears those
 * fields, removes the click listener and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.media3.ui.PlayerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvavo.insidecrochet.R;

public class PickerVideoView_ViewBinding implements Unbinder {
  private PickerVideoView target;

  private View viewFullscreen;

  @UiThread
  public PickerVideoView_ViewBinding(PickerVideoView target) {
    // The one-argument form searches the target itself for the views.
    this(target, target);
  }

  @UiThread
  public PickerVideoView_ViewBinding(final PickerVideoView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted field name goes into the
    // message.
    target.mExoPlayerView = Utils.findRequiredViewAsType(source, R.id.view_picker_video_exo_player, "field 'mExoPlayerView'", PlayerView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.view_picker_video_exo_icon, "field 'mImageView'", ImageView.class);
    // The fullscreen id comes from the core module's R, not this app's.
    view = Utils.findRequiredView(source, com.dorvavo.core.R.id.exo_fullscreen, "field 'mImageButtonFullscreen' and method 'onFullscreenClick'");
    target.mImageButtonFullscreen = Utils.castView(view, com.dorvavo.core.R.id.exo_fullscreen, "field 'mImageButtonFullscreen'", ImageButton.class);
    // Kept so that unbind can remove the listener again.
    viewFullscreen = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls onFullscreenClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullscreenClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExoPlayerView = null;
    target.mImageView = null;
    target.mImageButtonFullscreen = null;

    viewFullscreen.setOnClickListener(null);
    viewFullscreen = null;
  }
}
