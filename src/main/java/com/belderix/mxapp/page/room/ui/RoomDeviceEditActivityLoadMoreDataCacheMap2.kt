/*
 * Returns a new, empty mutable map of string keys to lists each time it is invoked.
 */
package com.belderix.mxapp.page.room.ui

object RoomDeviceEditActivityLoadMoreDataCacheMap2 : Function0<MutableMap<String, MutableList<Any>>>{
    override fun invoke(): MutableMap<String, MutableList<Any>> {
        return mutableMapOf<String, MutableList<Any>>()
    }
}
