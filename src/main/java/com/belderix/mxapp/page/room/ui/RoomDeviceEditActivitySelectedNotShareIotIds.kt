/*
 * A Function0 singleton that supplies a fresh, empty, mutable String list, usable as an initial
 * value.
 */
package com.belderix.mxapp.page.room.ui

/**
 * Builds a new empty list on every call, so callers never share one.
 */
object RoomDeviceEditActivitySelectedNotShareIotIds : Function0<MutableList<String>>{
    override fun invoke(): MutableList<String> {
        return mutableListOf<String>()
    }
}
