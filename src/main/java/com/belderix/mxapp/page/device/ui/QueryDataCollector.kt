/*
 * Handles one page of the paged device-write-state query for DeviceRecoveryListActivity and
 * decides whether to fetch the next page. Each non-loading response is parsed with JsonUtil into
 * DeviceWriteStateBean items, which go into the activity's adapter. A short page ends paging and
 * updates the loading, empty and next views. A full page calls back into activity.queryData with
 * pageNo + 1, which produces the next emission. All state it touches lives on the activity: the
 * adapter, binding views and apiRecoveryStatus.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.device.R

import kotlinx.coroutines.flow.FlowCollector

internal class QueryDataCollector(
    private val activity: DeviceRecoveryListActivity,
    private val clickChangeApiStatus: Boolean,
    private val pageNo: Int
) : FlowCollector<NetStateResponse> {

    override suspend fun emit(it: NetStateResponse) {
        // LOADING emissions are skipped; every other state is treated as a finished page.
        if (it.state != NetState.LOADING) {
            val data = JsonUtil.fromJsonMXList(it.data, DeviceWriteStateBean::class.java)
            data?.let { list ->
                if (pageNo == 1) {
                    activity.adapter.setData(list)
                } else {
                    activity.adapter.appendData(list)
                }
            }
            val size = data?.size ?: 0
            // A page of fewer than 199 items ends paging. For example, page 1 with 199 items calls
            // queryData(2), and page 2 with 40 items is appended and stops here.
            if (size < 199) {
                activity.dismissLoading()
                if (data.isNullOrEmpty()) {
                    activity.binding.emptyView.visibility = android.view.View.VISIBLE
                    activity.binding.tvNext.visibility = android.view.View.GONE
                } else {
                    activity.binding.emptyView.visibility = android.view.View.GONE
                    activity.binding.tvNext.visibility = android.view.View.VISIBLE
                    if (clickChangeApiStatus) {
                        activity.apiRecoveryStatus = 2
                        activity.parseRecoveryData()
                    }
                }
                // The restart view is shown only when tvNext currently reads the replay string,
                // and it is never hidden here.
                if (activity.binding.tvNext.text == activity.getString(R.string.mx_recover_replay)) {
                    activity.binding.tvRestart.visibility = android.view.View.VISIBLE
                }
            } else {
                activity.queryData(pageNo + 1)
            }
        }
    }
}
