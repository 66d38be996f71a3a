/*
 * Lazily supplies the activity's default ViewModelProvider.Factory, read at each invocation rather
 * than at construction.
 */
package com.belderix.mxapp.page.device.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
