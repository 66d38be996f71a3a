/*
 * Serves the account screens from two lazily made repositories: MineRepository for unread counts,
 * the version check and logout, and AccountRepository for documents. Results reach screens three
 * ways: docInfoState for documents, cold flows from launchFlow, and one logout flow shared by
 * every instance.
 */
package com.belderix.lib.api.mine.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib.api.account.api.AccountRepository
import com.belderix.lib.api.mine.api.MineRepository
import com.belderix.lib.api.mine.bean.LogoutEvent
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class UserViewModel : BaseViewModel() {

    private val repository by lazy { MineRepository() }
    private val accountRepository by lazy { AccountRepository() }

    /** LOADING, then the document {title, url} or the error. */
    val docInfoState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    /** Fetches a document: 1 the privacy policy, 2 the user agreement. */
    fun docInfo(type: Int) {
        launchMain {
            // launchFlowUnit sets LiveData values, which must happen on the main thread, so it
            // runs inside launchMain.
            launchFlowUnit(docInfoState) { accountRepository.docInfo(mapOf("type" to type)) }
        }
    }

    /** The unread message counts (MessageUnReadBean), asked anew on each collect. */
    val messageUnReadCount: Flow<NetStateResponse>
        get() = launchFlow { repository.messageUnReadCount() }

    /** The newest app version the cloud offers (AppUpgradeBean), or no data when it offers none. */
    fun checkAppVersionFlow(): Flow<NetStateResponse> = launchFlow { repository.checkAppVersion() }

    /** Signs the account out; every screen that collects collectLogout() hears of it. */
    fun logout() {
        // A failed logout is emitted too, with success false.
        launchMain { logoutEvents.emit(LogoutEvent(repository.logout().state == NetState.SUCCESS)) }
    }

    /** The logouts done from any screen. */
    fun collectLogout(): SharedFlow<LogoutEvent> = logoutEvents

    private companion object {
        /**
         * Lives in the companion, so one flow is shared by all UserViewModel instances. It has no
         * replay, so only collectors active at the moment of the emit receive a logout.
         */
        val logoutEvents = MutableSharedFlow<LogoutEvent>(extraBufferCapacity = 1)
    }
}
