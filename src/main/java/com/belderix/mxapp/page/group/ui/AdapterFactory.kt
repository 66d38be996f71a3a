/*
 * Supplies a new GroupRoomAdapter each time it is invoked as a function.
 */
package com.belderix.mxapp.page.group.ui

import com.belderix.mxapp.page.group.adapter.GroupRoomAdapter

internal object AdapterFactory : () -> GroupRoomAdapter {
    override fun invoke() = GroupRoomAdapter()
}
