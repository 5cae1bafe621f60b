package com.dorvavo.core.analytics

import com.dorvavo.core.utils.MCLog
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stand-in for the analytics service, which is not rebuilt here: every event goes to the log under
 * the tag "AnalyticsSuite".
 */
@Singleton
class AnalyticsSuite @Inject constructor() {
    fun logEvent(name: String) = MCLog.v(TAG, name)

    fun welcomeTourEvent(name: String, value: Int) = MCLog.v(TAG, "welcome_tour-$name: $value")

    companion object {
        private const val TAG = "AnalyticsSuite"
    }
}
