package com.dorvavo.core.utils

import com.dorvavo.core.preferences.MCPreferences
import javax.inject.Inject
import javax.inject.Singleton

/** What the store server says of this app, as stored in the preferences. */
@Singleton
class ServerAppInfo @Inject constructor(private val preferences: MCPreferences) {
    fun shouldRemovePocketmagsReferences() = preferences.removeStoreReferences
}
