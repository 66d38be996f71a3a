/*
 * Supplies ViewModel creation extras, preferring the optional producer and otherwise using the
 * activity's defaults.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

//////实例化viewModel
    class DeviceListMultiActivityViewModelExtrasProvider(extrasProducer: (() -> CreationExtras?)?, activity: ComponentActivity): () -> CreationExtras {
        private val extrasProducers = extrasProducer
        private val activities = activity

        override fun invoke(): CreationExtras {
            // Falls back both when no producer was given and when the producer returns null.
            return extrasProducers?.invoke() ?: activities.defaultViewModelCreationExtras
        }
    }
