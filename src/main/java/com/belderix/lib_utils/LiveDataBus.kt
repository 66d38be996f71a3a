package com.belderix.lib_utils

import androidx.lifecycle.MutableLiveData

/**
 * 应用内事件总线：每个键一个 MutableLiveData
 */
object LiveDataBus {

    private val bus = HashMap<String, MutableLiveData<Any>>()

    fun with(key: String): MutableLiveData<Any> {
        synchronized(bus) {
            return bus.getOrPut(key) { MutableLiveData() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmName("withType")
    fun <T> with(key: String): MutableLiveData<T> {
        return with(key) as MutableLiveData<T>
    }
}
