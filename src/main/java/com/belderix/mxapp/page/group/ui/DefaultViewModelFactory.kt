/*
 * Wraps the activity's default ViewModelProvider.Factory as a no-argument function, so it can be
 * handed to code that asks for a factory producer.
 */
package com.belderix.mxapp.page.group.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactory(private val activity: ComponentActivity): () -> ViewModelProvider.Factory{
    /**
     * Invokes the Function.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
