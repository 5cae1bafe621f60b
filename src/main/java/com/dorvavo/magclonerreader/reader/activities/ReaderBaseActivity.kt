/*
 * An open base activity for the reader that sets the reader layout and binds the ButterKnife
 * fields of its subclasses. A tap on the thumbnail background hides the thumbnail overlay by
 * setting it GONE.
 */
package com.dorvavo.magclonerreader.reader.activities

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.dorvavo.core.ui.BaseActivity
import com.dorvavo.insidecrochet.R

/** The reader's frame: its content holds the page-thumbnail overlay. */
open class ReaderBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        ButterKnife.bind(this)
    }

    fun onClickThumbnailBackground() {
        findViewById<View>(R.id.reader_thumbnails).visibility = View.GONE
    }
}
