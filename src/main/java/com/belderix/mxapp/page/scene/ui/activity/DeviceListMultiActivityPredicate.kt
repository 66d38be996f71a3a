/*
 * Adapts a Kotlin function to java.util.function.Predicate, delegating each test to it.
 */
package com.belderix.mxapp.page.scene.ui.activity

import java.util.function.Predicate

internal class DeviceListMultiActivityPredicate<T>(private val function: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T): Boolean {
        return function(t)
    }
}
