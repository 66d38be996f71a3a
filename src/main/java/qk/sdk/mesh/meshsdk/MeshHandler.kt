/*
 * Tracks mesh messages that await a reply, keyed by callback key, and runs their timeouts on the
 * main looper. senders and timeouts share keys and always change together through addRunnable and
 * removeRunnable.
 */
package qk.sdk.mesh.meshsdk

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import qk.sdk.mesh.meshsdk.bean.MeshMsgSender
import qk.sdk.mesh.meshsdk.bean.MeshState

/**
 * The senders waiting for a reply, by callback key: "%02X_<decimal address>" for configuration statuses,
 * "<TID>_<UUID>" for device messages. A sender with isTimeout set gets timeoutMillis on the main thread; when no
 * reply removed it by then, it is sent once more if isRetry is set (without retry this time), else its callback
 * gets TIME_OUT.
 */
object MeshHandler {

    /**
     * A main-looper handler, so timeout runnables, and the retry or TIME_OUT they trigger, run on
     * the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val senders = ConcurrentHashMap<String, MeshMsgSender>()

    /**
     * The pending timeout runnable for each key, kept so that removeRunnable can cancel exactly
     * that one.
     */
    private val timeouts = ConcurrentHashMap<String, Runnable>()

    /** Registers the sender; one already waiting under the same key is replaced. */
    fun addRunnable(meshMsgSender: MeshMsgSender) {
        val key = meshMsgSender.key
        // Cancels the timeout of any earlier sender under this key before the new sender is
        // stored.
        removeRunnable(key)
        senders[key] = meshMsgSender
        if (meshMsgSender.isTimeout) {
            val timeout = Runnable { onTimeout(meshMsgSender) }
            timeouts[key] = timeout
            handler.postDelayed(timeout, meshMsgSender.timeoutMillis)
        }
    }

    /**
     * Removing a key before its timeout fires means neither the retry nor TIME_OUT happens; an
     * unknown key does nothing.
     */
    fun removeRunnable(key: String) {
        senders.remove(key)
        timeouts.remove(key)?.let { handler.removeCallbacks(it) }
    }

    fun getMeshMsgSender(key: String): MeshMsgSender? = senders[key]

    private fun onTimeout(sender: MeshMsgSender) {
        // A runnable whose sender was removed, or replaced under the same key, stops here, so a
        // stale timeout never acts on a newer sender.
        if (senders[sender.key] !== sender) return
        // Cleared before resending or reporting, so a reply that comes late finds no sender.
        removeRunnable(sender.key)
        if (sender.isRetry) {
            MeshHelper.sendMessage(
                sender.key, sender.dst, sender.message, sender.callback, true, false,
                sender.timeoutMillis, sender.isAutoRemoveCallback
            )
        } else {
            sender.callback?.invoke(MeshState.TIME_OUT, null)
        }
    }
}
