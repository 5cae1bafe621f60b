/*
 * Builds store-server URLs for issue, title and custom-issue lists and sends each as a Volley
 * string request on the shared queue. The private get parses the body with Gson into the given
 * list type; network errors and parse errors both go to onError.
 */
package com.dorvavo.core.network

import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.dorvavo.core.preferences.MCPreferences
import com.dorvavo.models.Issue
import com.dorvavo.models.Magazine
import com.dorvavo.models.custombuild.CustomIssue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.swagger.client.models.ListResponse
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

/** Requests to the store server; answers arrive on the main thread. */
@Singleton
class AppRequests @Inject constructor(private val queue: RequestQueue, private val preferences: MCPreferences) {
    /**
     * Example: category 3, page 2 and pageSize 20 request
     * issues/latest?category=3&page=2&pageSize=20.
     */
    fun getLatestIssuesForCategory(categoryId: Int, page: Int, pageSize: Int, onSuccess: (ListResponse<Issue>?) -> Unit,
                                   onError: (Throwable) -> Unit, useCache: Boolean) =
            get("issues/latest?category=$categoryId&page=$page&pageSize=$pageSize", ISSUES, onSuccess, onError, useCache)

    fun getTopCategoryIssues(categoryId: Int, page: Int, platformId: Int, pageSize: Int,
                             onSuccess: (ListResponse<Issue>?) -> Unit, onError: (Throwable) -> Unit, useCache: Boolean) =
            get("issues/top?category=$categoryId&page=$page&platform=$platformId&pageSize=$pageSize", ISSUES,
                    onSuccess, onError, useCache)

    fun getTitlesForSubCategory(subCategoryId: Int, onSuccess: (ListResponse<Magazine>?) -> Unit,
                                onError: (Throwable) -> Unit, useCache: Boolean) =
            get("subcategories/$subCategoryId/titles", object : TypeToken<ListResponse<Magazine>>() {}.type,
                    onSuccess, onError, useCache)

    /**
     * Ids are joined with commas, so [4, 9] gives customissues?ids=4,9 and an empty list gives
     * customissues?ids= with nothing after it.
     */
    fun getCustomIssues(issueIds: List<Int?>, onSuccess: (ListResponse<CustomIssue>?) -> Unit,
                        onError: (Throwable) -> Unit, useCache: Boolean) =
            get("customissues?ids=" + issueIds.joinToString(","), object : TypeToken<ListResponse<CustomIssue>>() {}.type,
                    onSuccess, onError, useCache)

    private fun <T> get(path: String, type: Type, onSuccess: (T?) -> Unit, onError: (Throwable) -> Unit, useCache: Boolean) {
        // The path is appended with no separator, so the base URL must end with its own slash.
        // Only parsing is guarded: an exception thrown inside onSuccess is not passed to onError.
        val request = StringRequest(preferences.storeBaseUrl + path,
                { body -> runCatching { Gson().fromJson<T>(body, type) }.fold(onSuccess, onError) },
                { error -> onError(error) })
        // When false the request skips the cache and goes straight to the network, and its answer
        // is not stored.
        request.setShouldCache(useCache)
        queue.add(request)
    }

    companion object {
        /**
         * One token shared by both issue endpoints; the anonymous subclass keeps the generic type
         * that Gson needs.
         */
        private val ISSUES = object : TypeToken<ListResponse<Issue>>() {}.type
    }
}
