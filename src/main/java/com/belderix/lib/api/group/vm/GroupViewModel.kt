/*
 * Backs the group screens by building request maps, usually tagged with the current home id, and
 * passing them to GroupRepository through paging, launchFlow or launchFlowUnit, which posts into
 * one of the state LiveData fields below. The two device-listing methods start the group lookup
 * and the device search at the same time, wait for both and then merge them. findDevices leaves
 * out devices already in the group and buckets the rest by room. findDevicesDialogStyle lists
 * group members first as selected, followed by the other devices as unselected. Every result
 * reaches observers through postValue, so it arrives asynchronously.
 */
package com.belderix.lib.api.group.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.belderix.lib.api.device.bean.DeviceGroup
import com.belderix.lib.api.group.api.GroupRepository
import com.belderix.lib.api.group.bean.GroupItemBean
import com.belderix.lib.api.group.bean.GroupProductBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import com.belderix.mxapp.base.base.BaseDefaultDataSource
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil

import kotlinx.coroutines.async

import java.util.LinkedHashMap

class GroupViewModel : BaseViewModel() {

    /**
     * Created on first use and then shared by every request method of this view model.
     */
    private val groupRepository by lazy {
        GroupRepository()
    }

    //群组设备列表
    val deviceList by lazy {
        // Keys are room ids and values are that room's devices in arrival order; null is posted
        // when the device request fails.
        MutableLiveData<Map<Int, List<GroupItemBean>>>()
    }

    //dialog风格群组设备列表
    val deviceListDialogStyle by lazy {
        // Flat list in which current group members come first with isSelect true, followed by the
        // remaining devices with isSelect false.
        MutableLiveData<List<GroupItemBean>>()
    }

    //更新群组状态
    val updateGroupState by lazy {
        MutableLiveData<NetStateResponse>()
    }

    //删除群组状态
    val delGroupState by lazy {
        MutableLiveData<NetStateResponse>()
    }

    //获取群组状态
    val getGroupState by lazy {
        // Filled by getGroup and also by findDevices whenever the fetched group carries data.
        MutableLiveData<NetStateResponse>()
    }

    /**
     * BaseDefaultDataSource supplies the page number as it, so each page asks for 20 products of
     * the current home.
     */
    fun findGroupProduct() = paging {
        BaseDefaultDataSource(GroupProductBean::class.java) {
            groupRepository.findGroupProduct(
                mapOf(
                    "page_size" to 20,
                    "page_no" to it,
                    "home_id" to AppConfigManager.useHomeId
                )
            )
        }
    }

    fun findDevices(categoryId: Int, groupId: Int) {
        launchMain {
            // the group request is only started for an existing group
            val singleRequest = groupId.takeIf { it > 0 }?.let {
                viewModelScope.async {
                    groupRepository.getGroup(mapOf("group_id" to groupId))
                }
            }
            // Started without waiting, so the device search runs alongside the group lookup; only
            // page 1 with 199 entries is requested, so any devices past the first 199 are not
            // listed.
            val discoverDevices = viewModelScope.async {
                groupRepository.findDevices(
                    mapOf(
                        "type" to 0,
                        "category_id" to categoryId,
                        "order_by" to "room",
                        "page_size" to 199,
                        "page_no" to 1,
                        "home_id" to AppConfigManager.useHomeId
                    )
                )
            }
            // Awaiting the group first costs no time, because both requests are already running.
            val singleResponse = singleRequest?.await()
            val devices = discoverDevices.await()
            val groupBean = singleResponse?.let { singleGroup ->
                singleGroup.data?.let {
                    JsonUtil.fromJson(it, DeviceGroup::class.java).apply {
                        this@GroupViewModel.getGroupState.postValue(singleGroup)
                    }
                }
            }
            // On failure null is posted, even when the group lookup succeeded.
            if (NetState.SUCCESS == devices.state) {
                this@GroupViewModel.deviceList.postValue(LinkedHashMap<Int, MutableList<GroupItemBean>>().apply {
                    // true != any{} keeps a device when the group or its nodes are null. With
                    // group nodes {A} and devices A, B, C, only B and C are kept.
                    JsonUtil.fromJsonMXList(devices.data, SceneDeviceBean::class.java)?.forEach { bean ->
                        val id = bean.iotid
                        // devices already in the group are left out
                        if (true != groupBean?.nodes?.any { node ->
                                id == node.iotid
                            }) {
                            // iotid, uuid, image, nick name, product name and product key must be
                            // non-null on every listed device.
                            GroupItemBean(
                                1,
                                bean.room_id,
                                bean.room_name,
                                bean.iotid!!,
                                bean.uuid!!,
                                bean.product_image!!,
                                bean.nick_name!!,
                                bean.product_name!!,
                                bean.product_key!!
                            ).run {
                                // LinkedHashMap keeps rooms in first-seen order. Devices in rooms
                                // 3, 3, 5 give {3: [a, b], 5: [c]}, and the server's order_by room
                                // keeps each room's devices adjacent.
                                if (this@apply.containsKey(bean.room_id)) {
                                    this@apply[bean.room_id]!!.add(this)
                                } else {
                                    this@apply[bean.room_id] = mutableListOf(this)
                                }
                            }
                        }
                    }
                })
            } else {
                this@GroupViewModel.deviceList.postValue(null)
            }
        }
    }

