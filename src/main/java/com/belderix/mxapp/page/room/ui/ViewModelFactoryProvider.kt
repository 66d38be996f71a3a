/*
 * Supplies the activity's default ViewModel factory, reading it each time invoke is called rather
 * than at construction.
 */
package com.belderix.mxapp.page.room.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProvider(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
