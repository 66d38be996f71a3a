package com.belderix.lib_utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 应用内事件总线：每个键一个 MutableLiveData。事件不粘性：观察者只收到它注册之后发出的事件。
 */
object LiveDataBus {

    private val bus = HashMap<String, MutableLiveData<Any>>()

    fun with(key: String): MutableLiveData<Any> {
        synchronized(bus) {
            return bus.getOrPut(key) { EventLiveData() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmName("withType")
    fun <T> with(key: String): MutableLiveData<T> {
        return with(key) as MutableLiveData<T>
    }

    /** A LiveData that hands an observer only the values set after it was registered. */
    private class EventLiveData<T> : MutableLiveData<T>() {

        private var version = 0
        private val wrappers = HashMap<Observer<in T>, Observer<T>>()

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrap(observer))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(wrap(observer))
        }

        override fun removeObserver(observer: Observer<in T>) {
            val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
            wrappers.values.removeAll { it === observer }
            super.removeObserver(wrapper)
        }

        private fun wrap(observer: Observer<in T>): Observer<T> {
            val since = version
            return Observer<T> { if (version > since) observer.onChanged(it) }.also { wrappers[observer] = it }
        }
    }
}
