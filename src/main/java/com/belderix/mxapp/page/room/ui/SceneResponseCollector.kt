/*
 * Turns a scene-list response into rows in a list shared through an ObjectRef: a title row with
 * the server total, the parsed scenes, and a footer when more scenes exist than were received.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.DataListFooterBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.JsonUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
* 拉取场景列表（房间相关）
*/
internal class SceneResponseCollector(private val finalData: Ref.ObjectRef<MutableList<Any>?>) : FlowCollector<NetStateResponse> {
    override suspend fun emit(value: NetStateResponse) {
        value.data?.let { data ->
            val mutableList = JsonUtil.fromJsonMXList(data, SceneBean::class.java)
            // Unlike the device collector, each response with data replaces the list, so an empty
            // result leaves an empty list rather than earlier rows.
            finalData.element = mutableListOf()
            mutableList?.takeIf { it.isNotEmpty() }?.let {
                val totalCount = JSONObject(data).getJSONObject("page").getInt("total")
                finalData.element?.add(DataListTitleBean(4, totalCount = totalCount))
                finalData.element?.addAll(it)
                if (totalCount > it.size) {
                    finalData.element?.add(DataListFooterBean(4))
                }
            }
        }
    }
}
