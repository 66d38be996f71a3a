/*
 * Returns the activity's view-model store at each call, reading it then rather than at
 * construction.
 */
package com.belderix.mxapp.page.room.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class RoomDeviceEditViewModelStore(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
