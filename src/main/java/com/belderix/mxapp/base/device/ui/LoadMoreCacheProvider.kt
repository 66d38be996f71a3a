/*
 * Supplies a new, empty mutable map on each call.
 */
package com.belderix.mxapp.base.device.ui

internal object LoadMoreCacheProvider : () -> Map<String, List<Any>> {
    override fun invoke(): Map<String, List<Any>> {
        return mutableMapOf()
    }
}
