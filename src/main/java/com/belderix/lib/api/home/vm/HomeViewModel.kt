/*
 * Exposes home actions to screens in two styles. Most return a cold Flow from launchFlow that
 * emits LOADING and then the result each time it is collected, so no request goes out until a
 * screen collects it. setCurrentHome and operationNewHome instead start at once in viewModelScope
 * and answer through exchangeHomeState or a callback. All requests go through one HomeRepository,
 * made on first use.
 */
package com.belderix.lib.api.home.vm

import com.belderix.lib.api.home.api.HomeRepository
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class HomeViewModel : BaseViewModel() {

    private val repository by lazy { HomeRepository() }

    /** The home made current by setCurrentHome: its id when the server took it, 0 when it did not. */
    private val _exchangeHomeState = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    /**
     * No replay: only screens already collecting get the result, and an emit with no collector is
     * lost. The one buffered slot keeps emit from suspending on a slow collector.
     */
    val exchangeHomeState: SharedFlow<Int> = _exchangeHomeState

    /** The account's homes: {list: [HomeBean]}, the current one marked is_selected. */
    fun findHomes(): Flow<NetStateResponse> = launchFlow { repository.findHomes() }

    /** Creates a home with the given rooms; the data is the new HomeBean. */
    fun createFamilyFlow(name: String, rooms: MutableList<String>): Flow<NetStateResponse> =
        launchFlow { repository.createHome(mapOf("name" to name, "rooms" to rooms)) }

    fun setCurrentHome(homeId: Int) {
        launchMain {
            val response = repository.setCurrentHome(mapOf("home_id" to homeId))
            // The == works only because a successful state is the shared NetState.SUCCESS object.
            // For example, a failed switch to home 7 emits 0, not 7.
            _exchangeHomeState.emit(if (response.state == NetState.SUCCESS) homeId else 0)
        }
    }

    /** The home that a share code (type 0: a scanned code) invites to: FamilyBindShareCode. */
    fun bindShareFamilyByCode(type: Int, code: String): Flow<NetStateResponse> =
        launchFlow { repository.bindShareFamilyByCode(mapOf("type" to type, "code" to code)) }

    fun updateHomeName(homeId: Int, name: String): Flow<NetStateResponse> =
        launchFlow { repository.updateHome(mapOf("home_id" to homeId, "name" to name)) }

    /**
     * Sends home_id alone, in the body of a DELETE.
     */
    fun deleteFamily(homeId: Int): Flow<NetStateResponse> = launchFlow { repository.deleteHome(mapOf("home_id" to homeId)) }

    /** The home's members (the first 199): [MemberBean]. */
    fun memberList(homeId: Int): Flow<NetStateResponse> =
        launchFlow { repository.memberList(mapOf("home_id" to homeId, "page_size" to 199, "page_no" to 1)) }

    /** Sends the code that confirms handing homeId over to the member. */
    fun handOverCode(homeId: Int, memberId: Int): Flow<NetStateResponse> =
        launchFlow { repository.handOverCode(mapOf("home_id" to homeId, "member_id" to memberId)) }

    fun handOverByAccount(homeId: Int, account: String): Flow<NetStateResponse> =
        launchFlow { repository.handOverByAccount(mapOf("home_id" to homeId, "account" to account)) }

    /** Accepts (1) or refuses (2) the invitation to homeId; callback gets whether the server took it, and its message. */
    fun operationNewHome(homeId: Int, type: Int, callback: (Boolean, String) -> Unit) {
        launchMain {
            val response = repository.operationNewHome(mapOf("home_id" to homeId, "type" to type))
            // Runs on the main thread. A success gives (true, "") because NetState.SUCCESS has an
            // empty message, and nothing is called if the view model is cleared before the
            // response arrives.
            callback(response.state == NetState.SUCCESS, response.state.message)
        }
    }
}
