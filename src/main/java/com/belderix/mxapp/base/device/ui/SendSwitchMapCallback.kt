/*
 * Handles the reply to a mesh switch command sent for one device list item. On a result, it
 * decodes the returned bytes into properties using the attribute config and stores them in
 * DeviceDataCenter.meshPropertiesMap under the device uuid. It then either refreshes the list item
 * and schedules a delayed runnable, or pushes the properties into the open switch dialog. On
 * error, it converts the same opcode, address and hex parameter into a cloud message, sends it
 * through the fragment's view model, and collects the response while the fragment is at least
 * CREATED.
 */
package com.belderix.mxapp.base.device.ui

import androidx.lifecycle.Lifecycle
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.mxapp.base.device.utils.DeviceDataCenter
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 类描述： 发送mesh开关类型mapcallback
 */
class SendSwitchMapCallback(
    private val data: DeviceBean,
    private val fragment: MXDeviceFragment,
    private val pos: Int,
    private val realOpcode: String,
    private val address: Int,
    private val hexParam: String
) : MapCallback() {


    override fun onResult(resultMap: Map<String, Any>) {
        // The cast throws if the map has no "data" entry or that entry is not a ByteArray.
        val bytes = resultMap["data"] as ByteArray
        MeshAttrUtil.parseData(bytes).let {
                AppConfigManager.getAttrConfig()?.let { it1 ->
                    MeshTranscodeUtil.attrTypeToProperties(JSONObject(it1), it)?.let { meshMap ->
                        DeviceDataCenter.meshPropertiesMap[data.uuid] = meshMap
                        // The list path runs only when no switch dialog is showing and pos names a
                        // real item, because -1 means there is no list item.
                        if ((fragment.switchDialog == null || !fragment.switchDialog!!.isShowing) && pos != -1) {
                            val delayDeleteMeshRun: Runnable? =
                                fragment.delayRunMap[data.uuid]
                            // Cancelling the runnable already posted for this uuid keeps at most
                            // one pending run per device, so a repeated reply restarts the wait
                            // instead of stacking runs.
                            if (delayDeleteMeshRun != null) fragment.handler.removeCallbacks(
                                delayDeleteMeshRun
                            )
                            fragment.updateItemClickState(pos)
                            val delayRun = fragment.DelayDeleteMeshRun(pos, data.uuid)
                            // The runnable fires 8000 ms after the latest reply for this uuid.
                            fragment.handler.postDelayed(delayRun, 8000)
                            fragment.delayRunMap[data.uuid] = delayRun
                        } else {
                            // The !! throws if data.propertys is null.
                            fragment.notifyDataSwitchDialog(
                                data.iotId,
                                data.propertys!!,
                                meshMap
                            )
                        }
                    }
                }
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        super.onError(callbackMsg)
        MeshSDKManage.parseDataToCloud(realOpcode, address, hexParam, 1) {
            // This IO coroutine only starts the request and the collection; launchAndCollectIn
            // itself launches in the fragment's lifecycleScope.
            CoroutineScope(Dispatchers.IO).launch {
                fragment.deviceVM.sendCloudMeshMessage(it)
                    .launchAndCollectIn(fragment, Lifecycle.State.CREATED) { value ->
                        when (value.state.status) {
                            NetState.Status.SUCCESS -> {
                                // Null or empty response data ends handling for this emission.
                                if (value.data.isNullOrEmpty()) return@launchAndCollectIn
                                else
                                    JsonUtil.fromJson(value.data!!, Any::class.java)
                            }

                            NetState.Status.FILTER -> {
                                if (!value.data.isNullOrEmpty())
                                    JsonUtil.fromJson(value.data!!, Any::class.java)
                                value.state.code
                                value.state.message
                            }

                            NetState.Status.ERROR -> {
                                value.state.code
                                value.state.message
                                value.data
                                // requireContext throws if the fragment is no longer attached when
                                // the error arrives.
                                ToastUtil.showToast(fragment.requireContext(),value.state.message.toString())
                            }

                            else -> {}
                        }
                    }
            }
        }
    }
}
