/*
 * Runs a scene by sorting its actions into cloud devices, local mesh devices and mesh groups.
 * Group and local writes run on IO coroutines and the cloud list goes back to the caller through a
 * callback. For both groups and local devices, each property becomes a typed value and is mapped
 * to mesh attribute types with the attribute config JSON from AppConfigManager, so without that
 * config neither is written. The group write, the scene-number broadcast, the local writes and the
 * cloud callback are started independently, with no ordering between the coroutines. The file also
 * formats clock times and weekday cron fields for display.
 */
package com.belderix.mxapp.page.scene.utils

import android.content.Context
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.page.scene.R
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.scene.util.formatDouble
import com.belderix.mxapp.scene.util.formatFloat
import com.belderix.mxapp.scene.util.formatInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * 场景管理类
 */
object SceneManager {
    private const val TAG = "SceneManager"

    /**
     * 执行场景
     * @param sceneBean 场景bean
     */
    fun executeScene(sceneBean: SceneBean, cloudMesh: (type: Int, cloudList: List<ItemsBean>?) -> Unit) {
        // An empty action list returns before cloudMesh is ever invoked, so the caller gets no
        // callback at all.
        if (sceneBean.actions.isEmpty()) return
        var hasWritten = false
        // Mesh 云端设备列表
        val cloudList = ArrayList<ItemsBean>()
        // Mesh 本地设备列表
        val localList = ArrayList<ItemsBean>()
        // Mesh 云端组列表
        val groupList = HashMap<Int, ArrayList<PropertyBean>>()
        // 分组 云端设备、本地设备、组设备
        sceneBean.actions.forEach {
            // An action whose own status is 1 is not written per device; it only marks that the
            // scene-number broadcast below should be sent.
            if (it.params.status == 1) {
                hasWritten = true
                return@forEach
            }
            if (!it.params.iotid.isNullOrEmpty()) {
                // An iotid with no uuid means the device is reached through the cloud; with a uuid
                // it is written over the local mesh.
                if (it.params.uuid.isNullOrEmpty()) {
                    // 云端
                    cloudList.add(it)
                } else {
                    // 本地
                    if (it.params.status != 1 && !localList.contains(it)) {
                        // Actions that compare equal are added only once.
                        localList.add(it)
                    }
                }
            } else if (it.params.group_id != null && it.params.valid == true) {
                // 组
                val validCount = it.params.nodes!!.filter { node ->
                    node.status != 1
                }
                // If at least one node does not have status 1, the group gets a write; if every
                // node has status 1, or there are none, the broadcast flag is set instead.
                if (validCount.isNotEmpty()) {
                    val groupAddress = it.params.group_address!!
                    val groupDevices = groupList[groupAddress]
                    if (groupDevices == null) {
                        groupList[groupAddress] = it.params.propertys!! as ArrayList<PropertyBean>
                    } else {
                        // A later action for the same group address replaces the earlier
                        // properties, so the last one wins.
                        groupDevices.clear()
                        groupDevices.addAll(it.params.propertys!!)
                        groupList[groupAddress] = groupDevices
                    }
                } else {
                    hasWritten = true
                }
            }
        }
        // 执行设备组
        if (groupList.isNotEmpty()) executeGroup(groupList)
        CoroutineScope(Dispatchers.IO).launch {
            // 已连接时发送场景组消息
            if (hasWritten && MeshHelper.isConnected()) {
                // The payload is "0780" followed by the low byte of vid in hex, e.g. vid 5 gives
                // "078005"; a vid above 255 keeps only its low byte.
                val hex = "0780${ByteUtil.bytesToHexString(byteArrayOf(sceneBean.vid.toByte()))}"
                MXLog.i(TAG, "executeScene hasWritten = true, sendGroupMessage, hex=$hex")
                MeshHelper.sendGroupMessage(0xD003, "13", hex, 2)
            }
        }
        // 执行设备
        val attrConfig = AppConfigManager.attrConfig
        // Without config, local devices are skipped but the cloud callback below still runs.
        if (attrConfig.isNullOrEmpty()) {
            MXLog.e(TAG, "attrConfigJson is empty")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val attrConfigJson = JSONObject(attrConfig)
                localList.forEach {
                    val uuid = it.params.uuid
                    if (uuid == null) {
                        return@forEach
                    }
                    // Connection is rechecked per device, so if the link drops mid-loop the
                    // remaining devices are skipped.
                    if (MeshHelper.isConnected()) {
                        it.params.propertys?.forEach {
                            // Any data type not listed becomes -1, and a struct value is cast
                            // without a check.
                            val value: Any = when (it.dataType?.type) {
                                "double" -> formatDouble(it.value)
                                "struct" -> it.value as Map<String, Double>
                                "int" -> formatInt(it.value)
                                "bool" -> formatInt(it.value)
                                "enum" -> formatInt(it.value)
                                "float" -> formatFloat(it.value)
                                else -> -1
                            }
                            val onPayload = mapOf(it.identifier to value)
                            val attrTypes = MeshTranscodeUtil.propertiesToAttrType(attrConfigJson, onPayload)
                            // Each property goes out as its own unacknowledged message, unlike
                            // groups, where all properties are joined into one payload.
                            MeshSDKManage.setUnAckMsg(uuid, attrTypes)
                        }
                    }
                }
            }
        }
        // 执行云端设备
        if (MeshHelper.isConnected()) {
            // The callback gets type 1 with the cloud list when the mesh is connected, otherwise
            // type 0 with null; this is checked immediately, not after the coroutines finish.
            cloudMesh.invoke(1, cloudList)
        } else {
            cloudMesh.invoke(0, null)
        }
    }

    /**
     * 格式化时间，不足两位补0
     * @param hour 时
     * @param minute 分
     */
    fun formatTime(hour: Int, minute: Int): String {
        // Single digits get a leading zero, e.g. hour 7 and minute 5 give "07:05".
        val str1: String = if (hour < 10) {
            "0$hour"
        } else {
            hour.toString()
        }
        val str2: String = if (minute < 10) {
            "0$minute"
        } else {
            minute.toString()
        }
        return "$str1:$str2"
    }

    /**
     * The days of a timer as words: the day field of its cron ("*" every day, "1,2,3,4,5" workdays, "0,6"
     * weekends, otherwise the days' short names, 0 for Sunday).
     */
    fun formatTimerWeek(context: Context, week: String): String = when (week) {
        "*", "" -> context.getString(R.string.mx_scene_repeat_everyday)
        "1,2,3,4,5" -> context.getString(R.string.mx_scene_repeat_workday)
        "0,6" -> context.getString(R.string.mx_scene_repeat_weekend)
        else -> {
            val names = context.resources.getStringArray(R.array.scene_week)
            // Entries that are not numbers, or whose index is outside the array, are dropped; day
            // 7 wraps to index 0 through the modulo, so "1,7" gives names[1] and names[0].
            week.split(",").mapNotNull { it.trim().toIntOrNull()?.let { day -> names.getOrNull(day % 7) } }.joinToString(" ")
        }
    }

    /**
     * 执行设备组
     * @param groupList 分组
     */
    private fun executeGroup(groupList: HashMap<Int, ArrayList<PropertyBean>>) {
        val attrConfig = AppConfigManager.attrConfig
        // The config is checked before launching, so with none, no group gets a message.
        if (attrConfig.isNullOrEmpty()) {
            MXLog.e(TAG, "attrConfigJson is empty")
            return
        }
        val attrConfigJson = JSONObject(attrConfig) // 属性配置文件
        CoroutineScope(Dispatchers.IO).launch {
            groupList.forEach { (groupAddress, list) ->
                val sbLight = StringBuffer()
                list.forEach {
                    val value: Any = when (it.dataType?.type) {
                        "double" -> formatDouble(it.value)
                        "struct" -> it.value as Map<String, Double>
                        "int" -> formatInt(it.value)
                        "bool" -> formatInt(it.value)
                        "enum" -> formatInt(it.value)
                        "float" -> formatFloat(it.value)
                        else -> -1
                    }
                    val onPayload = mapOf(it.identifier to value)
                    val attrTypes = MeshTranscodeUtil.propertiesToAttrType(attrConfigJson, onPayload)
                    // Only the first attribute type of each property is used: its type part is
                    // reversed to little-endian and its value appended, building one concatenated
                    // payload.
                    sbLight.append(MeshSDKManage.stringReversedToLittleEndian(attrTypes[0].first) + attrTypes[0].second)
                }
                // A group with no properties sends nothing.
                if (sbLight.isNotEmpty()) {
                    val valueParams = sbLight.toString()
                    // One message goes out per group address, with no delivery callback.
                    MeshSDKManage.senDeviceGroupMsg(groupAddress, valueParams, callback = null)
                }
            }
        }
    }
}
