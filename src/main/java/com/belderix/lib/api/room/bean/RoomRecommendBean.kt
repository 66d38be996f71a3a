package com.belderix.lib.api.room.bean

/** A room name that the cloud suggests for a new room. */
data class RoomRecommendBean(val name: String)
