/*
 * Logs every package broadcast it receives and reacts only when this app's own package was
 * replaced.
 */
package com.belderix.mxapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.upgrade.AppUpgrade

/**
 * Package changes (added, replaced, removed). When this app itself was replaced, the upgrade it downloaded is
 * installed, so the stored package file is deleted.
 */
class AppInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Package broadcasts carry a package: URI, so the scheme-specific part is the bare package
        // name. It is null when the intent has no data.
        val packageName = intent.data?.schemeSpecificPart
        MXLog.i(TAG, "${intent.action}: $packageName")
        // Both checks are needed: the replace action also arrives for other apps, and only this
        // app's own update makes the stored package obsolete.
        if (intent.action == Intent.ACTION_PACKAGE_REPLACED && packageName == context.packageName) {
            AppUpgrade.deleteStoredApk()
        }
    }

    companion object {
        private const val TAG = "AppInstallReceiver"
    }
}
