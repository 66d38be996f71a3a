/*
 * Private singleton function object that returns a new, empty MutableLiveData of lists on every
 * call.
 */
package com.belderix.lib.api.smart_home.viewmodel

import androidx.lifecycle.MutableLiveData

private object HomeDateFactory : () -> MutableLiveData<List<Any>> {
    override fun invoke() = MutableLiveData<List<Any>>()
}
