/*
 * Wraps a lazily built ExoPlayer and ties its state to system audio focus for the picker
 * presenters. Subclasses supply the Context the player is built with. They receive
 * onPlaybackStarted when the player becomes ready, and onPlaybackFinished when it ends or focus is
 * lost for good. getPlayer builds the player on first use through mPlayerFactory and registers
 * this class as its listener. release tears the player down and drops focus, and the next
 * getPlayer call then builds a fresh player.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.dorvavo.core.utils.AppInfo;

import javax.inject.Inject;

abstract class BasePickerMediaPresenter implements Player.Listener {

	@Inject
	AudioManager mAudioManager;
	@Inject
	AppInfo mAppInfo;
	@Nullable
	private ExoPlayer mPlayer;

	/**
	 * Package-visible and reassignable, so code in this package can change how players are built;
	 * it is read only while no player exists.
	 */
	PlayerFactory mPlayerFactory = new PlayerFactoryImpl();

	/**
	 * Acts only on permanent focus loss, which pauses playback and treats it as finished; gain and
	 * transient loss leave the player untouched.
	 */
	private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					break;

				case AudioManager.AUDIOFOCUS_LOSS:
					if (mPlayer != null) {
						mPlayer.setPlayWhenReady(false);
					}
					onPlaybackFinished();
					break;

				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					break;
			}
		}
	};

	private void createPlayer() {
		mPlayer = mPlayerFactory.getPlayer();
		mPlayer.addListener(this);
	}

	abstract Context getContext();


	@Override
	public void onPlaybackStateChanged(final int playbackState) {
		Player.Listener.super.onPlaybackStateChanged(playbackState);
		// Focus is dropped when a track ends and requested again each time the player reaches
		// READY, so resuming after a pause or seek asks for focus once more.
		if (playbackState == Player.STATE_ENDED) {
			mAudioManager.abandonAudioFocus(afChangeListener);
			onPlaybackFinished();
		} else if (playbackState == Player.STATE_READY) {
			mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN);
			onPlaybackStarted();
		}
	}

	@Override
	public void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {

	}

	abstract void onPlaybackStarted();

	abstract void onPlaybackFinished();

	void release() {
		if (mPlayer != null) {
			mPlayer.setPlayWhenReady(false);
			mPlayer.release();
			// Clearing the field lets getPlayer build a new player later and keeps
			// getCurrentPosition away from the released one.
			mPlayer = null;
		}
		mAudioManager.abandonAudioFocus(afChangeListener);
	}

	/**
	 * Never returns null: the first call builds the player, which needs getContext to already
	 * return a usable Context.
	 */
	ExoPlayer getPlayer() {
		if (mPlayer == null) {
			createPlayer();
		}
		return mPlayer;
	}

	void setPosition(final long position) {
		getPlayer().seekTo(position);
	}

	/**
	 * Replaces whatever item the player held; prepare starts loading, and the READY state that
	 * follows triggers the focus request and onPlaybackStarted.
	 */
	void prepareMedia(final Uri uri) {
		MediaItem mediaItem = MediaItem.fromUri(uri);
		getPlayer().setMediaItem(mediaItem);
		getPlayer().prepare();
	}

	/**
	 * Unlike getPlayer, this does not build a player; with none it reports 0.
	 */
	public long getCurrentPosition() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		}

		return 0;
	}

	interface PlayerFactory {
		ExoPlayer getPlayer();
	}

	/**
	 * Calls the outer presenter's getContext, so building through it has the same ordering need as
	 * getPlayer.
	 */
	private class PlayerFactoryImpl implements PlayerFactory {
		@Override
		public ExoPlayer getPlayer() {
			return new ExoPlayer.Builder(getContext()).build();
		}
	}
}
