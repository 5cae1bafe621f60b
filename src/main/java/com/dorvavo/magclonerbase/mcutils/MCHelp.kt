/*
 * Builds a support email and hands it to a mail app chosen by the user. The recipient is the
 * built-in address on Pocketmags apps or when no custom address is stored; otherwise it is the
 * stored custom address. `setCustomHelpEmailAddress` writes that stored address and does nothing
 * on Pocketmags apps. The body lists app, version, account, push id, device, OS level and storage
 * location, plus the login name for non-anonymous users.
 */
package com.dorvavo.magclonerbase.mcutils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.dorvavo.core.AccountData
import com.dorvavo.core.preferences.MCPreferences
import com.dorvavo.core.storage.file.StorageLocation
import com.dorvavo.core.utils.AppInfo
import com.dorvavo.magclonerbase.R
import java.io.FileNotFoundException

class MCHelp(
	private val context: Context,
	private val appInfo: AppInfo,
	private val preferences: MCPreferences,
	private val accountData: AccountData,
	private val storageLocation: StorageLocation
) {

	/**
	 * sendHelpEmail opens an email to send to MC using built in email client
	 *
	 * @param activity
	 */
	fun sendHelpEmail(activity: Activity) {
		val subject = context.getString(R.string.help_android_app_help)
		sendHelpEmail(activity, subject)
	}

	/**
	 * sendHelpEmail opens an email to send to MC using built in email client
	 *
	 * @param subject   email subject
	 */
	fun sendHelpEmail(activity: Activity, subject: String) {
		val customEmail = preferences.customHelpEmailAddress
		// For example, a non-Pocketmags app with a stored custom address mails that address, while
		// a Pocketmags app always uses the built-in one.
		val helpEmailAddress = if (appInfo.isPocketmagsApp || customEmail == null) HELP_EMAIL_ADDRESS else customEmail
		val chooserText = context.getString(R.string.help_send_help_email)

		sendEmail(activity, helpEmailAddress, chooserText, subject, getDefaultMessage())
	}

	private fun getDefaultMessage(): String {
		val userDetails = accountData.userDetails
		val appTitle = context.getString(R.string.app_name)
		val model = Build.MODEL
		val apiLevel = Build.VERSION.SDK_INT
		val pushId = preferences.registrationId

		// Storage counts as external only when the saved location differs from the internal path.
		// The internal path is the default passed in, so an unset preference reads as internal,
		// and a `FileNotFoundException` also gives internal.
		val isExternalStorage = try {
			preferences.getStorageLocation(storageLocation.internalStorageLocation.toString()) != storageLocation.internalStorageLocation.toString()
		} catch (e: FileNotFoundException) {
			e.printStackTrace()
			false
		}


		// The version line joins `versionName` and the long version code, e.g. "2.1 - 210". The
		// PushId line is left out when the registration id is empty.
		var message = (context.getString(R.string.help_email_info_description)
				+ "\n\nApp Title: " + appTitle + " | Android (" + (if (appInfo.isAmazon) "Amazon" else "Google") + ")" + "\nVersion: " + context.packageManager.getPackageInfo(context.packageName, 0)
				.let { it.versionName + " - " + PackageInfoCompat.getLongVersionCode(it) }
				+ "\nAccount: " + userDetails.userGuid + (if (pushId != "") "\nPushId: $pushId" else "")
				+ "\nDevice Type: " + model + "\nOS Version: " + apiLevel
				+ "\nStorage: " + (if (isExternalStorage) "External" else "Internal"))

		// Add on email address (if not anonymous)
		if (!userDetails.isAnonymous) {
			// `trimIndent` drops the blank first and last lines and the shared indent, which
			// leaves a newline followed by "User Email: name".
			message += """
                
                User Email: ${userDetails.username}
                """.trimIndent()
		}
		return message
	}

	private fun sendEmail(
		activity: Activity,
		emailAddress: String,
		chooserText: String,
		subject: String,
		message: String
	) {
		val intent: Intent
		// `ACTION_SENDTO` with a bare mailto: URI limits the chooser to email apps. Any failure,
		// such as no app handling it, is only printed, and no email opens.
		try {
			intent = Intent(Intent.ACTION_SENDTO)
			intent.data = Uri.parse("mailto:")
			intent.putExtra(
				Intent.EXTRA_EMAIL, arrayOf(
					emailAddress
				)
			)
			intent.putExtra(Intent.EXTRA_SUBJECT, subject)
			intent.putExtra(Intent.EXTRA_TEXT, message)
			activity.startActivity(
				Intent.createChooser(
					intent, chooserText
				)
			)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun setCustomHelpEmailAddress(emailAddress: String) {
		// On Pocketmags apps the stored address is left unchanged, since `sendHelpEmail` would
		// ignore it anyway.
		if (!appInfo.isPocketmagsApp) {
			preferences.customHelpEmailAddress = emailAddress
		}
	}

	companion object {
		private const val HELP_EMAIL_ADDRESS = "help@support.example"
	}
}
