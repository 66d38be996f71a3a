/*
 * Lets the user pick several devices and groups, or several automation scenes, then choose on or
 * off, and turns that choice into ItemsBean actions for a scene-editing screen. The
 * "MultiControlDeviceType" extra picks the mode: one mode loads a flat device and group list into
 * MultiControlDeviceAdapter, the other loads paged scenes into AutoSceneAdapter. The adapters'
 * listeners fill choseDevices or choseActions, and the open and close rows set curOperate. The
 * toolbar's right button reads all of that state to build the actions, then posts them to
 * LiveDataBus and routes by sceneType. onInit reads every extra before building views, because
 * both the view setup and the loaders branch on those values.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.AutoSceneAdapter
import com.belderix.mxapp.page.scene.adapter.MultiControlDeviceAdapter
import com.belderix.mxapp.page.scene.adapter.RoomBeanWrapper
import com.belderix.mxapp.page.scene.databinding.ActivityMultiSwitchDeviceBinding
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MultiControlDeviceActivity :
    MXBusinessActivity<ActivityMultiSwitchDeviceBinding>() {

    /**
     * Values of the "MultiControlDeviceType" extra. Only TYPE_LIGHT_SCENE is compared directly, so
     * any other number takes the automation-scene path.
     */
    companion object {
        const val TYPE_LIGHT_SCENE: Int = 0
        const val TYPE_AUTO_SCENE: Int = 1
    }

    private var type: Int = TYPE_LIGHT_SCENE

    /**
     * Decides both the device filters in fetchDeviceListV2 and the screen opened on confirm. When
     * it is null or unmatched, confirm opens nothing and only groups are loaded.
     */
    private var sceneType: String? = null
    private val viewModel by viewModels<SceneViewModel>()
    /**
     * Stays -1 until open or close is tapped, then becomes 1 for on and 0 for off. On confirm it
     * is written into every selected property's value, or turned into a switch flag (1 gives
     * true).
     */
    private var curOperate: Int = -1

    /**
     * Replaced as a whole each time the device adapter reports its current selection.
     */
    private val choseDevices: ArrayList<SceneDeviceBean> = ArrayList()
    /**
     * In automation mode this starts from the "chosen.actions" extra and is then replaced by
     * adapter clicks. In device mode it is cleared and rebuilt from choseDevices on each confirm.
     */
    private val choseActions: ArrayList<ItemsBean> = ArrayList()

    /**
     * Read from the "type" extra. A value other than -1 makes confirm post the actions to
     * LiveDataBus. The values 4 and 6 also change the device filter in fetchDeviceListV2.
     */
    private var actionType: Int = -1

    override fun getLayoutBinding(): ActivityMultiSwitchDeviceBinding {
        return ActivityMultiSwitchDeviceBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // A missing extra reads as 0, so it falls back to the device mode.
        type = intent.getIntExtra("MultiControlDeviceType", 0)
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        // initView must run after the extras are read, since it branches on type and starts
        // loading at once.
        initView()
        initEvent()
    }

    private fun initView() {

        binding.devices.apply {
            background = generateShape(
                getColor(R.color.global_background_third), 16
            )
            // Both modes use the same vertical list. Only the adapter and the texts differ.
            layoutManager = LinearLayoutManager(this@MultiControlDeviceActivity)
            if (type == TYPE_LIGHT_SCENE) {
                binding.toolbar.title(getString(R.string.mx_scene_switch_device_batch))
                binding.hasSelectedDeviceCount.text =
                    getString(R.string.mx_selected_device_num).format(0)
                binding.emptyView.content(getString(R.string.mx_device_no_support))
                binding.tvDesc.text = getString(R.string.mx_scene_multi_selected_devices)
                    .format(getString(R.string.mx_on), getString(R.string.mx_devices))
                // The qualified name points at the lazy MultiControlDeviceAdapter property. Inside
                // apply, a plain `adapter` would mean the RecyclerView's own field.
                adapter = this@MultiControlDeviceActivity.adapter
                fetchDeviceListV2()
            } else {
                binding.toolbar.title(getString(R.string.mx_scene_switch_auto))
                binding.hasSelectedDeviceCount.text =
                    getString(R.string.mx_selected_scene_num).format(0)
                binding.emptyView.content(getString(R.string.mx_scene_no))
                binding.tvDesc.text = getString(R.string.mx_scene_multi_selected_devices)
                    .format(getString(R.string.mx_on), getString(R.string.mx_scene))
                // Actions the caller had already chosen. They are copied into choseActions so the
                // list can show them as selected and confirm can keep them.
                val autoChosen = intent.getParcelableArrayListExtra<ItemsBean>("chosen.actions")
                autoChosen?.let {
                    choseActions.clear()
                    choseActions.addAll(it)
                }
                // The chosen list is given to the adapter before any page loads, so the first rows
                // can be marked as chosen.
                autoSceneAdapter.setChoseActionList(choseActions)
                adapter = autoSceneAdapter
                // Runs on each load-state change but acts only when refresh has finished or
                // failed. It hides the loading shown by getAutoSceneList and swaps between the
                // empty view and the switch, description and count views. With zero items, only
                // the empty view stays visible.
                autoSceneAdapter.addLoadStateListener {
                    if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                        dismissLoading()
                        if (autoSceneAdapter.itemCount == 0) {
                            binding.clSwitch.visibility = View.GONE
                            binding.tvDesc.visibility = View.GONE
                            binding.hasSelectedDeviceCount.visibility = View.GONE
                            binding.emptyView.visibility = View.VISIBLE
                        } else {
                            binding.clSwitch.visibility = View.VISIBLE
                            binding.tvDesc.visibility = View.VISIBLE
                            binding.hasSelectedDeviceCount.visibility = View.VISIBLE
                            binding.emptyView.visibility = View.GONE
                            // 开关状态
                            if (choseActions.isNotEmpty()) {
                                // With two preselected actions the count text gets 2 before the
                                // user touches anything.
                                binding.hasSelectedDeviceCount.text =
                                    getString(R.string.mx_selected_scene_num).format(
                                        choseActions.size
                                    )
                                // The first chosen action's switch decides which button starts
                                // selected, only while no choice has been made yet; no switch
                                // value leaves both unselected.
                                if (curOperate == -1) {
                                    when (choseActions[0].params.switch) {
                                        true -> binding.clOpen.callOnClick()
                                        false -> binding.clClose.callOnClick()
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                }
                // Starts the load only after the listener is attached, so the end of the first
                // refresh is seen.
                getAutoSceneList()
            }
        }
    }

    /**
     * Created on first use, which happens in initView's device branch. The listener receives the
     * full current selection each time, so the list is cleared and refilled instead of being
     * changed item by item.
     */
    private val adapter: MultiControlDeviceAdapter by lazy {
        MultiControlDeviceAdapter(true).apply {
            setItemSelectedListener {
                choseDevices.clear()
                binding.hasSelectedDeviceCount.text =
                    getString(R.string.mx_selected_device_num).format(it.size)
                choseDevices.addAll(it)
            }
        }
    }


    /**
     * Created on first use in the automation branch. Each click passes the whole current choice,
     * which updates the count and replaces choseActions.
     */
    private val autoSceneAdapter: AutoSceneAdapter by lazy {
        AutoSceneAdapter().apply {
            setItemClickListener { it ->
                binding.hasSelectedDeviceCount.text =
                    getString(R.string.mx_selected_scene_num).format(it.size)
                choseActions.clear()
                choseActions.addAll(it)
            }
        }
    }

    private fun initEvent() {

        // The left button closes the screen without returning anything.
        binding.toolbar.left {
            finish()
        }.right {
            // Confirm does nothing until open or close has been picked, which also means
            // curOperate is 0 or 1 beyond this point.
            if (!binding.ivOpenSelect.isSelected && !binding.ivCloseSelect.isSelected) return@right
            if (type == TYPE_LIGHT_SCENE) {
                // The actions are rebuilt from the current devices on every press. Pressing twice
                // therefore does not duplicate them.
                choseActions.clear()
                // With no devices selected the press is ignored. choseActions has already been
                // cleared at this point.
                if (choseDevices.isEmpty()) return@right
                for (selectedDevice in choseDevices) {
                    val selectedProperties = selectedDevice.propertys
                    // Every property of the device gets the same value: 1 when open was picked, 0
                    // when close was picked.
                    selectedProperties?.forEach {
                        it.value = curOperate
                    }
                    // An iotid marks a single device. It becomes a device property-set action
                    // named by nick_name, falling back to product_name when nick_name is empty.
                    if (selectedDevice.iotid != null) {
                        val params = ParamsBean(
                            iotid = selectedDevice.iotid,
                            propertys = selectedDevice.propertys,
                            image = selectedDevice.product_image,
                            name = if (selectedDevice.nick_name!!.isEmpty()) selectedDevice.product_name else selectedDevice.nick_name,
                            uuid = selectedDevice.uuid
                        )
                        val bean = ItemsBean("mx/action/device/property/set", params)
                        bean.needDeleteOld = false
                        choseActions.add(bean)
                    } else {
                        // A bean without an iotid is handled as a group. It becomes a group
                        // property-set action carrying group_id and nodes, with the group image
                        // and name.
                        val params = ParamsBean(
                            propertys = selectedDevice.propertys,
                            image = selectedDevice.category_group_image,
                            name = selectedDevice.name,
                            group_id = selectedDevice.group_id,
                            nodes = selectedDevice.nodes
                        )
                        val bean = ItemsBean("mx/action/group/property/set", params)
                        bean.needDeleteOld = false
                        choseActions.add(bean)
                    }
                }
            } else {
                // In automation mode an empty choice is ignored. Otherwise each chosen scene's
                // switch is set: open gives true, close gives false.
                if (choseActions.isEmpty()) return@right
                for (choseAction in choseActions) {
                    choseAction.params.switch = curOperate == 1
                }
            }

            // 跳转
            if (actionType != -1) {
                // Posted only when a "type" extra was passed in, so that an observer on
                // "chosen.actions" receives the list.
                LiveDataBus.with("chosen.actions").postValue(choseActions)
            }
            // All three routes pass the same list under "scene.item.list" with the same fromPage
            // string. Only the target screen depends on the scene kind. This activity is not
            // finished here.
            sceneType?.let {
                when (it) {
                    "one_click" ->
                        MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                            .withParcelableArrayList("scene.item.list", choseActions).withString("fromPage", "SceneActionDeviceMultiOnOffActivity")
                            .navigation(this)

                    "local_auto" ->
                        MxRouter.build("/page/scene/CreateLocalRuleActivity")
                            .withParcelableArrayList("scene.item.list", choseActions).withString("fromPage", "SceneActionDeviceMultiOnOffActivity")
                            .navigation(this)

                    "cloud_auto", "cloud_auto_tca", "gateway_auto" ->
                        MxRouter.build("/page/scene/CreateAutoSceneActivity")
                            .withParcelableArrayList("scene.item.list", choseActions).withString("fromPage", "SceneActionDeviceMultiOnOffActivity")
                            .navigation(this)
                }
            }

        }
        // The empty-state icon and the selected ring both use the app's configured accent color.
        binding.emptyView.setIconColor(ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes()))
        // open close
        val selectedBg = generateStoke(
            3,
            ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes()),
            90
        )
        val normalBg = generateShape(
            ContextCompat.getColor(
                applicationContext, R.color.global_dividers_color
            ), 90
        )
        // Both indicators start unselected, which keeps confirm blocked until a choice is made.
        binding.ivOpenSelect.setImageDrawable(normalBg)
        binding.ivCloseSelect.setImageDrawable(normalBg)

        // Open and close exclude each other. Each tap sets both indicators' selected state and
        // drawable, sets curOperate, and rewrites the description with the matching on or off word
        // and the mode noun.
        binding.clOpen.setOnClickListener {
            binding.ivOpenSelect.isSelected = true
            binding.ivOpenSelect.setImageDrawable(selectedBg)
            binding.ivCloseSelect.isSelected = false
            binding.ivCloseSelect.setImageDrawable(normalBg)
            curOperate = 1

            binding.tvDesc.text = getString(R.string.mx_scene_multi_selected_devices)
                .format(
                    getString(R.string.mx_on),
                    if (type == TYPE_LIGHT_SCENE) getString(R.string.mx_devices) else getString(
                        R.string.mx_scene
                    )
                )
        }
        // The mirror of the open row. It selects close, sets curOperate to 0 and uses the off
        // wording.
        binding.clClose.setOnClickListener {
            binding.ivOpenSelect.isSelected = false
            binding.ivOpenSelect.setImageDrawable(normalBg)

            binding.ivCloseSelect.isSelected = true
            binding.ivCloseSelect.setImageDrawable(selectedBg)
            curOperate = 0

            binding.tvDesc.text = getString(R.string.mx_scene_multi_selected_devices)
                .format(
                    getString(R.string.mx_off),
                    if (type == TYPE_LIGHT_SCENE) getString(R.string.mx_devices) else getString(
                        R.string.mx_scene
                    )
                )
        }

    }

    private fun fetchDeviceListV2() {
        var deviceSource: Int? = null
        var deviceType: Int? = null
        // Maps the scene kind to list filters. one_click gives source 1, type 2. local_auto gives
        // source 2, with type 2 for actionType 6 and 1 otherwise. The automations (cloud_auto,
        // cloud_auto_tca, gateway_auto) give source 3, with type 2 for actionType 4 and 1
        // otherwise. Any other sceneType leaves both null and loads groups only.
        when (sceneType) {
            "one_click" -> {
                deviceSource = 1
                deviceType = 2
            }
            "local_auto" -> {
                when (actionType) {
                    6 -> {
                        deviceSource = 2
                        deviceType = 2
                    }
                    else -> {
                        deviceSource = 2
                        deviceType = 1
                    }
                }
            }
            "cloud_auto", "cloud_auto_tca", "gateway_auto" -> {
                when (actionType) {
                    4 -> {
                        deviceSource = 3
                        deviceType = 2
                    }
                    else -> {
                        deviceSource = 3
                        deviceType = 1
                    }
                }
            }
        }

        // When both filters are known, groups and devices are fetched together and merged.
        // Otherwise only groups are loaded, through the status-driven collector below.
        if (deviceSource != null && deviceType != null) {
            showLoading()
            lifecycleScope.launch {
                // The block runs while the activity is at least CREATED and is cancelled when the
                // activity is destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // Both async calls start before either is awaited, so the group and device
                    // requests are set up side by side.
                    val groupList = async {
                        viewModel.findGroupListNoPaging()
                    }

                    val deviceList = async {
                        viewModel.getDeviceListNoPaging(deviceSource, deviceType, 2)
                    }

                    val deviceListFlow = deviceList.await()
                    val groupListFlow = groupList.await()
                    // Group entries are collected first and device entries after them. This fixes
                    // their order before the room grouping.
                    val data = ArrayList<SceneDeviceBean>()
                    groupListFlow.collect {
                        val splitDevice =
                            JsonUtil.fromJsonMXList(it.data, SceneDeviceBean::class.java)
                        // An emission whose data does not parse into a list adds nothing.
                        splitDevice?.let {
                            data.addAll(it)
                        }
                    }
                    deviceListFlow.collect {
                        val splitDevice =
                            JsonUtil.fromJsonMXList(it.data, SceneDeviceBean::class.java)
                        splitDevice?.let {
                            data.addAll(it)
                        }
                    }
                    dismissLoading()
                    // The empty view replaces the switch only when neither source gave any entry.
                    if (data.isEmpty()) {
                        binding.clSwitch.visibility = View.GONE
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        adapter.setData(filterRoomName(data))
                    }
                }
            }
        } else {
            // Groups only. Each emission is handled by its NetState status, and loading is shown
            // or hidden as the status changes.
            viewModel.findGroupListNoPaging().launchAndCollectIn(
                this@MultiControlDeviceActivity,
                Lifecycle.State.CREATED,
                action = {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }

                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val splitDevice =
                                JsonUtil.fromJsonMXList(it.data, SceneDeviceBean::class.java)
                            // A null or empty parse shows the empty view and hides the switch.
                            if (splitDevice.isNullOrEmpty()) {
                                binding.clSwitch.visibility = View.GONE
                                binding.emptyView.visibility = View.VISIBLE
                            } else {
                                adapter.setData(filterRoomName(splitDevice))
                            }
                        }

                        NetState.Status.FILTER -> {
                            loading(false)
                            val splitDevice =
                                JsonUtil.fromJsonMXList(it.data, SceneDeviceBean::class.java)
                            val code = it.state.code
                            val message = it.state.message
                        }

                        // On error the loading is hidden and the state's message is shown as a
                        // toast.
                        NetState.Status.ERROR -> {
                            loading(false)
                            val code = it.state.code
                            val message = it.state.message
                            val data = it.data
                            showToast(message.toString())
                        }

                        else -> {}
                    }

                }
            )
        }


    }

    /**
     * Builds the list the adapter shows: a RoomBeanWrapper header followed by that room's devices,
     * matched by room_id from the whole list. A new header starts only when room_name differs from
     * the previous item and the item was not already added. For rooms A, A, B, A the output
     * is A + 3 items, then B + 1 item.
     */
    private fun filterRoomName(data: List<SceneDeviceBean>): List<Any> {

        val result = ArrayList<Any>()
        // Each property is stamped with its device's iotid and room_id before grouping, so later
        // steps can trace a property back to its device and room.
        data.forEachIndexed { index, item ->
            item.propertys?.let {
                it.forEach { prop ->
                    prop.iotId = item.iotid
                    prop.roomId = item.room_id
                }
            }
            // The first item always opens a room block. The block collects every item with the
            // same room_id from anywhere in the list.
            if (index == 0) {
                val subList: ArrayList<SceneDeviceBean> = ArrayList()
                for (sceneDeviceBean in data) {
                    if (sceneDeviceBean.room_id == item.room_id) {
                        subList.add(sceneDeviceBean)
                    }
                }
                result.add(RoomBeanWrapper(item.room_name, item.room_id, subList))
                result.addAll(subList)
            } else {
                // The identity check skips items already placed by an earlier block. For rooms A,
                // B, A, the last item follows B but was already added under A's header, so no
                // second A header appears.
                if (data[index - 1].room_name != item.room_name && result.none { it === item }) {
                    val subList: ArrayList<SceneDeviceBean> = ArrayList()
                    for (sceneDeviceBean in data) {
                        if (sceneDeviceBean.room_id == item.room_id) {
                            subList.add(sceneDeviceBean)
                        }
                    }
                    result.add(RoomBeanWrapper(item.room_name, item.room_id, subList))
                    result.addAll(subList)
                }
            }
        }
        return result
    }

    /**
     * Always requests the "cloud_auto" paged list, whatever sceneType is. The loading shown here
     * is dismissed by the load-state listener set up in initView.
     */
    private fun getAutoSceneList() {
        showLoading()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each new PagingData is handed to the adapter, and the listener then updates the
                // visibility and the count.
                viewModel.getSceneList("cloud_auto").collect {
                    autoSceneAdapter.submitData(it)
                }
            }
        }
    }


}
