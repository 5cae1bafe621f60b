/*
 * Android view for the audio picker, holding a track list, play, previous and next buttons, a
 * track title and a seek bar. It builds its own dependencies through the application's component,
 * inflates its layout and hands itself to the injected presenter. The presenter then drives it
 * through the PickerAudioViewPresenter.View methods. User input is forwarded to the presenter.
 * show, hide and the attach and detach callbacks start or stop the presenter's periodic progress
 * updates, which run as delayed runnables on this view's message queue.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvavo.base.application.BaseApplication;
import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.insidecrochet.R;
import com.dorvavo.models.Issue;
import com.dorvavo.models.Picker;

import java.util.ArrayList;

import javax.inject.Inject;

public class PickerAudioView extends LinearLayout implements PickerAudioViewPresenter.View {

	@BindView(R.id.pickerAudioList)
	ListView mListView;
	@BindView(R.id.pickerAudioRewind)
	ImageButton mRewindButton;
	@BindView(R.id.pickerAudioNext)
	ImageButton mNextButton;
	@BindView(R.id.pickerAudioPlay)
	ImageButton mPlayButton;
	@BindView(R.id.pickerAudioTrackName)
	TextView mTextViewTrackName;
	@BindView(R.id.pickerAudioSeekBar)
	SeekBar mSeekBar;

	@Inject
	PickerAudioViewPresenter mPresenter;
	/**
	 * Set by the window callbacks; isVisible needs it, so progress updates stop while the view is
	 * detached even if it is marked visible.
	 */
	private boolean isAttachedToWindow;
	LayoutInflater mLayoutInflater;

	public PickerAudioView(Context context) {
		super(context);
		((BaseApplication) context.getApplicationContext()).getAppComponent()
				.plusViewComponent(new ViewModule(context))
				.inject(this);
		mLayoutInflater = LayoutInflater.from(context);
		initUi();
		// Runs last because the presenter needs the bound views; its first updateProgress returns
		// at once, since the view is not yet attached.
		mPresenter.init(this);
	}

	private void initUi() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.reader_audio, this, true);
		ButterKnife.bind(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, android.view.View v, int position, long id) {
				mPresenter.startTrack(position);
			}
		});

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// Only the user's touches seek; the update loop's own setProgress calls arrive
				// with fromUser false and do not seek again. Progress is in milliseconds because
				// the maximum is set to the track duration.
				if (fromUser) {
					mPresenter.setPosition(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {

			}
		});
	}

	public void stop() {
		mPresenter.release();
	}

	@Override
	public Context getViewContext() {
		return getContext();
	}

	@Override
	public void show() {
		// The early return keeps a repeated show from replaying the enter animation.
		if (getVisibility() == VISIBLE) {
			return;
		}
		setVisibility(VISIBLE);
		Animation enter = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter);
		startAnimation(enter);

		// Restarts the progress loop, which stops by itself once the view is no longer visible.
		mPresenter.updateProgress();
	}

	@Override
	public void hide() {
		if (getVisibility() == GONE) {
			return;
		}
		setVisibility(GONE);
		Animation exit = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
		startAnimation(exit);
	}

	@Override
	public void setPlayButtonImage(@DrawableRes int resId) {
		mPlayButton.setImageResource(resId);
	}

	@Override
	public void scrollToPosition(final int index) {
		mListView.smoothScrollToPosition(index);
	}

	@Override
	public boolean isVisible() {
		return getVisibility() == VISIBLE && isAttachedToWindow;
	}

	@Override
	public void setTrackName(final String name) {
		mTextViewTrackName.setText(name);
	}

	@Override
	public void setSkipButtonsEnabled(final boolean isEnabled) {
	}

	@Override
	public void setSeekbarProgress(final int progress) {
		mSeekBar.setProgress(progress);
	}

	@Override
	public void setSeekbarDuration(final int duration) {
		mSeekBar.setMax(duration);
	}

	@Override
	public void removeAudioCallback(final Runnable action) {
		removeCallbacks(action);
	}

	public void setPickerArray(ArrayList<Picker> array, Issue issue) {
		mPresenter.setPickerArray(array, issue);
	}

	@Override
	public void setAdapter(final PickerAudioViewPresenter.Adapter adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * @param picker audio picker to check
	 * @return whether the picker is the current track
	 */
	public boolean isPlaying(final Picker picker) {
		return mPresenter.isPickerPlaying(picker);
	}

	/**
	 * @param picker audio picker to start playing
	 */
	public void startPlaying(final Picker picker) {
		mPresenter.startPlaying(picker);
	}

	/**
	 * Show if dialog is currently hidden or hide if currently showing a dialog
	 */
	public void toggleVisible() {
		// Only GONE counts as hidden here; an INVISIBLE view goes through hide and becomes GONE.
		if (getVisibility() == GONE) {
			show();
		} else {
			hide();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttachedToWindow = true;
		mPresenter.updateProgress();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isAttachedToWindow = false;
		// Removes the pending progress update so it does not run after the window is gone;
		// releasing the player is left to stop.
		mPresenter.onDestroy();
	}

	@Override
	public void postDelayedRunnable(final Runnable action, final long delay) {
		postDelayed(action, delay);
	}

	@OnClick(R.id.pickerAudioClose)
	void onClickClose() {
		mPresenter.close();
	}

	@OnClick(R.id.pickerAudioRewind)
	void onClickPrevious() {
		mPresenter.previous();
	}

	@OnClick(R.id.pickerAudioPlay)
	void onClickPlay() {
		mPresenter.togglePlaying();
	}

	@OnClick(R.id.pickerAudioNext)
	void onClickNext() {
		mPresenter.next();
	}

}
