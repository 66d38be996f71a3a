/*
 * Forwards each received position unchanged to the activity's detailClick handler.
 */
package com.belderix.mxapp.page.room.ui

internal class DetailClickAction(
    private val activity: RoomDeviceEditActivity,
): (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.detailClick(position)
    }
}
