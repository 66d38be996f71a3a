/*
 * Each builder call first creates its channel at low importance, then returns a builder on that
 * channel with the small icon and ongoing flag set.
 */
package com.belderix.mxapp.base.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/** Notification builders on a channel of their own (channelName defaults to the channel's id). */
object NotificationUtil {

    fun getNotificationBuilder(
        context: Context,
        channelId: String,
        channelName: String?,
        smallIcon: Int,
        isOngoing: Boolean
    ): Notification.Builder {
        // Runs before the builder is made, so the channel exists by the time the notification is
        // posted.
        createChannel(context, channelId, channelName)
        return Notification.Builder(context, channelId).setSmallIcon(smallIcon).setOngoing(isOngoing)
    }

    fun getNotificationCompatBuilder(
        context: Context,
        channelId: String,
        channelName: String?,
        smallIcon: Int,
        isOngoing: Boolean
    ): NotificationCompat.Builder {
        createChannel(context, channelId, channelName)
        return NotificationCompat.Builder(context, channelId).setSmallIcon(smallIcon).setOngoing(isOngoing)
    }

    /**
     * Called on every build; creating a channel whose id already exists updates that channel
     * instead of adding another, so one channel per id remains.
     */
    private fun createChannel(context: Context, channelId: String, channelName: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(channelId, channelName ?: channelId, NotificationManager.IMPORTANCE_LOW)
        )
    }
}
