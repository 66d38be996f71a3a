/*
 * Passes docInfo parameters to AccountApiService through stateApiCall instead of returning the raw
 * body.
 */
package com.belderix.lib.api.account.api

import com.belderix.lib_http.repository.BaseRepository

class AccountRepository : BaseRepository<AccountApiService>(AccountApiService::class.java) {

    suspend fun docInfo(params: Map<String, Any>) = stateApiCall {
        apiService.docInfo(params)
    }
}
