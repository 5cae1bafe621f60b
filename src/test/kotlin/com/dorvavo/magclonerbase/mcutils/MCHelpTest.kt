/*
 * Robolectric tests of MCHelp's help email. sendHelpEmail starts a chooser that wraps a mail
 * intent, and the tests unwrap it to check the recipient, the subject and the body's app, account,
 * device and storage lines. Every MCHelp is built over the same app preferences, so settings
 * written through prefs or through one instance show up in the next. Each send is paired with one
 * sentEmail, which consumes the started activity.
 */
package com.dorvavo.magclonerbase.mcutils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.dorvavo.core.AccountData
import com.dorvavo.core.preferences.MCPreferences
import com.dorvavo.core.storage.file.StorageLocation
import com.dorvavo.core.utils.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MCHelpTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The preference file that MCPreferences reads, so tests can seed settings directly.
     */
    private val prefs = app.getSharedPreferences(MCPreferences.NAME, Context.MODE_PRIVATE)
    /**
     * The activity passed to sendHelpEmail; its shadow records the activities it starts.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * context feeds only AppInfo, so a test can report another package name while preferences and
     * storage stay the app's own.
     */
    private fun help(context: Context = app): MCHelp {
        val preferences = MCPreferences(app)
        return MCHelp(app, AppInfo(context), preferences, AccountData(preferences), StorageLocation(app))
    }

    /**
     * Takes the next started activity, checks that it is a chooser and returns the mail intent
     * inside it. The !! fails the test if nothing is wrapped.
     */
    private fun sentEmail(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Sends with the default subject and returns the body text.
     */
    private fun sentMessage(help: MCHelp = help()): String {
        help.sendHelpEmail(activity)
        return sentEmail().getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun sendsTheHelpEmailWithTheAppDeviceAndAccountDetails() {
        // The stored push registration id should appear as the PushId line.
        prefs.edit().putString("registration_id", "push-1").commit()
        help().sendHelpEmail(activity)
        val email = sentEmail()
        // SENDTO with a bare mailto: URI limits the chooser to mail apps.
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)
        // With no custom address set, the default support address is used.
        assertEquals(listOf("help@support.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Android App Help", email.getStringExtra(Intent.EXTRA_SUBJECT))
        val message = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The Account line carries the user GUID as AccountData reads it from the same
        // preferences.
        val guid = AccountData(MCPreferences(app)).userDetails.userGuid
        for (line in listOf("App Title: Inside Crochet | Android (Google)", "Account: $guid", "PushId: push-1",
                        "OS Version: 35", "Storage: Internal")) {
            assertTrue(message, message.contains(line))
        }
    }

    @Test
    fun aCustomAddressIsUsedExceptInTheStoreApp() {
        // The address is stored, so the separate instance made next sends to it.
        help().setCustomHelpEmailAddress("title@example.com")
        // An explicit subject replaces the default one.
        help().sendHelpEmail(activity, "Subscriptions")
        val email = sentEmail()
        assertEquals(listOf("title@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Subscriptions", email.getStringExtra(Intent.EXTRA_SUBJECT))

        // A context that reports the store app's package name.
        val storeApp = help(object : ContextWrapper(app) {
            override fun getPackageName() = "com.dorvavo.pocketmags"
        })
        // In the store app, setting an address leaves the stored one as it was, and sends still go
        // to the default address.
        storeApp.setCustomHelpEmailAddress("other@example.com")
        assertEquals("title@example.com", MCPreferences(app).customHelpEmailAddress)
        storeApp.sendHelpEmail(activity)
        assertEquals(listOf("help@support.example"), sentEmail().getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun storageIsExternalOnlyWhenAnotherStoredLocationExists() {
        // An existing directory stands for the external location.
        val external = File(app.cacheDir, "sdcard").apply { mkdirs() }
        prefs.edit().putString("storage_location", external.path).commit()
        assertTrue(sentMessage().contains("Storage: External"))
        // A stored path with no directory behind it counts as internal.
        prefs.edit().putString("storage_location", File(app.cacheDir, "removed").path).commit()
        assertTrue(sentMessage().contains("Storage: Internal"))
    }

    @Test
    fun theUsersEmailIsSentOnlyForASignedInAccount() {
        // Without a username preference there is no User Email line.
        assertFalse(sentMessage().contains("User Email"))
        prefs.edit().putString("username", "reader@example.com").commit()
        // Once signed in, the email is the body's final line, right after Storage.
        assertTrue(sentMessage().endsWith("\nStorage: Internal\nUser Email: reader@example.com"))
    }
}
