/*
 * Requests favorites for a home through the view model's repository, sending the page size under
 * the key size.
 */
package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.lib_http.response.NetStateResponse

private suspend fun findHomeDataFavoriteResp(
    homeId: Int,
    pageSize: Int,
    viewModel: SmartHomeViewModel
): NetStateResponse {
    val map = mapOf(
        "home_id" to homeId,
        "size" to pageSize,
    )
    return viewModel.repository.findFavorite(map)
}
