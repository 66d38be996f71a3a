/*
 * Exposes the activity's ViewModelStore through a no-argument function, for use as a lazy
 * ViewModel store producer.
 */
package com.belderix.mxapp.page.group.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore{
    /**
     * Invokes the Function.
     */
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