    fun findDevicesDialogStyle(categoryId: Int, groupId: Int) {
        launchMain {
            val singleRequest = groupId.takeIf { it > 0 }?.let {
                viewModelScope.async {
                    groupRepository.getGroup(mapOf("group_id" to groupId))
                }
            }
            val discoverDevices = viewModelScope.async {
                groupRepository.findDevices(
                    mapOf(
                        "type" to 0,
                        "category_id" to categoryId,
                        "order_by" to "room",
                        "page_size" to 199,
                        "page_no" to 1,
                        "home_id" to AppConfigManager.useHomeId
                    )
                )
            }
            //混合列表
            val mergeDeviceList = mutableListOf<GroupItemBean>()
            // Members are added before the device list is read, so they head the merged list;
            // unlike findDevices, their room id and room name must also be non-null.
            singleRequest?.await()?.let { singleGroup ->
                singleGroup.data?.let {
                    JsonUtil.fromJson(it, DeviceGroup::class.java)?.let { group ->
                        group.nodes?.forEach { node ->
                            GroupItemBean(
                                1,
                                node.room_id!!,
                                node.room_name!!,
                                node.iotid!!,
                                node.uuid!!,
                                node.product_image!!,
                                node.nick_name!!,
                                node.product_name!!,
                                node.product_key!!, isSelect = true
                            ).run {
                                mergeDeviceList.add(this)
                            }
                        }
                    }
                }
            }

            val devices = discoverDevices.await()
            if (NetState.SUCCESS == devices.state) {
                JsonUtil.fromJsonMXList(devices.data, SceneDeviceBean::class.java)?.let {
                    it.forEach { bean ->
                        if (null == mergeDeviceList.firstOrNull { group -> group.iotId == bean.iotid }) {
                            GroupItemBean(
                                1,
                                bean.room_id,
                                bean.room_name,
                                bean.iotid!!,
                                bean.uuid!!,
                                bean.product_image!!,
                                bean.nick_name!!,
                                bean.product_name!!,
                                bean.product_key!!, isSelect = false
                            ).run {
                                mergeDeviceList.add(this)
                            }
                        }
                    }
                }
            }
            // Posted even when the device search fails; the list then holds only the members, or
            // is empty for a new group.
            this@GroupViewModel.deviceListDialogStyle.postValue(mergeDeviceList)
        }
    }

    fun getGroups(iotId: String) = launchFlow { groupRepository.getGroupsByIotId(iotId) }

    /**
     * The home id comes from AppConfigManager when the call is made.
     */
    fun getValidGroupAddress() = launchFlow {
        groupRepository.getValidGroupAddress(mapOf("home_id" to AppConfigManager.useHomeId))
    }

    /**
     * The map is filled completely before the request is launched, and room_id is sent only when
     * roomId is given.
     */
    fun createGroup(
        name: String,
        category_id: Int,
        group_address: Int,
        iotIds: List<String>,
        favorite: Boolean,
        roomId: Int? = null
    ) = mutableMapOf<String, Any>().also {
        it["home_id"] = AppConfigManager.useHomeId
        it["name"] = name
        it["category_id"] = category_id
        it["favorite"] = favorite
        it["group_address"] = group_address
        it["iotids"] = iotIds
        roomId?.let { id ->
            it["room_id"] = id
        }
    }.run {
        launchFlow {
            groupRepository.createGroup(this@run)
        }
    }

    fun updateGroup(
        groupId: Int,
        name: String? = null,
        roomId: Int? = null,
        favorite: Boolean? = null,
        iotIds: List<String>? = null,
    ) {
        // group_id is always sent, and every other key appears only when its argument is non-null;
        // LinkedHashMap keeps the keys in insertion order.
        LinkedHashMap<String, Any>().also {
            it["group_id"] = groupId
            name?.let { name ->
                it["name"] = name
            }
            roomId?.let { id ->
                it["room_id"] = id
            }
            favorite?.let { value ->
                it["favorite"] = value
            }
            iotIds?.let { ids ->
                it["iotids"] = ids
            }
        }.run {
            launchMain {
                // The outcome of the update is posted into updateGroupState for observers.
                launchFlowUnit(updateGroupState) {
                    groupRepository.updateGroup(this@run)
                }
            }
        }
    }

    /**
     * Fetches a single group and posts its response to getGroupState, the same field that
     * findDevices writes.
     */
    fun getGroup(groupId: Int) {
        launchMain {
            launchFlowUnit(getGroupState) {
                groupRepository.getGroup(mapOf("group_id" to groupId))
            }
        }
    }

    fun unbindGroup(groupId: Int) {
        // The delete call takes a list under group_ids, so the single id is wrapped as a
        // one-element list.
        mutableMapOf<String, List<Int>>().also {
            it["group_ids"] = listOf(groupId)
        }.run {
            launchMain {
                // The result of the delete is reported through delGroupState.
                launchFlowUnit(delGroupState) {
                    groupRepository.delGroups(this@run)
                }
            }
        }
    }


    /**
     * Unlike the other calls, the home id here comes from the caller and not from
     * AppConfigManager, and the page size defaults to 20.
     */
    fun roomListV4(homeId: Int, pageNo: Int, pageSize: Int = 20) = launchFlow {
        groupRepository.roomListV4(
            mapOf(
                "home_id" to homeId,
                "page_no" to pageNo,
                "page_size" to pageSize
            )
        )
    }
}
