/*
 * Thin suspend wrappers over MainApiService. Each method runs one service call inside
 * BaseRepository's stateApiCall and returns whatever that builds from the response, so callers
 * need a coroutine.
 */
package com.belderix.mxapp.repository

import com.belderix.lib_http.repository.BaseRepository
import com.belderix.mxapp.api.MainApiService

/** Each method passes its params to the MainApiService call of the same name, wrapped in stateApiCall. */
class MainRepository : BaseRepository<MainApiService>(MainApiService::class.java) {

    suspend fun fastLogin(mobToken: String, opToken: String, operator: String, clientid: String?) = stateApiCall {
        // fastLogin is the only method that builds its request map here.
        val param = mutableMapOf("mob_token" to mobToken, "op_token" to opToken, "operator" to operator)
        // clientid is added only when non-null, so a null client id sends three entries rather
        // than a null fourth.
        clientid?.let { param["clientid"] = it }
        apiService.fastLogin(param)
    }

    suspend fun userStat() = stateApiCall { apiService.userStat() }

    suspend fun readPrivacy(params: Map<String, Int>) = stateApiCall { apiService.readPrivacy(params) }

    suspend fun getMQTT() = stateApiCall { apiService.getMQTT() }

    suspend fun getWebSocket() = stateApiCall { apiService.getWebSocket() }

    suspend fun findHomeAttrConfig() = stateApiCall { apiService.findHomeAttrConfig() }

    /**
     * Callers build these maps. Nothing here checks the keys or values before they go to
     * MainApiService.
     */
    suspend fun getMeshAddress(params: Map<String, Any>) = stateApiCall { apiService.getMeshAddress(params) }

    suspend fun getMeshSeq(params: Map<String, Any>) = stateApiCall { apiService.getMeshSeq(params) }

    suspend fun setMeshSeq(params: Map<String, Int>) = stateApiCall { apiService.setMeshSeq(params) }

    suspend fun privacyChange() = stateApiCall { apiService.privacyChange() }

    suspend fun getHomeMeshConfig(params: Map<String, Any>) = stateApiCall { apiService.getHomeMeshConfig(params) }
}
