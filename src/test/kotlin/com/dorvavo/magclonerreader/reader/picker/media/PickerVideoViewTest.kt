/*
 * Exercises the video picker view under Robolectric inside a parent frame with a fixed 100×80 size
 * and margins. Each test shows a picker through show, which attaches the view, calls setPicker
 * with issue 7 and settles the looper. Tests then tap, press keys or call the view's methods. They
 * read the presenter's player, the overlay icon and the controller flag, and wait on playback
 * states. The cases cover source choice, auto-start rules, icons and controls, fullscreen layout,
 * and pause, hide and detach.
 */
package com.dorvavo.magclonerreader.reader.picker.media

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.*
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.dorvavo.*
import com.dorvavo.insidecrochet.R
import com.dorvavo.models.*
import com.dorvavo.models.Picker.Settings
import com.dorvavo.models.Picker.Type.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickerVideoViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val parent = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * A property initializer, so the clip is written fresh for each test instance.
     */
    private val clip = file("clip.wav")

    @After fun tearDown() { settle(); parent.removeAllViews() }

    private fun file(name: String) = File(activity.filesDir, name).apply { parentFile!!.mkdirs(); writeBytes(wav(20.0)) }.path
    private fun show(picker: Picker, asActivity: Boolean = false, v: PickerVideoView = PickerVideoView(activity)) = v.also {
        // The odd margins 1, 2, 3, 4 and the 100×80 size let the fullscreen test check that the
        // exact original layout comes back.
        parent.addView(it, FrameLayout.LayoutParams(100, 80).apply { setMargins(1, 2, 3, 4) })
        it.setPicker(picker, Issue().apply { id = 7 }, asActivity)
        settle()
    }
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()
    private val PickerVideoView.player get() = mPresenter.player
    private val PickerVideoView.uri get() = player.currentMediaItem!!.localConfiguration!!.uri.toString()
    /**
     * A single ACTION_DOWN at (1, 1) goes straight to onTouchEvent. Its return value tells whether
     * the view acted on the tap.
     */
    private fun PickerVideoView.tap() = onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    /**
     * Yields 0 while the overlay image is hidden, so "no icon" can be compared like any resource
     * id.
     */
    private fun PickerVideoView.icon() = if (mImageView.visibility == View.VISIBLE) shadowOf(mImageView.drawable).createdFromResId else 0
    private fun PickerVideoView.await(state: Int) = idleUntil { player.playbackState == state }

    @Test fun tapPlaysTheLinkedVideo() {
        // With the play-button setting, the view shows the large video icon and the player
        // controller, and waits for a tap before playing.
        val v = show(Picker("v", clip, settings = Settings(isPlayButtonShown = true)))
        assertEquals(clip, v.uri)
        assertEquals(R.drawable.video_icon_large, v.icon())
        assertTrue(v.mExoPlayerView.useController)
        v.await(Player.STATE_READY)
        assertFalse(v.player.playWhenReady)
        assertTrue(v.tap())
        assertTrue(v.player.playWhenReady)
        assertEquals(0, v.icon())
        v.await(Player.STATE_ENDED)
    }

    @Test fun downloadedFileWinsOverTheLink() {
        val local = file("magazines/issues/7/pickers/a.wav")
        // The link's last path segment, a.wav, matches the file already saved under issue 7's
        // pickers folder, so the view plays the local copy.
        val v = show(Picker("v", "http://localhost:9/x/a.wav"))
        assertEquals(local, v.uri)
        v.await(Player.STATE_READY)
    }

    @Test fun autoStartsWhenAutoStartWithoutHotspotOrAsActivity() {
        fun starts(type: Picker.Type, hotspot: Boolean, asActivity: Boolean) =
            show(Picker("v", clip, type = type, settings = Settings(isFullScreenHotSpot = hotspot)), asActivity).player.playWhenReady
        // An auto-start picker starts on its own unless it has a fullscreen hotspot. Shown as an
        // activity, it starts even with a hotspot, and so does a plain video.
        assertEquals(listOf(true, false, true, true), listOf(starts(AUTO_START_VIDEO, false, false),
            starts(AUTO_START_VIDEO, true, false), starts(AUTO_START_VIDEO, true, true), starts(VIDEO, false, true)))
    }

    @Test fun playIconAndControlsFollowSettings() {
        fun look(type: Picker.Type, settings: Settings, asActivity: Boolean) =
            show(Picker("v", clip, type = type, settings = settings), asActivity).let { it.icon() to it.mExoPlayerView.useController }
        // An audio picker with the play button shows the audio icon. With controlsHidden it has no
        // controller.
        assertEquals(R.drawable.audio_icon to false, look(AUDIO, Settings(isPlayButtonShown = true, controlsHidden = true), false))
        // As an activity, a video shows no overlay icon even when the play-button setting is on.
        assertEquals(0 to true, look(VIDEO, Settings(isPlayButtonShown = true), true))
        assertEquals(0 to true, look(AUTO_START_VIDEO, Settings(), false))
    }

    @Test fun tapRestartsAnAutoStartPickerOnlyAfterItEnded() {
        val v = show(Picker("v", clip, type = AUTO_START_VIDEO))
        // While an auto-start picker is still playing, a tap is not handled.
        assertFalse(v.tap())
        v.await(Player.STATE_ENDED)
        // Once the clip has ended, a tap seeks back to 0 and plays again.
        assertTrue(v.tap())
        assertEquals(0L, v.player.currentPosition)
        assertTrue(v.player.playWhenReady && v.player.playbackState != Player.STATE_ENDED)
    }

    @Test fun fullscreenFillsTheParentUntilPressedAgainOrBack() {
        // The two-argument constructor is the one Android uses when inflating from XML.
        val v = show(Picker("v", clip), v = PickerVideoView(activity, Robolectric.buildAttributeSet().build()))
        val button = v.mImageButtonFullscreen
        assertEquals(View.VISIBLE, button.visibility)
        // Width, height, the four margins, the background colour and the button's icon resource,
        // gathered so one assertEquals compares the whole look.
        fun looks() = (v.layoutParams as FrameLayout.LayoutParams).run { listOf(width, height, leftMargin, topMargin, rightMargin, bottomMargin) } +
            ((v.background as? ColorDrawable)?.color ?: Color.TRANSPARENT) + shadowOf(button.drawable).createdFromResId
        // The view takes focus so the BACK key event reaches it.
        val back = { v.requestFocus(); v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        // BACK is not handled while the view is not fullscreen.
        assertFalse(back())
        // The loop checks both ways out: pressing the button again, and BACK.
        for (leave in listOf({ button.performClick() }, back)) {
            button.performClick()
            settle()
            // Fullscreen fills the parent with no margins on a black background and switches to
            // the exit icon.
            assertEquals(listOf(parent.width, parent.height, 0, 0, 0, 0, Color.BLACK, R.drawable.ic_fullscreen_exit), looks())
            assertTrue(leave())
            settle()
            assertEquals(listOf(100, 80, 1, 2, 3, 4, Color.TRANSPARENT, R.drawable.ic_fullscreen), looks())
        }
    }

    @Test fun pauseHideStartAndDetach() {
        val v = show(Picker("v", clip, type = AUTO_START_VIDEO))
        val p = v.player
        // Pausing and hiding both stop playback, and startPicker resumes it either way.
        for ((action, playing) in listOf<Pair<() -> Unit, Boolean>>({ v.pausePicker() } to false, { v.startPicker() } to true,
                { v.visibility = View.GONE } to false, { v.startPicker() } to true)) {
            action()
            assertEquals(playing, p.playWhenReady)
        }
        // Detaching the view from its parent releases the player back to IDLE.
        parent.removeView(v)
        assertEquals(Player.STATE_IDLE, p.playbackState)
    }
}
