/*
 * Returns the activity's own view-model store, so the view models it holds share the activity's
 * scope.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class LightTemplateManagerActivityViewModelStore(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke() =
        activity.viewModelStore
}
