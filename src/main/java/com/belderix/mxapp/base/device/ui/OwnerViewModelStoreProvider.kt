/*
 * Adapts a function that produces a ViewModelStoreOwner into a ViewModelStore supplier, calling
 * the producer again on each invocation.
 */
package com.belderix.mxapp.base.device.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
