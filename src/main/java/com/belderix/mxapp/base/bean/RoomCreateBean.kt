package com.belderix.mxapp.base.bean

/** The room the cloud created. */
data class RoomCreateBean(val room_id: Int? = null)
