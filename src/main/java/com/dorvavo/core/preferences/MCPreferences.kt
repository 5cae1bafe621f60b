/*
 * Typed accessors over one private SharedPreferences file. Every getter reads the stored value on
 * each call and falls back to a default for a missing key, and setters write asynchronously with
 * apply.
 */
package com.dorvavo.core.preferences

import android.content.Context
import com.dorvavo.magclonerbase.R
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MCPreferences @Inject constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, so the getter then returns null.
     */
    var customHelpEmailAddress: String?
        get() = prefs.getString("custom_help_email", null)
        set(value) = prefs.edit().putString("custom_help_email", value).apply()

    /**
     * Empty string when none has been stored.
     */
    val registrationId: String
        get() = prefs.getString("registration_id", "")!!

    /** Made once, for the anonymous account too. */
    val userGuid: String
        get() = prefs.getString("user_guid", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("user_guid", it).apply() }

    /** Null while nobody has signed in. */
    val username: String?
        get() = prefs.getString("username", null)

    /**
     * The returned set belongs to SharedPreferences and must not be modified.
     */
    val hiddenIssueIds: Set<String>
        get() = prefs.getStringSet("hidden_issue_ids", emptySet())!!

    val removeStoreReferences: Boolean
        get() = prefs.getBoolean("remove_store_references", false)

    /** The store server's address, the build's own unless a setting changes it. */
    val storeBaseUrl: String
        get() = prefs.getString("store_base_url", null) ?: context.getString(R.string.store_base_url)

    /**
     * Returns default when no location is stored, and throws when a stored path no longer exists,
     * so the caller decides what to fall back on.
     */
    @Throws(FileNotFoundException::class)
    fun getStorageLocation(default: String): String {
        val location = prefs.getString("storage_location", null) ?: return default
        if (!File(location).exists()) {
            throw FileNotFoundException(location)
        }
        return location
    }

    companion object {
        const val NAME = "mc_preferences"
    }
}
