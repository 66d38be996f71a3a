/*
 * Forwards each received position unchanged to the activity's itemClick handler.
 */
package com.belderix.mxapp.page.room.ui

internal class ItemClickAction(
    private val activity: RoomDeviceEditActivity,
): (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.itemClick(position)
    }
}
