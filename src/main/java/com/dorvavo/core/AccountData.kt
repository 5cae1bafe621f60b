package com.dorvavo.core

import com.dorvavo.core.preferences.MCPreferences
import javax.inject.Inject
import javax.inject.Singleton

/** Sign-in is not rebuilt here: the account is read from the preferences, anonymous by default. */
@Singleton
class AccountData @Inject constructor(private val preferences: MCPreferences) {
    class UserDetails(val userGuid: String, val username: String?) {
        val isAnonymous get() = username == null
    }

    val userDetails get() = UserDetails(preferences.userGuid, preferences.username)

    fun shouldShowLoginOption() = userDetails.isAnonymous
}
