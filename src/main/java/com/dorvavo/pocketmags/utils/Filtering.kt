/*
 * Singleton helpers that reorder or filter lists in place, using the device's screen size for
 * issues.
 */
package com.dorvavo.pocketmags.utils

import com.dorvavo.core.utils.DeviceInfo
import com.dorvavo.models.Issue
import com.dorvavo.models.Magazine
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Filtering @Inject constructor(private val deviceInfo: DeviceInfo) {
    /**
     * sortBy is stable, and a null country sorts as an empty string, ahead of all named countries.
     */
    fun sortByCountry(magazines: ArrayList<Magazine>) = magazines.sortBy { it.country.orEmpty() }

    /** Custom-only issues open only on a large screen. */
    fun removeCustomOnlyIssuesOnPhone(issues: ArrayList<Issue>) {
        // On a large screen the list is left unchanged.
        if (!deviceInfo.isLargeScreen) {
            issues.removeAll { it.isCustomOnly }
        }
    }
}
