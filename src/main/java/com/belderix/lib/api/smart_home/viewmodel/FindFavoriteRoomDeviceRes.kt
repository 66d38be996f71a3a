/*
 * Pages favorited devices of one area type through the view model's repository.
 */
package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.lib_http.response.NetStateResponse

private suspend fun findFavoriteRoomDeviceRes(
    homeId: Int,
    type: String,
    pageSize: Int,
    pageNo: Int,
    roomId: Int?,
    viewModel: SmartHomeViewModel
): NetStateResponse {
    val map = mutableMapOf(
        "home_id" to homeId,
        "area_type" to type,
        "favorite" to 1,
        "page_size" to pageSize,
        "page_no" to pageNo
    )
    // room_id is added only when roomId is non-null; a null roomId sends no room key at all.
    if (roomId != null) {
        map["room_id"] = roomId
    }

    return viewModel.repository.findEditAreaDevice(map)
}
