/*
 * A Function0 singleton that supplies a fresh, empty, mutable Int list, usable as an initial
 * value.
 */
package com.belderix.mxapp.page.room.ui

/**
 * Builds a new empty list on every call, so callers never share one.
 */
object RoomDeviceEditActivitySelectedSceneIds : Function0<MutableList<Int>> {
    override fun invoke(): MutableList<Int> {
        return mutableListOf<Int>()
    }
}
