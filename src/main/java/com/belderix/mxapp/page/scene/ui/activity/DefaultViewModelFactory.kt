package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the default [ViewModelProvider.Factory] of this activity.
 *
 * @see ComponentActivity.getDefaultViewModelProviderFactory
 */
internal fun ComponentActivity.defaultViewModelFactory(): ViewModelProvider.Factory {
    // Internal so other files in this module can reuse the activity's factory.
    return defaultViewModelProviderFactory
}
