/*
 * Drives the audio picker view under Robolectric with real media files written to app storage, and
 * reads the presenter's player, the view's widgets and the shadowed audio manager. Each test first
 * opens a track list with one of the open helpers. That helper attaches the view, hands it the
 * list and settles the main looper. The test then clicks buttons or calls the view and presenter
 * directly, and waits on player states with idleUntil. The tests cover track order, source choice,
 * progress scheduling, list labels, visibility and release.
 */
package com.dorvavo.magclonerreader.reader.picker.media

import android.graphics.Typeface
import android.media.AudioManager
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dorvavo.*
import com.dorvavo.insidecrochet.R
import com.dorvavo.models.*
import com.sun.net.httpserver.HttpServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PickerAudioViewTest {
    /**
     * JUnit builds a fresh test instance for each test, so each test gets its own activity, view
     * and player.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The shadow records the last focus request and the last abandoned listener, which lets tests
     * check that the focus taken for playback is handed back.
     */
    private val focus = shadowOf(activity.getSystemService(AudioManager::class.java))
    private lateinit var view: PickerAudioView
    /**
     * This is read through the presenter on every access, so it follows whichever player the
     * presenter currently holds.
     */
    private val player get() = view.mPresenter.player
    private var server: HttpServer? = null

    /**
     * Settling first runs any queued main-thread work before the view is stopped. The server, when
     * a test started one, is stopped with no grace delay.
     */
    @After fun tearDown() { settle(); view.stop(); server?.stop(0) }

    private fun file(name: String) = File(activity.filesDir, name).apply { parentFile!!.mkdirs(); writeBytes(wav(20.0)) }.path
    /**
     * Each name gets its own file named after its index and a page of twice the index. For names
     * "Intro" and "Outro" this gives pages 0 and 2, which the list shows as "Page 1" and "Page 3".
     */
    private fun open(vararg names: String?) = names.mapIndexed { i, n -> Picker(n, file("$i.wav"), i * 2) }.also { open(it) }
    /**
     * The list is copied into an ArrayList for the view. The issue id 7 decides the download
     * folder that the source-choice test fills, magazines/issues/7/pickers.
     */
    private fun open(t: List<Picker>, v: PickerAudioView = PickerAudioView(activity)) {
        view = v
        activity.setContentView(FrameLayout(activity).apply { addView(v) })
        v.setPickerArray(ArrayList(t), Issue().apply { id = 7 })
        settle()
    }
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(v: View) { v.performClick(); settle() }
    private fun state(s: Int) = idleUntil { player.playbackState == s }
    /**
     * This is the resource the play button's current drawable was created from, so it tells the
     * play icon from the pause icon.
     */
    private fun icon() = shadowOf(view.mPlayButton.drawable).createdFromResId
    private fun name() = view.mTextViewTrackName.text.toString()
    /**
     * Each list row becomes "name|page", with a leading "*" when the name is bold, which marks the
     * current track.
     */
    private fun rows() = settle().let { (0 until view.mListView.childCount).map { view.mListView.getChildAt(it) as ViewGroup }.map { r ->
        val t = r.getChildAt(0) as TextView
        (if (t.typeface?.style == Typeface.BOLD) "*" else "") + t.text + "|" + (r.getChildAt(1) as TextView).text
    } }

    @Test fun playsTheFirstTrackToItsEnd() {
        open("Intro", "Outro")
        var readyIcon = 0
        // The icon is captured at READY, because by the time the test sees ENDED the play icon is
        // back.
        player.addListener(object : Player.Listener { override fun onPlaybackStateChanged(s: Int) { if (s == Player.STATE_READY) readyIcon = icon() } })
        click(view.mPlayButton)
        state(Player.STATE_ENDED)
        assertEquals(R.drawable.ic_audio_pause, readyIcon)
        assertEquals("Intro", name())
        assertEquals(listOf("*Intro|Page 1", "Outro|Page 3"), rows())
        // After the end, both the seek bar's maximum and its progress equal the player's duration.
        assertEquals(List(2) { player.duration.toInt() }, listOf(view.mSeekBar.max, view.mSeekBar.progress))
        assertEquals(R.drawable.ic_audio_play, icon())
        assertSame(focus.lastAudioFocusRequest.listener, focus.lastAbandonedAudioFocusListener)
    }

    @Test fun playsTheDownloadedFileElseTheLink() {
        // Port 0 makes the system pick a free port. The handler serves the same wav bytes for any
        // path.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(wav(3.0)) } }
            start()
        }
        val url = "http://127.0.0.1:${server!!.address.port}/"
        val t = listOf(Picker("a", url + "a.wav"), Picker("b", url + "b.wav"), Picker("c", file("c.wav")))
        open(t)
        // The a.wav file is created here, after the list was opened but before play. So a plays
        // from the downloaded copy, b (which has none) plays from its link, and c plays from its
        // own local path.
        for ((i, uri) in listOf(file("magazines/issues/7/pickers/a.wav"), url + "b.wav", t[2].hyperlink).withIndex()) {
            click(if (i == 0) view.mPlayButton else view.mNextButton)
            // The check is >= READY so that a short clip that has already ENDED also counts.
            idleUntil { player.playbackState >= Player.STATE_READY }
            assertEquals(uri, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        }
    }

    @Test fun nextAndPreviousWrapAndPreviousAfterTwoSecondsRestarts() {
        val t = open("A", "B", "C")
        click(view.mPlayButton)
        // Previous from A, the first track, wraps to C. Next from C wraps to A, and next again
        // gives B.
        for ((button, i) in listOf(view.mRewindButton to 2, view.mNextButton to 0, view.mNextButton to 1)) {
            click(button)
            assertEquals(t[i].name, name())
        }
        state(Player.STATE_ENDED)
        // Setting the key step to progress minus 2500 makes one DPAD_LEFT press move the bar, and
        // so the player, to exactly 2500 ms.
        with(view.mSeekBar) { keyProgressIncrement = progress - 2500; onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        assertEquals(2500L, player.currentPosition)
        // At 2500 ms, which is more than two seconds in, previous restarts B at 0 instead of
        // moving to A.
        view.mRewindButton.performClick()
        assertEquals(0L, player.currentPosition)
        assertEquals("B", name())
        settle()
    }

    @Test fun progressUpdatesAlignToTheNextWholeSecond() {
        var now = 0L to true
        var posted = 0L
        // Overriding the scheduler records the delay of the next progress update instead of
        // posting it.
        val v = object : PickerAudioView(activity) { override fun postDelayedRunnable(a: Runnable, delay: Long) { posted = delay } }
        // The proxy player answers only the position, play state, READY and a zero duration, so
        // each delay below depends only on the scripted values.
        v.mPresenter.mPlayerFactory = BasePickerMediaPresenter.PlayerFactory {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExoPlayer::class.java)) { _, m, _ -> when (m.name) {
                "getCurrentPosition" -> now.first; "getPlayWhenReady" -> now.second; "getPlaybackState" -> Player.STATE_READY; "getDuration" -> 0L; else -> null
            } } as ExoPlayer
        }
        open(listOf(Picker("A")), v)
        // Playing at 3450 waits 550 to reach 4000. Playing at 3900 is only 100 short of 4000, so
        // it waits 1100 for 5000. Paused waits a flat 1000.
        for ((state, delay) in listOf((3450L to true) to 550L, (3900L to true) to 1100L, (3450L to false) to 1000L)) {
            now = state
            v.mPresenter.updateProgress()
            assertEquals(delay, posted)
        }
    }

    @Test fun unnamedTracksAreNumbered() {
        open(null, "Intro", "")
        // Null and empty names both become "Audio track N", where N is the 1-based position. The
        // current-track star is stripped so only the labels are compared.
        assertEquals(listOf("Audio track 1|Page 1", "Intro|Page 3", "Audio track 3|Page 5"), rows().map { it.removePrefix("*") })
    }

    @Test fun rowTapAndStartPlayingPlayThatTrackOutOfRangeIsIgnored() {
        val t = open("A", "B", "C")
        assertFalse(view.isPlaying(t[0]))
        view.toggleVisible()
        view.startPlaying(t[0])
        assertEquals("A" to View.VISIBLE, name() to view.visibility)
        view.mListView.performItemClick(view.mListView.getChildAt(2), 2, 0)
        assertEquals("C", name())
        view.startPlaying(t[1])
        // Index 3 is past the end and -1 is before the start, so neither call changes the track,
        // which stays B.
        listOf(3, -1).forEach(view.mPresenter::startTrack)
        assertEquals("B", name())
        assertTrue(view.isPlaying(t[1]) && !view.isPlaying(t[2]))
    }

    @Test fun closeStopsProgressUntilShownAgainAndStopReleases() {
        open("A")
        click(view.mPlayButton)
        // The player is paused and moved to 5000 ms directly, so the bar can only follow it
        // through the view's own progress updates.
        val p = player.apply { pause(); seekTo(5000) }
        state(Player.STATE_READY)
        assertEquals(5000, view.mSeekBar.progress)
        click(view.findViewById(R.id.pickerAudioClose))
        assertEquals(View.GONE, view.visibility)
        p.seekTo(8000)
        // Three seconds of looper time pass with the view closed, yet the bar stays at 5000, so
        // updates stop while the view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(5000, view.mSeekBar.progress)
        // Showing the view again updates the bar at once to the player's 8000.
        view.toggleVisible()
        assertEquals(8000, view.mSeekBar.progress)
        view.toggleVisible()
        assertEquals(View.GONE, view.visibility)
        // Stopping leaves the player IDLE and abandons the focus listener that was requested.
        view.stop()
        assertEquals(Player.STATE_IDLE, p.playbackState)
        assertSame(focus.lastAudioFocusRequest.listener, focus.lastAbandonedAudioFocusListener)
    }
}
