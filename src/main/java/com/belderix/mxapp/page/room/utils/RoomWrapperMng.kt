/*
 * Holds a fixed list of nine six-hex-digit room wrapper values and a default value that is also in
 * that list.
 */
package com.belderix.mxapp.page.room.utils

object RoomWrapperMng {
    val roomWrappers = arrayListOf(
        "AEF0FE",
        "ACD9D2",
        "C5F0DD",
        "F2CE9C",
        "F0C8B1",
        "E8DBC8",
        "DFE7F2",
        "D2CFFE",
        "ABB8E6"
    )

    val defaultRoomWrapper = "DFE7F2"
}
