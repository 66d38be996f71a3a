package com.belderix.lib.api.room.bean

import com.belderix.mxapp.base.bean.RoomBean

/** A page of the home's rooms. */
data class RoomListBean(val list: List<RoomBean>? = null)
