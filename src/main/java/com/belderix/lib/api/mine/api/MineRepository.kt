/*
 * Wraps each MineApi call in stateApiCall, giving UserViewModel the NetStateResponse it emits or
 * reads the state of.
 */
package com.belderix.lib.api.mine.api

import com.belderix.lib_http.repository.BaseRepository

class MineRepository : BaseRepository<MineApi>(MineApi::class.java) {

    suspend fun messageUnReadCount() = stateApiCall { apiService.messageUnReadCount() }

    suspend fun checkAppVersion() = stateApiCall { apiService.checkAppVersion() }

    suspend fun logout() = stateApiCall { apiService.logout() }
}
