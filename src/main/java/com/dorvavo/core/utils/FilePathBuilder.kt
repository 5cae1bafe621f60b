/*
 * Builds the file locations of an issue's pages and picker media. Each call reads the storage
 * setting again, so a moved or missing location takes effect at once.
 */
package com.dorvavo.core.utils

import com.dorvavo.core.preferences.MCPreferences
import com.dorvavo.core.storage.file.StorageLocation
import com.dorvavo.models.Issue
import com.dorvavo.models.Picker
import java.io.File
import java.io.FileNotFoundException
import javax.inject.Inject
import javax.inject.Singleton

/** Paths of an issue's downloads: issues/<id>/ under the storage location, internal if the stored one is gone. */
@Singleton
class FilePathBuilder @Inject constructor(
        private val preferences: MCPreferences,
        private val storageLocation: StorageLocation
) {
    private fun getIssueFolder(issue: Issue): File {
        val internal = storageLocation.internalStorageLocation.path
        // Example: a stored root /data/x and issue id 42 give /data/x/issues/42.
        val root = try {
            preferences.getStorageLocation(internal)
        } catch (e: FileNotFoundException) {
            internal
        }
        return File(root, "issues/${issue.id}")
    }

    fun getPagesFolder(issue: Issue) = File(getIssueFolder(issue), "pages")

    /**
     * The file name is the hyperlink's last path segment, so .../media/clip.mp4 gives
     * pickers/clip.mp4; a null hyperlink gives the pickers folder itself.
     */
    fun getPickerFile(issue: Issue, picker: Picker) =
            File(getIssueFolder(issue), "pickers/" + picker.hyperlink.orEmpty().substringAfterLast('/'))

    fun getPickerPath(issue: Issue, picker: Picker): String = getPickerFile(issue, picker).path
}
