/*
 * Turns a callback's status and property into a mesh group message. The app's attribute config
 * maps the property identifier, paired with the status as its value, to mesh attribute types.
 * Those types are encoded into one payload and sent to the device's group address.
 * RoomDeviceEditActivityItemClick, built on the same activity, receives the reply. Every call
 * reads the config again, so a config that arrives later is picked up on the next tap.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import org.json.JSONObject

internal class RoomDeviceEditActivityGroupSwitch(
    val  bean: Any?,
    val  activity: RoomDeviceEditActivity,
) : Function2<Int, PropertyBean, Unit> {
    override fun invoke(
        status: Int,
        it: PropertyBean,
    ) {
        // Without the attribute config no property can be mapped to a mesh attribute type, so
        // nothing is sent and the failure is only logged.
        val attrConfigJson = AppConfigManager.getAttrConfig()
        if (attrConfigJson.isNullOrEmpty()) {
            MXLog.e("RoomDeviceEditActivity", "attrConfigJson is empty")
            return
        }
        // A config string that is non-empty but not valid JSON makes this constructor throw
        // JSONException, so nothing is sent.
        var attrJson = JSONObject(attrConfigJson)
        // Only one entry goes in: the tapped property's identifier with the new status. For
        // example, identifier to 1 yields the attribute pairs for that single value.
        val attrTypeMap: List<Pair<String, String>> =
            MeshTranscodeUtil.propertiesToAttrType(
                attrJson,
                mapOf(it.identifier to status),
            )
        // An empty mapping means the identifier has no mesh attribute type, so no group message
        // goes out.
        if (attrTypeMap.isNotEmpty()) {
            val data =
                MeshSDKManage.combineAttTypeAndAttValue(attrTypeMap)
            // Send the encoded attribute to the whole group of the device
            MeshSDKManage.senDeviceGroupMsg(
                (bean as DeviceBean).group_address,
                data,
                callback = RoomDeviceEditActivityItemClick(activity),
            )
        }
    }
}
