/*
 * Supplies CreationExtras lazily, using the producer's result when the producer exists and returns
 * non-null, otherwise the activity's default extras.
 */
package com.belderix.mxapp.page.device.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
