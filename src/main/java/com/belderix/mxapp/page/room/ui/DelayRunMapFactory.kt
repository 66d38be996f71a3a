/*
 * Stateless factory that returns a new, empty mutable map of
 * RoomDeviceEditActivity.DelayDeleteMeshRun values keyed by string on each call.
 */
package com.belderix.mxapp.page.room.ui

internal object DelayRunMapFactory: () -> MutableMap<String, RoomDeviceEditActivity.DelayDeleteMeshRun> {

    override fun invoke(): MutableMap<String, RoomDeviceEditActivity.DelayDeleteMeshRun> {
        return mutableMapOf()
    }
}
