/*
 * Gives the magazines folder inside the app's private files directory; the folder is not created
 * here.
 */
package com.dorvavo.core.storage.file

import android.content.Context
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StorageLocation @Inject constructor(context: Context) {
    val internalStorageLocation = File(context.filesDir, "magazines")
}
