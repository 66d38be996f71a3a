/*
 * Bottom-anchored dialog in which the user picks devices for a light scene. When the view is
 * created it styles the window, wires the adapter and buttons, then loads devices. For the three
 * known scene types it combines two view-model flows through combineDeviceLists and
 * DeviceListCollector. Otherwise it loads the group list and filters it inline. Both paths build
 * room header rows through filterRoomName and size the window through trimSize. selectList is
 * shared by the caller, the adapter and save, which hands it to the next listener.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ShapeRadius
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.MultiControlDeviceAdapter
import com.belderix.mxapp.page.scene.adapter.RoomBeanWrapper
import com.belderix.mxapp.page.scene.databinding.DialogLightSceneDeviceListBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 场景中灯控设备选择list
 */
class LightSceneDeviceListDialog(
    private val sceneType: String? = null,
    internal val sceneProperties: List<PropertyBean> = emptyList(),
    private val selectList: ArrayList<SceneDeviceBean> = arrayListOf()
) :
    DialogFragment() {
    /**
     * Set in onCreateView and also read by DeviceListCollector; loading starts only in
     * onViewCreated, after this is set.
     */
    internal lateinit var binding: DialogLightSceneDeviceListBinding
    /**
     * Stays null until setNextListener is called, in which case save only dismisses.
     */
    private var nextListener: ((ArrayList<SceneDeviceBean>) -> Unit)? = null
    private val viewModel by viewModels<SceneViewModel>()
    /**
     * Each selection change from the adapter replaces the contents of selectList, the list given
     * to the constructor, so the caller's list changes too.
     */
    internal val adapter by lazy {
        MultiControlDeviceAdapter().also { adapter ->
            adapter.setItemSelectedListener {
                selectList.clear()
                selectList.addAll(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLightSceneDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
        initEvent()
        fetchDeviceListV2()
    }

    private fun initDialog() {
        // Clearing the window background lets the rounded top corners drawn on rootView show.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = generateShape(
            requireContext().getColor(R.color.global_background_color),
            ShapeRadius(20, 20, 0, 0)
        )
        val params = dialog?.window?.attributes

        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        // Writing the attributes back applies the full-width, bottom-gravity layout.
        dialog?.window?.attributes = params
    }

    /**
     * devices is the plain device list, not the adapter rows, so room headers are not counted:
     * three devices in two rooms give five rows but still wrap the content.
     */
    internal fun trimSize(devices: List<SceneDeviceBean>) {
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Fixed height for one device or for five and more, otherwise wrap the content
        params?.height = if (devices.isEmpty()) WindowManager.LayoutParams.WRAP_CONTENT else if (devices.size == 1) dp2px(200) else if (devices.size >= 5) dp2px(600) else WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
    }

    private fun initView() {
        binding.deviceList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceList.adapter = adapter
        binding.emptyView.setIconColor(
            ContextCompat.getColor(
                requireContext(), AppConfigManager.getAppColorRes()
            )
        )
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.nextStep.setOnClickListener {
            save()
        }
        // Any bus message that has the device.mesh.state key redraws every row; the observer
        // follows the dialog's own lifecycle.
        LiveDataBus.with<Map<String, Any>>("device.mesh.data").observe(this) { map ->
            map.takeIf { it.containsKey("device.mesh.state") }?.also {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun fetchDeviceListV2() {
        // Scene type to bind query type: one_click 1, local_auto 2, cloud_auto 3; any other value,
        // null included, takes the group-list branch.
        val bindDeviceType = when (this.sceneType) {
            "one_click" -> 1
            "local_auto" -> 2
            "cloud_auto" -> 3
            else -> null
        }
        // All three known types use 2, so this is null exactly when bindDeviceType is null.
        val anyExecuteType = when (this.sceneType) {
            "one_click", "local_auto", "cloud_auto" -> 2
            else -> null
        }

        if (bindDeviceType != null && anyExecuteType != null) {
            lifecycleScope.launch {
                // The block runs while the fragment is at least CREATED; combine emits only once
                // both flows have emitted, then again whenever either emits.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // Merge both device sources into one list sorted by room
                    viewModel.findBindDeviceList(bindDeviceType)
                        .combine(viewModel.findAnyExecuteDeviceList(anyExecuteType)) { device1, device2 ->
                            combineDeviceLists(this@LightSceneDeviceListDialog, device1, device2)
                        }
                        .collect(DeviceListCollector(this@LightSceneDeviceListDialog))
                }
            }
        } else {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.findGroupListNoPaging().collect { response ->
                        when (response.state.status) {
                            NetState.Status.SUCCESS -> {
                                val list = JsonUtil.fromJsonMXList(response.data, SceneDeviceBean::class.java)
                                val newList = ArrayList<SceneDeviceBean>()
                                // This is the same category rule as in combineDeviceLists, but the
                                // list is not sorted by room here; filterRoomName still gathers
                                // each room under one header.
                                val needColorDevice =
                                    sceneProperties.find { it.identifier == "HSVColor" }
                                val needTemperatureDevice = if (needColorDevice == null) sceneProperties.find { it.identifier == "ColorTemperature" } else null
                                list?.forEach { deviceBean ->
                                    var isCorrectDevice = true
                                    if (needColorDevice != null) {
                                        isCorrectDevice = deviceBean.category_id == 100104 || deviceBean.category_id == 100105 || deviceBean.category_id == 100106
                                    } else if (needTemperatureDevice != null) {
                                        isCorrectDevice = deviceBean.category_id == 100103 || deviceBean.category_id == 100104
                                    }
                                    if (isCorrectDevice) {
                                        newList.add(deviceBean)
                                    }
                                }
                                // This is the same empty or filled handling as
                                // DeviceListCollector.
                                if (newList.isEmpty()) {
                                    binding.emptyView.visibility = View.VISIBLE
                                    binding.deviceList.visibility = View.GONE
                                } else {
                                    binding.emptyView.visibility = View.GONE
                                    binding.deviceList.visibility = View.VISIBLE
                                    adapter.setData(filterRoomName(newList))
                                    trimSize(newList)
                                }
                            }

                            NetState.Status.ERROR -> {
                                response.state.code
                                response.state.message
                                response.data
                            }

                            NetState.Status.FILTER -> {
                                JsonUtil.fromJsonMXList(response.data, SceneDeviceBean::class.java)
                                response.state.code
                                response.state.message
                            }

                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter rows: a RoomBeanWrapper header followed by that room's devices. A header
     * is added whenever room_name differs from the previous item and the item was not already
     * added. Example: [a1(A), b1(B), a2(A)] gives [A, a1, a2, B, b1]. The header's last flag is
     * true only when every device of the room is in selectList.
     */
    internal fun filterRoomName(devices: List<SceneDeviceBean>): MutableList<Any> {
        val lists =  mutableListOf<Any>()
        devices.forEachIndexed { index, item ->
            item.propertys?.forEach {
                // Each property is stamped with its owning device's iotid and room_id before the
                // rows are built.
                it.iotId = item.iotid
                it.roomId = item.room_id
            }
            // isChecked is recomputed from selectList on every build, so a selection set later
            // shows only after the list is built again.
            item.isChecked = selectList.contains(item)
            // && binds tighter than ||, so index 0 always opens a header, and later items open one
            // only on a room_name change when they were not already added.
            if (index == 0 || devices[index - 1].room_name != item.room_name && lists.none { it === item }) {
                // Members are gathered by room_id, while the header label and the change test use
                // room_name.
                val containRoomDevices = devices.filter { it.room_id == item.room_id }
                val checkedCount = containRoomDevices.count { selectList.contains(it) }
                lists.add(
                    RoomBeanWrapper(
                        item.room_name,
                        item.room_id,
                        containRoomDevices,
                        checkedCount == containRoomDevices.size
                    )
                )
                lists.addAll(containRoomDevices)
            }
        }
        return lists
    }

    private fun save() {
        // With nothing selected, a toast shows and the dialog stays open.
        if (selectList.isEmpty()) {
            ToastUtil.showLongToast(
                requireContext(), requireContext().getString(R.string.mx_select_device_hint)
            )
        } else {
            dismiss()
            // The listener receives selectList itself, after the dialog has been dismissed.
            nextListener?.invoke(selectList)
        }
    }

    /** The devices picked so far, which show picked. */
    fun setSelectedDevice(devices: MutableList<SceneDeviceBean>) {
        // The shared list is replaced in place, so the list passed to the constructor changes as
        // well.
        selectList.clear()
        selectList.addAll(devices)
    }

    fun setNextListener(listener: ((ArrayList<SceneDeviceBean>) -> Unit)) {
        nextListener = listener
    }
}
