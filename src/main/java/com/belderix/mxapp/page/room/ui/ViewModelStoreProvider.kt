/*
 * Returns the activity's ViewModelStore on each call, so callers get the store the activity holds
 * at that moment.
 */
package com.belderix.mxapp.page.room.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(private val activity: ComponentActivity) :
        () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
