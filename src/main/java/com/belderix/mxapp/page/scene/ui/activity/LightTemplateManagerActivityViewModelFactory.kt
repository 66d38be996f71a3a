/*
 * Returns the activity's default view-model factory each time it is invoked; nothing is cached
 * here.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class LightTemplateManagerActivityViewModelFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke() =
        activity.defaultViewModelProviderFactory
}
