/*
 * Gives each view model the plumbing for requests that yield a NetStateResponse: a cold flow, a
 * LiveData target or a bare coroutine, all tied to viewModelScope. It also provides paging.
 */
package com.belderix.lib_http.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /** Runs block in viewModelScope, on the main thread. */
    fun launchMain(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch { block() }
    }

    /** A flow that emits LOADING, then the request's result. */
    fun launchFlow(block: suspend () -> NetStateResponse): Flow<NetStateResponse> {
        // The flow is cold: block runs again on every collect, so collecting twice sends two
        // requests. An exception from block reaches the collector.
        return flow {
            emit(NetStateResponse.loading())
            emit(block())
        }
    }

    /** Posts LOADING, then the request's result, to target. */
    suspend fun launchFlowUnit(target: MutableLiveData<NetStateResponse>, block: suspend () -> NetStateResponse) {
        // Sets LiveData values directly, which must happen on the main thread; launchMain provides
        // it.
        target.value = NetStateResponse.loading()
        target.value = block()
    }

    /** Pages of a PagingSource keyed by page number, kept across configuration changes. */
    fun <T : Any> paging(pageSize: Int = 20, source: () -> PagingSource<Int, T>): Flow<PagingData<T>> {
        // Each call makes a new Pager, so keep the returned flow. cachedIn shares its pages until
        // viewModelScope is cleared.
        return Pager(PagingConfig(pageSize = pageSize), pagingSourceFactory = source).flow.cachedIn(viewModelScope)
    }
}
