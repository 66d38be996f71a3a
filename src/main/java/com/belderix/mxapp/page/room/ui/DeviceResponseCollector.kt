/*
 * Turns a device-list response into rows in a list shared through an ObjectRef: a title row with
 * the server total, the parsed devices, and a footer row when that total exceeds the devices
 * received.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.DataListFooterBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.utils.JsonUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * 拉取设备列表（房间相关）
 */
internal class DeviceResponseCollector(private val finalData: Ref.ObjectRef<MutableList<Any>?>) : FlowCollector<NetStateResponse> {
    override suspend fun emit(value: NetStateResponse) {
        value.data?.let { result ->
            val mutableList = JsonUtil.fromJsonMXList(result, DeviceBean::class.java)
            // The list is created only when absent and then kept, so a later emission appends
            // after rows already there.
            if (finalData.element == null) {
                finalData.element = mutableListOf()
            }
            mutableList?.takeIf { it.isNotEmpty() }?.let {
                val totalCount = JSONObject(result).getJSONObject("page").getInt("total")
                finalData.element?.add(DataListTitleBean(0, totalCount = totalCount))
                finalData.element?.addAll(it)
                // For example, a total of 35 with 20 parsed devices adds a footer, while a total
                // of 20 with 20 devices does not.
                if (totalCount > it.size) {
                    finalData.element?.add(DataListFooterBean(0))
                }
            }
        }
    }
}
