/*
 * Drives the audio picker: it keeps the list of picker tracks, the index of the current one and a
 * list adapter, and plays the chosen track through the base class's player. A caller first passes
 * the view to init, then the track list to setPickerArray, which names unnamed tracks and builds
 * the adapter; tracks can be started only after that. startPlaying uses a local file when one
 * exists, otherwise the picker's hyperlink, and shows the view. updateProgress keeps the seek bar
 * in step by rescheduling itself on the view about once a second while the player is loaded and
 * the view is visible.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.media3.common.Player;

import com.dorvavo.core.utils.FilePathBuilder;
import com.dorvavo.core.utils.MCLog;
import com.dorvavo.insidecrochet.R;
import com.dorvavo.models.Issue;
import com.dorvavo.models.Picker;

import java.util.ArrayList;

import javax.inject.Inject;

public class PickerAudioViewPresenter extends BasePickerMediaPresenter {
	private static final String TAG = "PickerAudioViewPresenter";
	/**
	 * In milliseconds: once playback is past 2 seconds, previous rewinds instead of going back a
	 * track.
	 */
	private static final int MIN_PROGRESS_FOR_SKIP = 2000;
	/**
	 * Separate from the base class field of the same name; the base class's focus calls use its
	 * own field, and both fields are filled at construction.
	 */
	@Inject
	AudioManager mAudioManager;
	@Inject
	FilePathBuilder mFilePathBuilder;
	private View mView;
	private Adapter mAdapter;
	private ArrayList<Picker> mArray;
	/**
	 * -1 means no current track; otherwise it is an index into mArray, and the adapter shows that
	 * row in bold.
	 */
	private int mIndexPlaying = -1;
	private Issue mIssue;

	@Inject
	PickerAudioViewPresenter() {
	}

	private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					break;

				case AudioManager.AUDIOFOCUS_LOSS:
					mAudioManager.abandonAudioFocus(afChangeListener);
					break;

				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					break;
			}
		}
	};

	private void createAdapter() {
		mAdapter = new Adapter();
		mView.setAdapter(mAdapter);
	}

	/**
	 * Wraps around: with three tracks, index 2 gives 0, and -1 also gives 0.
	 */
	private int getNextTrackIndex() {
		if (mIndexPlaying + 1 < mArray.size()) {
			return mIndexPlaying + 1;
		}
		return 0;
	}

	/**
	 * Wraps around: with three tracks, index 0 gives 2, and -1 also gives 2.
	 */
	private int getPreviousTrackIndex() {
		if (mIndexPlaying - 1 > -1) {
			return mIndexPlaying - 1;
		}
		return mArray.size() - 1;
	}

	/**
	 * Counts as playing only when loaded and set to play; a buffering or paused player does not
	 * count.
	 */
	private boolean isPlaying() {
		return getPlayer().getPlaybackState() == Player.STATE_READY && getPlayer().getPlayWhenReady();
	}

	private void rewind() {
		getPlayer().seekTo(0);
		mView.setSeekbarProgress(0);
	}

	@Override
	Context getContext() {
		return mView.getViewContext();
	}

	void init(final View view) {
		mView = view;
		updateProgress();
	}

	/**
	 * Requires a list from setPickerArray. False while no track is current.
	 */
	boolean isPickerPlaying(Picker picker) {
		return mIndexPlaying != -1 && mArray.get(mIndexPlaying).equals(picker);
	}

	void close() {
		mView.hide();
		mView.removeAudioCallback(updateProgressAction);
	}

	void previous() {
		if (getPlayer().getCurrentPosition() > MIN_PROGRESS_FOR_SKIP) {
			rewind();
		} else {
			startTrack(getPreviousTrackIndex());
		}
	}

	void togglePlaying() {
		if (getPlayer().getPlaybackState() == Player.STATE_IDLE) {
			// Reset so that, after the player went idle, startPlaying does not take track 0 as
			// already current and skip loading it.
			mIndexPlaying = -1;
			startTrack(0);
		} else {
			getPlayer().setPlayWhenReady(!isPlaying());
		}
	}

	void next() {
		startTrack(getNextTrackIndex());
	}


	void onDestroy() {
		mView.removeAudioCallback(updateProgressAction);
	}

	@Override
	void onPlaybackFinished() {
		mView.setPlayButtonImage(R.drawable.ic_audio_play);
		updateProgress();
	}

	@Override
	void onPlaybackStarted() {
		mView.setPlayButtonImage(R.drawable.ic_audio_pause);
		updateProgress();
	}

	void setPickerArray(final ArrayList<Picker> pickers, final Issue issue) {
		mIssue = issue;
		// A null or empty list leaves the previous tracks and adapter in place, though the issue
		// is still replaced.
		if (pickers != null && pickers.size() != 0) {
			mArray = pickers;
			// Numbering follows list position, so an unnamed third track gets the audio_track
			// string followed by 3; named tracks still advance the count.
			int i = 1;
			for (Picker picker : pickers) {
				if (picker.getName() == null || picker.getName().equals("")) {
					picker.setName(getContext().getString(R.string.audio_track) + " " + i);
				}
				i++;
			}
			mView.setSkipButtonsEnabled(pickers.size() > 1);
			createAdapter();
		}
	}

	/**
	 * @param picker audio track to play
	 */
	void startPlaying(@NonNull Picker picker) {
		if (picker == null) {
			MCLog.e(TAG, "Picker is null");
			return;
		}
		// indexOf uses equals; a picker not in the list gives -1, which matches the no-track
		// value, so with nothing current such a call returns here.
		if (mIndexPlaying == mArray.indexOf(picker)) {
			MCLog.v(TAG, "Track is already playing");
			return;
		}

		mIndexPlaying = mArray.indexOf(picker);

		try {
			mAdapter.notifyDataSetChanged();
			mView.scrollToPosition(mIndexPlaying);

			mView.setTrackName(picker.getName());
			Uri uri;
			// Prefers the downloaded file for this issue and picker and falls back to streaming
			// from the hyperlink.
			if (mFilePathBuilder.getPickerFile(mIssue, picker).exists()) {
				uri = Uri.parse(mFilePathBuilder.getPickerPath(mIssue, picker));
			} else {
				uri = Uri.parse(picker.getHyperlink());
			}

			prepareMedia(uri);

			getPlayer().setPlayWhenReady(true);
		} catch (Exception e) {
			e.printStackTrace();
			MCLog.e(TAG, "Error loading audio");
			// Nothing is current, so the row and name clear and picking the track again retries.
			mIndexPlaying = -1;
			mAdapter.notifyDataSetChanged();
			mView.setTrackName(null);
		}
		// Runs after both success and failure, so the panel opens either way.
		mView.show();
	}

	/**
	 * @param position index of track to play
	 */
	void startTrack(int position) {
		if (position > mArray.size() - 1 || position < 0) {
			MCLog.e(TAG, "Track position out of bounds");
			return;
		}
		startPlaying(mArray.get(position));
	}

	void updateProgress() {
		// Dropping any pending run first keeps only one update chain alive, since several callers
		// start this method.
		mView.removeAudioCallback(updateProgressAction);
		if (!mView.isVisible()) {
			return;
		}

		long position = 0;
		long duration = 0;

		// getPlayer builds the player if none exists, which is why mView must be set before the
		// first visible update.
		if (getPlayer() != null) {
			position = getPlayer().getCurrentPosition();
			duration = getPlayer().getDuration();
		}
		// Both values are in milliseconds and are cast to int for the seek bar.
		mView.setSeekbarDuration((int) duration);
		mView.setSeekbarProgress((int) position);

		int state = getPlayer() == null ? Player.STATE_IDLE : getPlayer().getPlaybackState();

		// If we're playing, schedule next progress update.
		if (state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
			long delayMs = 1000L;
			// Example: at position 3450 the next update comes in 550 ms; at 3900 only 100 ms
			// remain, under the 200 ms floor, so it waits 1100 ms. Paused or buffering players
			// keep the flat 1000 ms.
			if (getPlayer().getPlayWhenReady() && state == Player.STATE_READY) {
				// Calculate the number of milliseconds until the next full second, so
				// the counter can be updated at just the right time.
				long timeToNextUpdate = delayMs - (position % delayMs);

				// Skip to the following second if the next one is too close
				if (timeToNextUpdate < (delayMs / 5)) {
					timeToNextUpdate += delayMs;
				}

				delayMs = timeToNextUpdate;
			}
			mView.postDelayedRunnable(updateProgressAction, delayMs);
		}
	}

	private final Runnable updateProgressAction = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	interface View {
		Context getViewContext();

		void show();

		void hide();

		void setPlayButtonImage(@DrawableRes int resId);

		void scrollToPosition(int index);

		boolean isVisible();

		void setTrackName(String name);

		void setSkipButtonsEnabled(boolean isEnabled);

		void setSeekbarProgress(int progress);

		void setSeekbarDuration(int duration);

		void removeAudioCallback(Runnable action);

		void postDelayedRunnable(Runnable action, long delay);

		void setAdapter(Adapter adapter);
	}

	class Adapter extends BaseAdapter {

		public int getCount() {
			return mArray.size();
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0L;
		}

		public android.view.View getView(int i, android.view.View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Rows are recycled; the holder stored in the view's tag saves repeated view lookups.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.reader_audio_row, viewGroup, false);
				viewHolder.title = view.findViewById(R.id.pickerAudioRowTitle);
				viewHolder.subTitle = view.findViewById(R.id.pickerAudioRowSubTitle);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.title.setText(mArray.get(i).getName());
			// A stored page number of 0 is shown as page 1.
			viewHolder.subTitle.setText(getContext().getString(R.string.page) + " " + (mArray.get(i).getPageNumber() + 1));

			// Every row sets its typeface, so a recycled row that was bold for an earlier track
			// turns normal again.
			if (i == mIndexPlaying) {
				viewHolder.title.setTypeface(null, Typeface.BOLD);
				viewHolder.subTitle.setTypeface(null, Typeface.BOLD);
			} else {
				viewHolder.title.setTypeface(null, Typeface.NORMAL);
				viewHolder.subTitle.setTypeface(null, Typeface.NORMAL);
			}

			return view;
		}

		private class ViewHolder {
			TextView title;
			TextView subTitle;
		}
	}
}
