/*
 * Lets the user build the list of actions for a scene by picking devices and groups from a fetched
 * list. onInit reads the scene type, action type and any actions already chosen, wires the two
 * RecyclerViews, and starts the device fetch. A tap on a device builds a ParamsBean, fetches its
 * abilities and opens a dialog whose result goes through choose; light effects from another page
 * arrive on LiveDataBus and take the same path. chosenActions and cacheDeviceList are the shared
 * state, and showLists redraws both lists from them after each change. confirm routes the chosen
 * list to the create page matching the scene type and finishes.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneDeviceMultiAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityDeviceMultiListBinding
import com.belderix.mxapp.page.scene.databinding.DialogSelectActionBinding
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceMultiBinding
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialog
import com.belderix.mxapp.scene.consts.SceneAbilityType
import com.belderix.mxapp.scene.util.SceneActionTools
import kotlinx.coroutines.launch

/**
 * Picks what devices and groups a scene does ("scene.type", "type"): the ones chosen so far ("chosen.actions") stand
 * on top, each with what it is set to; below them, by room, the ones not chosen yet. A tap on a device asks for its
 * action (the action dialog, or first light effect or custom action for a colour light); a tap on a chosen one
 * changes it, its delete mark drops it. Confirm hands every chosen action to the scene page as "scene.item.list".
 * Light effects come back on LiveDataBus ("scene.params.bean.selected" / ".unselected").
 */
class DeviceListMultiActivity : MXBusinessActivity<ActivityDeviceMultiListBinding>() {

    internal val viewModel: SceneViewModel by ViewModelLazy(
        SceneViewModel::class, { viewModelStore },
        DeviceListMultiActivityViewModelFactoryProvider(this),
        DeviceListMultiActivityViewModelExtrasProvider(null, this)
    )
    /**
     * All devices and groups fetched for this scene; showLists filters it into the not-chosen list
     * and deviceOf searches it.
     */
    internal val cacheDeviceList = mutableListOf<SceneDeviceBean>()
    /**
     * One ItemsBean per device or group; choose keeps at most one entry per device or group by
     * replacing rather than appending.
     */
    internal val chosenActions = arrayListOf<ItemsBean>()
    internal val adapter by lazy { SceneDeviceMultiAdapter { addDevice(it) } }
    private val chosenAdapter by lazy { ChosenAdapter() }
    /**
     * Read from "scene.type"; it picks the fetch source, the ability list and the page that
     * confirm opens.
     */
    private var sceneType = ""
    private var actionType = -1

