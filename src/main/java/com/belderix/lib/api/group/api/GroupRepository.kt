/*
 * Gives the group screens one suspend call per GroupApi endpoint, each yielding whatever
 * stateApiCall makes of the response. It keeps no state beyond the apiService it inherits from
 * BaseRepository, so calls are independent and may run in any order.
 */
package com.belderix.lib.api.group.api

import com.belderix.lib_http.repository.BaseRepository

/**
 * Each method passes its params to the GroupApi call of the same name, through stateApiCall.
 */
class GroupRepository : BaseRepository<GroupApi>(GroupApi::class.java) {

    suspend fun findGroupProduct(param: Map<String, Any>) = stateApiCall { apiService.findGroupProduct(param) }

    suspend fun getGroup(param: Map<String, Any>) = stateApiCall { apiService.getGroup(param) }

    suspend fun findDevices(param: Map<String, Any>) = stateApiCall { apiService.findDevices(param) }

    /**
     * Takes the id itself rather than a map, and passes it straight to GroupApi.
     */
    suspend fun getGroupsByIotId(iotId: String) = stateApiCall { apiService.getGroupsByIotId(iotId) }

    suspend fun getValidGroupAddress(param: Map<String, Any>) = stateApiCall { apiService.getValidGroupAddress(param) }

    suspend fun createGroup(param: Map<String, Any>) = stateApiCall { apiService.createGroup(param) }

    suspend fun updateGroup(param: Map<String, Any>) = stateApiCall { apiService.updateGroup(param) }

    /**
     * The only call here whose map values must be lists of Int.
     */
    suspend fun delGroups(param: Map<String, List<Int>>) = stateApiCall { apiService.delGroups(param) }

    suspend fun roomListV4(param: Map<String, Any>) = stateApiCall { apiService.roomListV4(param) }
}
