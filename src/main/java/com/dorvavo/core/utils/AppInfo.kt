package com.dorvavo.core.utils

import android.content.Context
import com.dorvavo.magclonerbase.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppInfo @Inject constructor(private val context: Context) {
    /** Whether this is the store's own app rather than a single title's. */
    val isPocketmagsApp: Boolean
        get() = context.packageName == context.getString(R.string.store_app_package)

    val isAmazon: Boolean
        get() = context.packageManager.getInstallerPackageName(context.packageName) == AMAZON_INSTALLER

    companion object {
        private const val AMAZON_INSTALLER = "com.amazon.venezia"
    }
}
