package com.belderix.lib.api.group.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A device as the group screens list it (type 1), with its room; isSelect marks it chosen for the group.
 */
@Parcelize
data class GroupItemBean(
    val type: Int,
    val roomId: Int,
    val roomName: String,
    val iotId: String,
    val uuid: String,
    val deviceImg: String,
    val deviceName: String,
    val productName: String,
    val productKey: String,
    val isConnected: Boolean = true,
    var isSelect: Boolean = false
) : Parcelable
