/*
 * Callback for an issue tap, with the tapped image and a source label.
 */
package com.dorvavo.pocketmags.interfaces

import android.widget.ImageView
import com.dorvavo.models.Issue

interface OnFeatureItemClick {
    fun onIssueClick(issue: Issue, imageView: ImageView, source: String)
}
