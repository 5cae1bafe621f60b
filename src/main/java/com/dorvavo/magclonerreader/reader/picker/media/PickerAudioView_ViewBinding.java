/*
 * Wires PickerAudioView to its inflated layout. The constructor looks up each view by id under a
 * root view, stores typed references in the target's fields, and attaches debounced click
 * listeners that call the target's play, rewind, next and close handlers. The four clickable views
 * are also kept in this object so unbind can detach their listeners. unbind nulls the target's
 * view fields and the listeners, and it may run only once per binding.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvavo.insidecrochet.R;

public class PickerAudioView_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-cleared marker.
   */
  private PickerAudioView target;

  /**
   * The clickable views are held here and not only in the target because the close button has no
   * target field, yet unbind still has to remove its listener.
   */
  private View view7f0a02a3;

  private View view7f0a02a4;

  private View view7f0a02a2;

  private View view7f0a02a0;

  @UiThread
  public PickerAudioView_ViewBinding(PickerAudioView target) {
    // Uses the target view itself as the root to search, for a target that inflated its layout
    // into itself.
    this(target, target);
  }

  @UiThread
  public PickerAudioView_ViewBinding(final PickerAudioView target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout, with a message naming the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.pickerAudioPlay, "field 'mPlayButton' and method 'onClickPlay'");
    target.mPlayButton = Utils.castView(view, R.id.pickerAudioPlay, "field 'mPlayButton'", ImageButton.class);
    view7f0a02a3 = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handed off, which keeps a fast double tap from calling onClickPlay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickerAudioRewind, "field 'mRewindButton' and method 'onClickPrevious'");
    target.mRewindButton = Utils.castView(view, R.id.pickerAudioRewind, "field 'mRewindButton'", ImageButton.class);
    view7f0a02a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickerAudioNext, "field 'mNextButton' and method 'onClickNext'");
    target.mNextButton = Utils.castView(view, R.id.pickerAudioNext, "field 'mNextButton'", ImageButton.class);
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept in this
    // binding.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pickerAudioList, "field 'mListView'", ListView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.pickerAudioSeekBar, "field 'mSeekBar'", SeekBar.class);
    target.mTextViewTrackName = Utils.findRequiredViewAsType(source, R.id.pickerAudioTrackName, "field 'mTextViewTrackName'", TextView.class);
    // The close button has only a handler and no target field.
    view = Utils.findRequiredView(source, R.id.pickerAudioClose, "method 'onClickClose'");
    view7f0a02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerAudioView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayButton = null;
    target.mRewindButton = null;
    target.mNextButton = null;
    target.mListView = null;
    target.mSeekBar = null;
    target.mTextViewTrackName = null;

    // Listeners are detached so the views stop holding anonymous classes that reference the
    // target.
    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
    view7f0a02a4.setOnClickListener(null);
    view7f0a02a4 = null;
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;
  }
}
