/*
 * Exposes smart home server calls as suspend functions: each hands its caller-built params map
 * unchanged to the same-named apiService method and wraps that call in stateApiCall, both
 * inherited from BaseRepository. The methods keep no state of their own and need no call order.
 */
package com.belderix.lib.api.smart_home.api

import com.belderix.lib_http.repository.BaseRepository

/**
 * Both the type argument and the class object name SmartHomeApiService, which is what the
 * apiService calls below depend on.
 */
class SmartHomeRepository : BaseRepository<SmartHomeApiService>(SmartHomeApiService::class.java) {

    /**
     * The return type is inferred from stateApiCall, so it follows what that wrapper yields for
     * the service result.
     */
    suspend fun findHomeStatus(params: Map<String, Any>) = stateApiCall {
        apiService.findHomeStatus(params)
    }

    suspend fun updateHomeStatusRead(params: Map<String, Any>) = stateApiCall {
        apiService.updateHomeStatusRead(params)
    }

    suspend fun setHomeProperties(params: Map<String, Any>) = stateApiCall {
        apiService.setHomeProperties(params)
    }

    suspend fun findFavorite(params: Map<String, Any>) = stateApiCall {
        apiService.findFavorite(params)
    }

    suspend fun findFavoriteDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findFavoriteDevice(params)
    }

    suspend fun findAreaDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findAreaDevice(params)
    }

    suspend fun findHomeEditData(params: Map<String, Any>) = stateApiCall {
        apiService.findHomeEditData(params)
    }

    /**
     * Params are not checked here; an empty or wrong map goes to the service as is.
     */
    suspend fun updateHomeEditDataSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateHomeEditDataSort(params)
    }

    suspend fun findFavoriteScene(params: Map<String, Any>) = stateApiCall {
        apiService.findFavoriteScene(params)
    }

    suspend fun updateFavoriteSceneSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateFavoriteSceneSort(params)
    }

    suspend fun findEditFavoriteDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findEditFavoriteDevice(params)
    }

    suspend fun updateFavoriteDeviceSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateFavoriteDeviceSort(params)
    }

    suspend fun findEditAreaDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findEditAreaDevice(params)
    }

    suspend fun updateAreaDeviceSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateAreaDeviceSort(params)
    }
}
