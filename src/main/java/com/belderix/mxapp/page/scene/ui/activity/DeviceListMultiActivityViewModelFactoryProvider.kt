/*
 * Supplies the activity's default ViewModel factory through a function-typed provider.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

//////实例化viewModel
    class DeviceListMultiActivityViewModelFactoryProvider(activity: ComponentActivity): () -> ViewModelProvider.Factory {
        private val activities = activity



        override fun invoke(): ViewModelProvider.Factory {
            // The factory is read from the activity on each call rather than stored when the
            // provider is built.
            return activities.defaultViewModelProviderFactory
        }
    }
