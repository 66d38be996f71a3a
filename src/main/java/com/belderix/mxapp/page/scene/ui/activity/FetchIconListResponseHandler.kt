/*
 * Parses a successful icon-list response into SceneIconBean items and passes them to the iconList
 * callback. Errors and all other states never call the callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.scene.bean.SceneIconBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil

internal class FetchIconListResponseHandler(
    private val iconList: (List<SceneIconBean>) -> Unit,
) : Function1<NetStateResponse, Unit> {
    override fun invoke(netStateResponse: NetStateResponse) {
        when (netStateResponse.state.status) {
            NetState.Status.SUCCESS -> {
                // If parsing returns null, the callback is skipped.
                JsonUtil.fromJsonMXList(netStateResponse.data, SceneIconBean::class.java)?.let(iconList)
            }

            NetState.Status.ERROR -> Unit
            NetState.Status.FILTER -> {
                JsonUtil.fromJsonMXList(netStateResponse.data, SceneIconBean::class.java)
            }

            else -> Unit
        }
    }
}
