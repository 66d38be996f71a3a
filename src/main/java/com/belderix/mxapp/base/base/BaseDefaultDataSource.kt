package com.belderix.mxapp.base.base

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil

/**
 * Pages of clazz from the cloud, numbered from 1: load asks for one page and gets the server's list (a bare array
 * or {"list": [...]}). An empty page ends the list; an error response fails the load with its message.
 */
class BaseDefaultDataSource<T : Any>(
    private val clazz: Class<T>,
    private val load: suspend (page: Int) -> NetStateResponse
) : PagingSource<Int, T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        val response = load.invoke(page)
        if (response.state.status != NetState.Status.SUCCESS) {
            return LoadResult.Error(IllegalStateException(response.state.message))
        }
        val items = JsonUtil.fromJsonMXList(response.data, clazz) ?: emptyList()
        return LoadResult.Page(items, if (page == 1) null else page - 1, if (items.isEmpty()) null else page + 1)
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
