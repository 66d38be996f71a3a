/*
 * Builds one navigation request: extras collect in a Bundle, flags are ORed together, and optional
 * transition options are kept. navigation then resolves the path through MxRouter and starts the
 * Activity. Because the path is resolved at that moment, MxRouter.init must run first; otherwise
 * every path is unknown.
 */
package com.belderix.lib_router_api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

/**
 * 一次跳转：路径、参数、标志
 */
class Messenger(val path: String) {

    private val extras = Bundle()
    private var flags = 0
    private var options: ActivityOptionsCompat? = null

    fun withString(key: String, value: String?): Messenger = apply { extras.putString(key, value) }

    fun withInt(key: String, value: Int): Messenger = apply { extras.putInt(key, value) }

    fun withBoolean(key: String, value: Boolean): Messenger = apply { extras.putBoolean(key, value) }

    fun withParcelable(key: String, value: Parcelable?): Messenger = apply { extras.putParcelable(key, value) }

    fun withParcelableArrayList(key: String, value: ArrayList<out Parcelable>?): Messenger =
        apply { extras.putParcelableArrayList(key, value) }

    fun withStringArrayList(key: String, value: ArrayList<String>?): Messenger =
        apply { extras.putStringArrayList(key, value) }

    fun withIntegerArrayList(key: String, value: ArrayList<Int>?): Messenger =
        apply { extras.putIntegerArrayList(key, value) }

    /**
     * putAll copies the entries in, and on a shared key whichever call comes later wins.
     */
    fun withBundle(bundle: Bundle): Messenger = apply { extras.putAll(bundle) }

    fun withSceneTransition(options: ActivityOptionsCompat): Messenger = apply { this.options = options }

    /**
     * Flags accumulate with OR, and none can be removed.
     */
    fun addFlag(flag: Int): Messenger = apply { flags = flags or flag }

    /** Starts the Activity registered for the path; an unknown path is logged and nothing starts. */
    fun navigation(context: Context) {
        val intent = intent(context) ?: return
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // options is null unless withSceneTransition was called, in which case the default
        // animation applies.
        context.startActivity(intent, options?.toBundle())
    }

    /** Starts the Activity for a result through launcher. */
    fun navigation(context: Context, launcher: ActivityResultLauncher<Intent>) {
        val intent = intent(context) ?: return
        // The result arrives in the launcher's registered callback; NEW_TASK is not added on this
        // path.
        launcher.launch(intent, options)
    }

    private fun intent(context: Context): Intent? {
        val className = MxRouter.find(path)
        if (className == null) {
            Log.w(MxRouter.TAG, "no screen is registered for $path")
            return null
        }
        // setClassName uses the caller's package, so only Activities of this app can be routed.
        return Intent().setClassName(context, className).putExtras(extras).addFlags(flags)
    }

    companion object {
        fun navigation(messenger: Messenger, context: Context) {
            messenger.navigation(context)
        }
    }
}
