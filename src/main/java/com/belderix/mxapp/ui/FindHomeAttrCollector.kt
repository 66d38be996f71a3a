/*
 * Loads the home attribute map into MeshAttrUtil and keeps a cached copy in AppConfigManager.
 * LOADING emissions are skipped. When a response succeeds, its attr_map replaces the cache only if
 * it differs; an equal, non-empty cached copy is parsed instead. When a response fails, any
 * non-empty cached copy is used.
 */
package com.belderix.mxapp.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.utils.AppConfigManager
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class FindHomeAttrCollector<T> : FlowCollector<T> {

    @Throws(Exception::class)
    override suspend fun emit(value: T) {
        val state = value as NetStateResponse
        if (NetState.LOADING != state.state) {
            val localConfig = AppConfigManager.getAttrConfig()
            if (NetState.SUCCESS == state.state) {
                state.data?.let { str ->
                    val attrMap = JSONObject(str).getString("attr_map")
                    if (localConfig != attrMap) {
                        AppConfigManager.saveAttrConfig(attrMap)
                        MeshAttrUtil.parseFillAttrMap(JSONObject(attrMap))
                    } else if (!localConfig.isNullOrEmpty()) {
                        MeshAttrUtil.parseFillAttrMap(JSONObject(localConfig))
                    }
                }
            } else {
                if (!localConfig.isNullOrEmpty()) {
                    MeshAttrUtil.parseFillAttrMap(JSONObject(localConfig))
                }
            }
        }
    }
}
