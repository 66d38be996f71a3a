/*
 * Supplies the CreationExtras used when building a ViewModel for an activity. A caller-provided
 * producer wins, and the activity's default extras are the fallback.
 */
package com.belderix.mxapp.page.group.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (()-> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Invokes the Function.
     */
    override fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        // A null producer, or one returning null, falls back to the activity's defaults.
        return extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
    }
}
