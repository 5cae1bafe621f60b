/*
 * Singleton file queries for issues: a download percentage counted from the pages folder, and
 * picker file checks and paths, all built by FilePathBuilder.
 */
package com.dorvavo.temp

import com.dorvavo.core.utils.FilePathBuilder
import com.dorvavo.models.Issue
import com.dorvavo.models.Picker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileTools @Inject constructor(private val filePathBuilder: FilePathBuilder) {
    /** The share of the [pageCount] pages that are in the issue's pages folder. */
    fun getIssueDownloadPercentage(issue: Issue, pageCount: Int = issue.pageCount): Int {
        // Zero or a negative count returns 0, avoiding division by zero.
        if (pageCount <= 0) {
            return 0
        }
        // list() is null when the folder is missing, which counts as 0. Every entry in the folder
        // counts.
        val downloaded = filePathBuilder.getPagesFolder(issue).list()?.size ?: 0
        // Integer division truncates and the result is capped: 60 files of 120 give 50, 99 of 100
        // give 99, and 130 of 120 give 100.
        return minOf(100, downloaded * 100 / pageCount)
    }

    fun videoExists(issue: Issue, picker: Picker) = filePathBuilder.getPickerFile(issue, picker).exists()

    fun getVideoPath(issue: Issue, picker: Picker) = filePathBuilder.getPickerPath(issue, picker)
}
