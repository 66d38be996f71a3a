/*
 * Most methods pass a caller's map straight through. getPairGuideInfo and
 * findGroupsAndRulesByIotId instead build their query maps from typed arguments, so callers need
 * not know the key names.
 */
package com.belderix.lib.api.pair.api

import com.belderix.lib_http.repository.BaseRepository

/**
 * Each method passes its params to the AppPairApi call of the same name, through stateApiCall.
 */
class AppPairRepository : BaseRepository<AppPairApi>(AppPairApi::class.java) {

    suspend fun findProducts() = stateApiCall { apiService.findProducts() }

    /**
     * Builds the query itself, with productKey under the key product_key.
     */
    suspend fun getPairGuideInfo(productKey: String) =
        stateApiCall { apiService.getPairGuideInfo(mapOf("product_key" to productKey)) }

    suspend fun getMeshAddress(params: Map<String, Any>) = stateApiCall { apiService.getMeshAddress(params) }

    suspend fun getFogRandom(params: Map<String, Any>) = stateApiCall { apiService.getFogRandom(params) }

    suspend fun getFogBleKey(params: Map<String, Any>) = stateApiCall { apiService.getFogBleKey(params) }

    suspend fun getFogConnectState(params: Map<String, Any>) = stateApiCall { apiService.getFogConnectState(params) }

    suspend fun getAliCipher(params: Map<String, Any>) = stateApiCall { apiService.getAliCipher(params) }

    /**
     * Takes a MutableMap but only passes it on; Kotlin accepts it where AppPairApi expects a Map.
     */
    suspend fun bindDevice(params: MutableMap<String, Any>) = stateApiCall { apiService.bindDevice(params) }

    /**
     * The keys are home_id and iotid, in that spelling; for example, (3, "x") queries home_id=3
     * and iotid=x.
     */
    suspend fun findGroupsAndRulesByIotId(homeId: Int, iotId: String) =
        stateApiCall { apiService.findGroupsAndRulesByIotId(mapOf("home_id" to homeId, "iotid" to iotId)) }
}
