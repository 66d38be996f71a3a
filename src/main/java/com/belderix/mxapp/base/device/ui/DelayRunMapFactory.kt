/*
 * Factory that returns a new, empty, insertion-ordered map on each call.
 */
package com.belderix.mxapp.base.device.ui

object DelayRunMapFactory : () -> MutableMap<Any?, Any?> {

    override fun invoke(): MutableMap<Any?, Any?> {
        return LinkedHashMap()
    }
}
