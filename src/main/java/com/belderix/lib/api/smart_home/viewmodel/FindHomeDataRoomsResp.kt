/*
 * Sends home_id and the page size, keyed size, to the repository's findAreaDevice and returns its
 * response unchanged.
 */
package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.lib_http.response.NetStateResponse

private suspend fun findHomeDataRoomsResp(
    homeId: Int,
    pageSize: Int,
    viewModel: SmartHomeViewModel
): NetStateResponse {
    val map = mapOf(
        "home_id" to homeId,
        "size" to pageSize,
    )
    return viewModel.repository.findAreaDevice(map)
}
