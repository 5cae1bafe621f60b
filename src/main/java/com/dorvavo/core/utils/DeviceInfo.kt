/*
 * Reads the screen size class from the configuration and the custom build version from manifest
 * meta-data.
 */
package com.dorvavo.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceInfo @Inject constructor(private val context: Context) {
    enum class CUSTOM_BUILD_VERSION { NONE, VERSION_1 }

    /**
     * Large and extra-large size classes give true; small and normal give false.
     */
    val isLargeScreen: Boolean
        get() = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The build sets it in the manifest's meta-data "custom_build_version". */
    fun getCustomBuildVersion(): CUSTOM_BUILD_VERSION {
        val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // Missing meta-data or key yields NONE; any other string must match a constant name
        // exactly, such as VERSION_1, or valueOf throws.
        return CUSTOM_BUILD_VERSION.valueOf(metaData?.getString("custom_build_version") ?: "NONE")
    }
}
