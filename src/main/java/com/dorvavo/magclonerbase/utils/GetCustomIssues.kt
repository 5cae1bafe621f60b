package com.dorvavo.magclonerbase.utils

import com.dorvavo.core.network.AppRequests
import com.dorvavo.core.utils.MCLog
import com.dorvavo.models.Issue
import com.dorvavo.models.custombuild.CustomIssue
import javax.inject.Inject

/** Fetches the custom editions of issues from the store server, one for each issue, in their order. */
class GetCustomIssues @Inject constructor(private val appRequests: AppRequests) {
    fun start(issues: ArrayList<Issue>?, onLoaded: (ArrayList<CustomIssue>?) -> Unit) {
        appRequests.getCustomIssues(issues.orEmpty().map { it.id }, { response -> onLoaded(response?.value) },
                { error -> MCLog.e(TAG, "Custom issues failed: $error") }, true)
    }

    companion object {
        private const val TAG = "GetCustomIssues"
    }
}
