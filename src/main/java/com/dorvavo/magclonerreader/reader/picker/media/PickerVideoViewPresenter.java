/*
 * Drives a picker's playback on the player supplied by BasePickerMediaPresenter and keeps the view
 * in step with it. init must run first, because every other method reaches the view through mView.
 * setPicker then chooses the icon, controls and start visibility, decides whether to play at once,
 * and prepares either a local file or the picker's hyperlink. Taps restart playback, the
 * fullscreen button and back key toggle isFullscreen, and the playback-finished callback returns
 * the view to its start state.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.dorvavo.insidecrochet.R;
import com.dorvavo.models.Issue;
import com.dorvavo.models.Picker;
import com.dorvavo.temp.FileTools;

import javax.inject.Inject;

public class PickerVideoViewPresenter extends BasePickerMediaPresenter {

    @Inject
    FileTools mFileTools;

    private View mView;

    private Picker mPicker;

    /**
     * isFullscreen flips on every toggle. isActivity is kept so onPlaybackFinished can rebuild the
     * same start state.
     */
    private boolean isFullscreen, isActivity;

    @Inject
    PickerVideoViewPresenter(){
    }

    void init(View viewPickerVideoView){
        mView = viewPickerVideoView;
        mView.setPlayer(getPlayer());
    }

    void setPicker(Picker picker, Issue issue){
        setPicker(picker, issue, false);
    }

    void setPicker(Picker picker, Issue issue, boolean isActivity){
        mPicker = picker;
        this.isActivity = isActivity;
        setupControls(isActivity);
        // Plays at once in an activity, or for an auto-start type unless a fullscreen hotspot is
        // set. For example, auto-start true with hotspot true, outside an activity, gives false.
        boolean autoStart =
                (picker.getType().isAutoStartVideo() && !picker.getSettings().isFullScreenHotSpot())
                || isActivity;
        getPlayer().setPlayWhenReady(autoStart);
        Uri uri;
        // A downloaded copy for this issue wins over streaming from the hyperlink.
        if (mFileTools.videoExists(issue, picker)) {
            uri = Uri.parse(mFileTools.getVideoPath(issue, picker));
        } else {
            uri = Uri.parse(picker.getHyperlink());
        }
        prepareMedia(uri);
    }

    void pause() {
        getPlayer().setPlayWhenReady(false);
    }

    private void restartVideo() {
        getPlayer().seekTo(0L);
        getPlayer().setPlayWhenReady(true);
        mView.setPlayerVisible(true);
        mView.setIconVisible(false);
    }

    private void setPlayerViewStartState(boolean isActivity) {
        // The icon overlay is shown only when the settings ask for it and not in activity mode,
        // the same condition under which setupControls picks the icon image.
        mView.setIconVisible(mPicker.getSettings().isPlayButtonShown() && !isActivity);
        mView.setControlsEnabled(!mPicker.getSettings().hideControls());
        mView.setPlayerVisible(isActivity || mPicker.getType().isAutoStartVideo());
    }

    private void setupControls(boolean isActivity){
        if (!isActivity && mPicker.getSettings().isPlayButtonShown()) {
            if (mPicker.getType().isAudio()) {
                mView.setIconResource(R.drawable.audio_icon);
            } else {
                mView.setIconResource(R.drawable.video_icon_large);
            }
        }
        setPlayerViewStartState(isActivity);
    }

    @Override
    void onPlaybackFinished() {
        setPlayerViewStartState(isActivity);
    }

    @Override
    void onPlaybackStarted() {
        mView.setPlayerVisible(true);
    }

    public boolean onClick() {
        // Auto-start pickers react only once playback has ended. Other pickers restart from zero
        // on every call. The return value tells the view whether the touch was consumed.
        if (mPicker.getType().isAutoStartVideo()) {
            int state = getPlayer().getPlaybackState();
            if (state == Player.STATE_ENDED) {
                restartVideo();
                return true;
            }
        } else {
            restartVideo();
            return true;
        }
        return false;
    }

    void onFullscreenTogglePress(){
        if (isFullscreen) {
            mView.setFullscreen(false);
            mView.setFullscreenButton(R.drawable.ic_fullscreen);
        } else {
            mView.setFullscreen(true);
            mView.setFullscreenButton(R.drawable.ic_fullscreen_exit);
        }
        // Flipped after the view update, so the icon set above shows the action the next press
        // will take.
        isFullscreen = !isFullscreen;
    }

    boolean onBackPressed(){
        if(isFullscreen){
            onFullscreenTogglePress();
            return true;
        }
        return false;
    }

    @Override
    Context getContext() {
        return mView.getViewContext();
    }

    public void start() {
        getPlayer().setPlayWhenReady(true);
        mView.setPlayerVisible(true);
    }

    interface View {

        Context getViewContext();

        void setControlsEnabled(boolean showControls);

        void setFullscreen(boolean fullscreen);

        void setFullscreenButton(@DrawableRes int icon);

        void setIconResource(@DrawableRes int iconResource);

        void setIconVisible(boolean visible);

        void setPlayer(ExoPlayer exoPlayer);

        void setPlayerVisible(boolean visible);
    }
}
