/*
 * Holds no state and only adds stateApiCall around each HomeApi call. Its results are the
 * NetStateResponse values that HomeViewModel passes to launchFlow or reads the state of.
 */
package com.belderix.lib.api.home.api

import com.belderix.lib_http.repository.BaseRepository

/** Each method passes its params unchanged to the HomeApi call of the same name, wrapped in stateApiCall. */
class HomeRepository : BaseRepository<HomeApi>(HomeApi::class.java) {

    suspend fun findHomes() = stateApiCall { apiService.findHomes() }

    suspend fun createHome(params: Map<String, Any>) = stateApiCall { apiService.createHome(params) }

    /**
     * The Int-valued maps here and in operationNewHome, deleteHome and handOverCode match the
     * narrower HomeApi parameter types, so only Int values can be passed.
     */
    suspend fun setCurrentHome(params: Map<String, Int>) = stateApiCall { apiService.setCurrentHome(params) }

    suspend fun bindShareFamilyByCode(params: Map<String, Any>) = stateApiCall {
        apiService.bindShareFamilyByCode(params)
    }

    suspend fun operationNewHome(params: Map<String, Int>) = stateApiCall { apiService.operationNewHome(params) }

    suspend fun updateHome(params: Map<String, Any>) = stateApiCall { apiService.updateHome(params) }

    suspend fun deleteHome(params: Map<String, Int>) = stateApiCall { apiService.deleteHome(params) }

    suspend fun memberList(params: Map<String, Any>) = stateApiCall { apiService.memberList(params) }

    suspend fun handOverCode(params: Map<String, Int>) = stateApiCall { apiService.handOverCode(params) }

    suspend fun handOverByAccount(params: Map<String, Any>) = stateApiCall { apiService.handOverByAccount(params) }
}