    override fun getLayoutBinding() = ActivityDeviceMultiListBinding.inflate(layoutInflater)

    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type") ?: ""
        actionType = intent.getIntExtra("type", -1)
        // Actions chosen before arriving are restored first, so the fetched devices that already
        // have one are left out of the lower list once showLists runs.
        intent.getParcelableArrayListExtra<ItemsBean>("chosen.actions")?.let { chosenActions.addAll(it) }
        binding.toolbar.left { finish() }.right(getString(R.string.mx_confirm)) { confirm() }
        binding.emptyView.setIconColor(ContextCompat.getColor(this, AppConfigManager.appColorRes))
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
        binding.chosenDeviceList.layoutManager = LinearLayoutManager(this)
        binding.chosenDeviceList.adapter = chosenAdapter
        // Both the selected and the unselected result go to choose; a result with a group_id
        // counts as a group action, any other as a device action.
        LiveDataBus.with<ParamsBean>("scene.params.bean.selected").observe(this) { choose(it, it.group_id != null) }
        LiveDataBus.with<ParamsBean>("scene.params.bean.unselected").observe(this) { choose(it, it.group_id != null) }
        // The same sources as the batch switch: by scene type, and actions (caType 2) where the type asks for them.
        val apiType = when (sceneType) {
            "one_click" -> 1
            "local_auto" -> 2
            else -> 3
        }
        // For example, "local_auto" with type 6 gives apiType 2 and caType 2; "local_auto" with
        // type 5 gives caType 1; any other scene type with type 4 gives apiType 3 and caType 2.
        val caType = if (sceneType == "one_click" || (sceneType == "local_auto" && actionType == 6) || actionType == 4) 2 else 1
        // The fetch runs while the activity is at least CREATED and is cancelled with the
        // lifecycle.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.CREATED) { fetchDeviceList(apiType, caType) } }
    }

    private fun addDevice(device: SceneDeviceBean) {
        // A device bean with no iotid is treated as a group and is built from its group_id and
        // nodes instead.
        val group = device.iotid == null
        val params = if (group) {
            ParamsBean(group_id = device.group_id, nodes = device.nodes, name = device.name, image = device.category_group_image)
        } else {
            // The nickname is used only when it is non-empty; a null or empty nickname falls back
            // to the device name.
            ParamsBean(iotid = device.iotid, uuid = device.uuid, name = device.nick_name?.takeIf { it.isNotEmpty() } ?: device.name,
                image = device.product_image)
        }
        val callback: (NetStateResponse) -> Unit = if (group) {
            DeviceListMultiActivityGroupAbilitiesCallback(this, params, emptyList(), device.position, device)
        } else {
            DeviceListMultiActivityDeviceAbilitiesCallback(this, params, emptyList(), device.position, device)
        }
        abilities(params, callback)
    }

    /** Fetches what the device (or a group's first member) can do in this scene type, for callback. */
    private fun abilities(params: ParamsBean, callback: (NetStateResponse) -> Unit) {
        // A device uses its own iotid, a group its first member's; with neither, for example a
        // group with no nodes, nothing is fetched and no dialog opens.
        val iotId = params.iotid ?: params.nodes?.firstOrNull()?.iotid ?: return
        val flow = viewModel.getSceneAbilityList(iotId, SceneAbilityType.ACTION.value, sceneType)
        // The flow is collected in a coroutine tied to this activity's lifecycle, and the result
        // goes to the callback given by the caller.
        lifecycleScope.launch { launchAndCollectIn(this@DeviceListMultiActivity, Lifecycle.State.CREATED, flow, callback) }
    }

    /** The action dialog for the device; type is true for a group. */
    fun toActionDialog(paramsBean: ParamsBean, properties: List<PropertyBean>, position: Int, scene: SceneDeviceBean, type: Boolean = false) {
        ActionDialog(paramsBean, sceneType, actionType, properties).apply {
            // The finished action goes to choose, with type telling it whether to store the action
            // as a group or device action.
            completeListener = { choose(it, type) }
        }.show(supportFragmentManager, "ActionDialog")
    }

    /** First asks between a light effect and a custom action; type is true for a group. */
    fun toSelectExecuteActionDialog(paramsBean: ParamsBean, properties: List<PropertyBean>, position: Int, scene: SceneDeviceBean, type: Boolean = false) {
        val dialogBinding = DialogSelectActionBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        dialogBinding.lightEffect.setOnClickListener {
            dialog.dismiss()
            // The light effect page receives the params with the abilities attached as propertys;
            // its choice arrives later on the LiveDataBus keys observed in onInit.
            MxRouter.build("/page/scene/LightEffectWebActivity")
                .withParcelable("scene.params.bean", paramsBean.apply { propertys = properties })
                .withString("scene.type", sceneType)
                .navigation(this)
        }
        dialogBinding.customAction.setOnClickListener {
            dialog.dismiss()
            toActionDialog(paramsBean, properties, position, scene, type)
        }
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun editActionDialog(item: ItemsBean) {
        // Reopens the dialog from the stored params; -1 stands for no list position, and a GROUP
        // uri marks the item as a group action.
        toActionDialog(item.params, item.params.propertys.orEmpty(), -1, deviceOf(item), item.uri == GROUP)
    }

    fun editSelectExecuteDialog(item: ItemsBean) {
        toSelectExecuteActionDialog(item.params, item.params.propertys.orEmpty(), -1, deviceOf(item), item.uri == GROUP)
    }

    /**
     * Finds the fetched device or group the action belongs to; when none matches, builds a minimal
     * bean from the action's own params.
     */
    private fun deviceOf(item: ItemsBean): SceneDeviceBean = cacheDeviceList.firstOrNull { item.isFor(it.group_id, it.iotid) } ?: SceneDeviceBean(iotid = item.params.iotid, group_id = item.params.group_id, name = item.params.name.orEmpty())

    /** Adds the action, or puts it in place of the one for the same device or group. */
    private fun choose(params: ParamsBean, group: Boolean) {
        val item = ItemsBean(if (group) GROUP else DEVICE, params)
        // For example, if the second entry already has iotid "a" and the new params also have
        // iotid "a", at is 1 and that entry is replaced in place, so the list keeps its order.
        val at = chosenActions.indexOfFirst { item.isFor(it.params.group_id, it.params.iotid) }
        if (at >= 0) chosenActions[at] = item else chosenActions.add(item)
        showLists()
    }

    /** Whether the action is for this group (when it is a group's) or this device. */
    private fun ItemsBean.isFor(groupId: Int?, iotId: String?) =
        if (params.group_id != null) params.group_id == groupId else params.iotid == iotId

    private fun showLists() {
        chosenAdapter.notifyDataSetChanged()
        // Every fetched device or group that has a chosen action is left out, so the same one is
        // never shown in both lists.
        val notChosen = cacheDeviceList.filterNot { device -> chosenActions.any { it.isFor(device.group_id, device.iotid) } }
        adapter.setData(cacheDeviceList, notChosen.toMutableList())
    }

    private fun confirm() {
        val path = when (sceneType) {
            "one_click" -> "/page/scene/CreateExecutionSceneActivity"
            "local_auto" -> "/page/scene/CreateLocalRuleActivity"
            else -> "/page/scene/CreateAutoSceneActivity"
        }
        // The chosen list goes to the create page for this scene type, and this page finishes so
        // that Back does not return to it.
        MxRouter.build(path).withParcelableArrayList("scene.item.list", chosenActions).navigation(this)
        finish()
    }

    private inner class ChosenAdapter : RecyclerView.Adapter<ChosenAdapter.Holder>() {

        inner class Holder(val binding: ItemSceneDeviceMultiBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = chosenActions.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = chosenActions[position]
            val binding = holder.binding
            // Chosen rows hide the room label, unlike rows in the lower list.
            binding.room.isVisible = false
            binding.deviceName.text = item.params.name
            binding.deviceIcon.load(item.params.image) { placeholder(R.drawable.mx_device_icon) }
            // The row text is the description of the chosen property values, not the device's
            // state.
            binding.deviceScene.text = SceneActionTools.getDescFromProperties(item.params.propertys)
            binding.ivDelete.isVisible = true
            binding.ivDelete.setOnClickListener {
                // Drops every chosen action that the tapped item matches through isFor, then
                // redraws both lists so the device comes back below.
                chosenActions.removeIf(DeviceListMultiActivityPredicate { item.isFor(it.params.group_id, it.params.iotid) })
                showLists()
            }
            binding.device.setOnClickListener {
                // Fetches the abilities again with this item, so its action can be changed in
                // place.
                abilities(item.params, DeviceListFlowListCallback(this@DeviceListMultiActivity, item))
            }
        }
    }

    private companion object {
        /**
         * The uri of a device action; a group action uses GROUP, and editActionDialog checks for
         * that uri to tell the two apart.
         */
        const val DEVICE = "mx/action/device/property/set"
        const val GROUP = "mx/action/group/property/set"
    }
}
