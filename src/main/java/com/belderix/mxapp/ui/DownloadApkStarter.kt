/*
 * Callback that logs the url and then starts the activity's download coroutine in its
 * lifecycleScope, which is cancelled when the activity is destroyed.
 */
package com.belderix.mxapp.ui

import androidx.lifecycle.lifecycleScope
import com.belderix.lib_log.MXLog
import kotlinx.coroutines.launch

class DownloadApkStarter(private val url: String, private val activity: MainActivity): () -> Unit {

    override fun invoke() {
        MXLog.i("MainActivity", "start download, url: $url")
        activity.lifecycleScope.launch {
            activity.downloadApkCoroutine(activity)
        }
    }
}
