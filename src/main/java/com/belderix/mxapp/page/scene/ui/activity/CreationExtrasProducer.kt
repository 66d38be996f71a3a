/*
 * Returns extras from the given producer, or the activity's default view-model creation extras
 * when the producer is null.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private fun ComponentActivity.creationExtrasProducer(
    extrasProducer: (() -> CreationExtras)?,
): CreationExtras {
    return extrasProducer?.invoke() ?: defaultViewModelCreationExtras
}
