/*
 * Checks under Robolectric that the reader activity opens with its thumbnail strip visible and
 * hides it after a click on the window's root view.
 */
package com.dorvavo.magclonerreader.reader.activities

import android.os.Looper
import android.view.View
import com.dorvavo.insidecrochet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReaderBaseActivityTest {
    @Test
    fun aTapOnTheBackgroundClosesTheThumbnails() {
        val activity = Robolectric.buildActivity(ReaderBaseActivity::class.java).setup().get()
        val thumbnails = activity.findViewById<View>(R.id.reader_thumbnails)
        assertEquals(View.VISIBLE, thumbnails.visibility)
        // The decor view is the window's outermost view, so clicking it stands for a tap on the
        // background rather than on any child view.
        activity.window.decorView.performClick()
        shadowOf(Looper.getMainLooper()).idle() // lets ButterKnife take clicks again
        assertEquals(View.GONE, thumbnails.visibility)
    }
}
