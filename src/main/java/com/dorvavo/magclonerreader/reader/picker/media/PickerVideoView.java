/*
 * Custom view that plays a picker's media through a media3 PlayerView, with an icon overlay and a
 * fullscreen button. It forwards setup, touches, the back key, visibility changes and fullscreen
 * clicks to PickerVideoViewPresenter. The presenter decides what happens and calls back through
 * its View interface to change player visibility, icons, controls and size. Construction inflates
 * and binds the layout before handing this view to the presenter, so the presenter's first
 * callbacks find the bound widgets. Leaving fullscreen needs the layout params captured by the
 * first setLayoutParams call.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvavo.base.application.BaseApplication;
import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.insidecrochet.R;
import com.dorvavo.magclonerreader.reader.interfaces.iPickerLoader;
import com.dorvavo.magclonerreader.reader.picker.PickerBase;
import com.dorvavo.models.Issue;
import com.dorvavo.models.Picker;

import javax.inject.Inject;

public class PickerVideoView extends PickerBase implements PickerVideoViewPresenter.View, iPickerLoader {

    public static final int SHOW_THUMBNAILS = -100;

    @BindView(R.id.view_picker_video_exo_player)
    PlayerView mExoPlayerView;

    @BindView(R.id.view_picker_video_exo_icon)
    ImageView mImageView;

    @BindView(com.dorvavo.core.R.id.exo_fullscreen)
    ImageButton mImageButtonFullscreen;

    @Inject
    PickerVideoViewPresenter mPresenter;

    /**
     * Holds a copy of the margins and size from the first setLayoutParams call, which
     * setFullscreen restores when fullscreen ends.
     */
    private FrameLayout.LayoutParams mStartLayoutParams;

    public PickerVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public PickerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes default style attribute 0, then follows the same init path as the other
        // constructors.
        this(context, attrs, 0);
    }

    public PickerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * @param picker Picker to setup PickerVideoView with
     * @param issue Issue the picker belongs to (needed to get path of offline files)
     */
    public void setPicker(Picker picker, Issue issue) {
        mPresenter.setPicker(picker, issue);
    }

    /**
     * @param picker Picker to setup PickerVideoView with
     * @param issue Issue the picker belongs to (needed to get path of offline files)
     * @param isActivity Whether the picker is shown as an activity or not
     */
    public void setPicker(Picker picker, Issue issue, boolean isActivity) {
        mPresenter.setPicker(picker, issue, isActivity);
    }

    /**
     * mPresenter is dereferenced here, so injection must have set it before init runs. The UI is
     * bound first because presenter.init immediately hands the player to mExoPlayerView.
     */
    private void init() {
        initUi();
        mPresenter.init(this);
    }

    private void initUi() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_picker_video_exo, this, true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Binding must come before setFullscreenButtonVisibility below, which reads
        // mImageButtonFullscreen.
        ButterKnife.bind(this);
        // media3's controller keeps its fullscreen button hidden until asked to show it.
        setFullscreenButtonVisibility(true);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ties the presenter's release to the view leaving the window, in addition to the explicit
        // release() below.
        mPresenter.release();
    }

    @OnClick(com.dorvavo.core.R.id.exo_fullscreen)
    void onFullscreenClick() {
        mPresenter.onFullscreenTogglePress();
    }

    @Override
    protected void onInject() {
        // Assumes the application object is a BaseApplication. The view component built with this
        // view's context injects mPresenter and the PickerBase fields.
        BaseApplication application = (BaseApplication) getContext().getApplicationContext();
        application.getAppComponent()
                .plusViewComponent(new ViewModule(getContext()))
                .inject(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events the superclass leaves unconsumed reach the presenter, and that happens for
        // every such event, not only a completed tap. onClick returns true when it restarted
        // playback, which claims the event.
        if (!super.onTouchEvent(event)) {
            return mPresenter.onClick();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves fullscreen first; otherwise it goes on to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPresenter.onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both pause, and this callback also fires when an ancestor changes
        // visibility. Becoming visible again does not resume playback.
        if (visibility != VISIBLE) {
            mPresenter.pause();
        }
    }

    @Override
    public void pausePicker() {
        mPresenter.pause();
    }

    public void release() {
        mPresenter.release();
    }

    @Override
    public void setControlsEnabled(boolean showControls) {
        mExoPlayerView.setUseController(showControls);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // The cast assumes FrameLayout params. The same params object is edited in place and then
        // laid out again.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (fullscreen) {
            View parent = (View) getParent();
            layoutParams.setMargins(0,0,0,0);
            // Takes the parent's current laid-out size with zero margins; for example, a 1080x1920
            // parent gives a 1080x1920 view.
            layoutParams.width = parent.getWidth();
            layoutParams.height = parent.getHeight();
            setBackgroundColor(Color.BLACK);
        } else {
            // Restores from mStartLayoutParams, which is null unless setLayoutParams has run at
            // least once.
            layoutParams.setMargins(mStartLayoutParams.leftMargin, mStartLayoutParams.topMargin, mStartLayoutParams.rightMargin, mStartLayoutParams.bottomMargin);
            layoutParams.width = mStartLayoutParams.width;
            layoutParams.height = mStartLayoutParams.height;
            setBackgroundColor(Color.TRANSPARENT);
        }
        requestLayout();
    }

    @Override
    public void setFullscreenButton(@DrawableRes int icon) {
        mImageButtonFullscreen.setImageResource(icon);
    }

    void setFullscreenButtonVisibility(boolean shown) {
        mImageButtonFullscreen.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public void setIconResource(@DrawableRes int resource) {
        mImageView.setImageResource(resource);
    }

    @Override
    public void setIconVisible(boolean visible) {
        mImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Remember the first layout so fullscreen can be left again
        if (mStartLayoutParams == null) {
            // Copies the values into a new object because setFullscreen later edits the live
            // params returned by getLayoutParams. Keeping that reference would lose the original
            // size and margins.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            mStartLayoutParams = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            mStartLayoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    @Override
    public void setPlayer(ExoPlayer exoPlayer) {
        mExoPlayerView.setPlayer(exoPlayer);
    }

    @Override
    public void setPlayerVisible(boolean visible) {
        mExoPlayerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPosition(long position) {
        mPresenter.setPosition(position);
    }

    public long getCurrentPosition() {
        return mPresenter.getCurrentPosition();
    }

    @Override
    public void startPicker() {
        mPresenter.start();
    }
}
