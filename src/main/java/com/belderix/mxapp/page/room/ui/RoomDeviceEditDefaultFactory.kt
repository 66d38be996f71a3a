/*
 * Wraps an activity so its default view-model factory is read each time the function is invoked.
 */
package com.belderix.mxapp.page.room.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class RoomDeviceEditDefaultFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
