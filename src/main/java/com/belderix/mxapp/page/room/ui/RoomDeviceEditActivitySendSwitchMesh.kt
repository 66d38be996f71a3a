/*
 * Handles the reply to a mesh switch command for one device. The raw status bytes are parsed into
 * attribute type/value pairs, mapped back to named properties through the attribute config, and
 * cached in DeviceDataCenter under the device uuid. Then either the device's list row is redrawn
 * and a delayed DelayDeleteMeshRun for that uuid is re-armed, or the properties go to the open
 * switch dialog. When the mesh command fails, the same switch is sent through the cloud instead.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.mxapp.base.device.utils.DeviceDataCenter
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import org.json.JSONObject

/**
 * pos chooses between the row path and the dialog path in onResult. identifier and currentSwitch
 * are read only by the cloud fallback in onError.
 */
class RoomDeviceEditActivitySendSwitchMesh(
    val attrConfigJson: JSONObject,
    val data: DeviceBean,
    val activity: RoomDeviceEditActivity,
    val pos: Int,
    val identifier: String,
    val currentSwitch: Int,
) : MapCallback() {
    override fun onResult(resultMap: Map<String, Any>) {
        // The result must carry the raw status bytes under "data"; they become the device's cached
        // properties.
        val deviceSwitchStatusBuffer = resultMap["data"] as ByteArray
        val attrTypeToValue = MeshAttrUtil.parseData(deviceSwitchStatusBuffer)
        val attrType =
            MeshTranscodeUtil.attrTypeToProperties(attrConfigJson, attrTypeToValue)
        // This replaces any earlier entry for the uuid with the latest decoded properties; it does
        // not merge with them.
        DeviceDataCenter.meshPropertiesMap[data.uuid] = attrType
        // With the switch dialog closed and a real row, the row is redrawn; pos -1 skips this and
        // updates the dialog instead.
        if (activity.switchDialog?.isShowing != true && pos != -1) {
            activity.adapter.notifyItemChanged(pos)
            // Restart the pending delayed task for this device
            val run = activity.delayRunMap[data.uuid] as? RoomDeviceEditActivity.DelayDeleteMeshRun
            if (run != null) {
                // Cancels the stored run only if it has not fired yet; a run that already fired is
                // unaffected.
                activity.handler.removeCallbacks(run)
            }
            // DelayDeleteMeshRun is an inner class of the activity, so it must be built through an
            // activity instance.
            val delayDeleteMeshRun = activity.DelayDeleteMeshRun(pos, data.uuid)
            // Fires 8000 ms after the latest result, because any earlier run for this uuid was
            // just cancelled.
            activity.handler.postDelayed(delayDeleteMeshRun, 8000)
            // Kept so the next result for the same uuid can cancel this run.
            activity.delayRunMap[data.uuid] = delayDeleteMeshRun
        } else {
            // propertys must be non-null on this path.
            activity.notifyDataSwitchDialog(data.iotId, data.propertys!!, attrType)
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        // The base handling runs before the cloud fallback.
        super.onError(callbackMsg)
        // Fall back to switching through the cloud when the mesh message fails
        activity.sendSwitchCloud(data.iotId,identifier, currentSwitch)
    }
}
