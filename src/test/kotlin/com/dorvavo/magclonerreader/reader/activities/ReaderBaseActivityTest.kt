package com.dorvavo.magclonerreader.reader.activities

import android.view.View
import com.dorvavo.insidecrochet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReaderBaseActivityTest {
    @Test
    fun aTapOnTheBackgroundClosesTheThumbnails() {
        val activity = Robolectric.buildActivity(ReaderBaseActivity::class.java).setup().get()
        val thumbnails = activity.findViewById<View>(R.id.reader_thumbnails)
        assertEquals(View.VISIBLE, thumbnails.visibility)
        activity.window.decorView.performClick()
        assertEquals(View.GONE, thumbnails.visibility)
    }
}
