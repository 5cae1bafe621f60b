package com.dorvavo.magclonerbase.utils

import com.dorvavo.core.preferences.MCPreferences
import com.dorvavo.models.Issue
import javax.inject.Inject
import javax.inject.Singleton

/** Issues the user has hidden from the library; their ids are kept in the preferences. */
@Singleton
class HiddenItems @Inject constructor(private val preferences: MCPreferences) {
    fun removeHiddenIssues(issues: ArrayList<Issue>?) {
        val hidden = preferences.hiddenIssueIds
        issues?.removeAll { it.id.toString() in hidden }
    }
}
