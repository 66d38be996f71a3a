/*
 * Forwards each received position unchanged to the activity's selectedAll handler.
 */
package com.belderix.mxapp.page.room.ui

internal class SelectAllAction(
    private val activity: RoomDeviceEditActivity,
): (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.selectedAll(position)
    }

}
