/*
 * Requests a document by type and posts its states into docInfoState: launchMain starts the work
 * and launchFlowUnit delivers the single repository call's result.
 */
package com.belderix.lib.api.account.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib.api.account.api.AccountRepository
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel

class AccountViewModel : BaseViewModel() {

    private val repository by lazy { AccountRepository() }

    /** LOADING, then the document {title, url} or the error. */
    val docInfoState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    /** Fetches a document: 1 the privacy policy, 2 the user agreement. */
    fun docInfo(type: Int) {
        launchMain {
            // The type goes out as the only query parameter.
            launchFlowUnit(docInfoState) { repository.docInfo(mapOf("type" to type)) }
        }
    }
}
