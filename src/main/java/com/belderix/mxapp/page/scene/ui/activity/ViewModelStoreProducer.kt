package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns a [ViewModelStore] associated with this activity.
 * [ViewModelStore] is used to scope the view models to this activity.
 *
 * @see ComponentActivity.getViewModelStore
 */
private fun ComponentActivity.viewModelStoreProducer(): ViewModelStore {
    // The store survives configuration changes, so view models scoped to it do too.
    return viewModelStore
}
