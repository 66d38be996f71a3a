/*
 * Runs a chain of network steps from one save button. save turns the chosen scene and delay into a
 * cevt SceneBean and creates or modifies it. writeRules then fetches the device's rules and writes
 * them to it through WriteCEVT, and written reports the written devices to the cloud before the
 * activity closes. Every step goes through onSuccess, so any failed answer stops the chain, ends
 * the loading and shows the message. The old* fields hold the binding as it was loaded and let
 * save skip all work when nothing changed. iotIds collects the devices whose write succeeded.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_mesh_rule.bean.WriteCEVTActionBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTAttachBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTBean
import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import com.belderix.lib_mesh_rule.rule.WriteCEVT
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ConditionsBean
import com.belderix.mxapp.base.bean.DeviceRuleBean
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseOneKeyAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityChooseSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.PowerWithCardDelayExecuteDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Binds a one-click scene to a local event of a device (its property identifier taking attrValue) with a delay in
 * seconds: a "cevt" scene on the cloud, whose rule the device keeps (WriteCEVT) once the scene is saved. Reset
 * deletes the scene and writes the device's rules again. Extras: "iotId", "uuid", "identifier", "attrValue" (Int).
 */
class LocalChooseSceneActivity : MXBusinessActivity<ActivityChooseSceneBinding>() {

    internal val vm: SceneViewModel by viewModels()
    internal val adapter by lazy {
        // Rows are keyed by scene_id as text; select hands the adapter a list of just one such
        // key.
        ChooseOneKeyAdapter { it.scene_id.toString() }.apply { setItemClickListener(SceneSelectAction(this@LocalChooseSceneActivity)) }
    }
    internal val iotIds = mutableListOf<String>()
    internal var iotId = ""
    private var uuid = ""
    internal var identifier = ""
    internal var attrValue = 0
    internal var oldCEVTSceneBean: SceneBean? = null
    /**
     * The delay as first loaded; save compares executeTime with it to see whether the delay
     * changed.
     */
    internal var oldExecuteTime = "0"
    /**
     * Delay in seconds as text, where "0" means at once.
     */
    internal var executeTime = "0"
    /**
     * -1 means no scene is bound; save uses this value when nothing was tapped and no scene was
     * bound.
     */
    internal var oldSelectedSceneId = -1
    /**
     * Null until the user taps a scene, in which case save falls back to oldSelectedSceneId.
     */
    private var selectedSceneId: Int? = null

    override fun getLayoutBinding() = ActivityChooseSceneBinding.inflate(layoutInflater)

    override fun onInit() {
        // A missing string extra becomes empty, and a missing attrValue becomes 0.
        iotId = intent.getStringExtra("iotId") ?: ""
        uuid = intent.getStringExtra("uuid") ?: ""
        identifier = intent.getStringExtra("identifier") ?: ""
        attrValue = intent.getIntExtra("attrValue", 0)
        binding.rvOneKeyList.layoutManager = LinearLayoutManager(this)
        binding.rvOneKeyList.adapter = adapter
        binding.toolbar.left { finish() }.right {
            MXDialog.Builder(this).title(getString(R.string.mx_tips)).content(getString(R.string.mx_scene_reset_des))
                .leftButton(getString(R.string.mx_cancel), LocalChooseSceneCancelCallback)
                .rightButton(getString(R.string.mx_confirm), LocalChooseSceneResetCallback(this)).create().show()
        }
        binding.llExecuteTime.setOnClickListener {
            PowerWithCardDelayExecuteDialog().show(supportFragmentManager, "PowerWithCardDelayExecuteDialog")
        }
        // The delay dialog answers over this bus key, not through a callback. "30" shows as 30
        // followed by the seconds unit, and "0" shows the open-now text.
        LiveDataBus.with<String>("power.with.card.delay.execute.time").observe(this) {
            executeTime = it
            binding.executeTime.text = if (it == "0") getString(R.string.mx_open_now) else it + getString(R.string.mx_second)
        }
        binding.addScene.setOnClickListener {
            MxRouter.build("/page/scene/CreateExecutionSceneActivity").withString("fromPage", "ChooseSceneActivity")
                .navigation(this)
        }
        // Reloads the scene list whenever any page posts "scene.refresh".
        LiveDataBus.with("scene.refresh").observe(this) { adapter.refresh() }
        binding.btnSave.setOnClickListener { save() }
        showLoading()
        lifecycleScope.launch { collectSelectedScenes(this) }
    }

    internal fun select(scene: SceneBean) {
        selectedSceneId = scene.scene_id
        adapter.setSelectList(arrayListOf(scene.scene_id.toString()))
        // Redraws every row so the marks follow the new selection list.
        adapter.notifyDataSetChanged()
    }

    /** Saves the event's scene and delay as the cevt scene (a new one, or the one found), then writes the device. */
    private fun save() {
        val sceneId = selectedSceneId ?: oldSelectedSceneId
        // Example: if nothing is tapped and the delay is untouched, sceneId equals
        // oldSelectedSceneId and the times match, so the page closes with no network call.
        if (sceneId == oldSelectedSceneId && executeTime == oldExecuteTime) {
            finish()
            return
        }
        // Reached only when no scene was ever bound or chosen but the delay changed.
        if (sceneId == -1) {
            showToast(getString(R.string.mx_scene_select))
            return
        }
        val old = oldCEVTSceneBean
        // With no cevt scene yet, a new one is built in the current home and named after the
        // property identifier.
        val bean = old ?: SceneBean(
            name = identifier, icon_image = "", icon_color = "", scene_type = "cevt", actions = mutableListOf(),
            home_id = AppConfigManager.useHomeId
        )
        // Actions, conditions and attachments are replaced wholesale on every save. An existing
        // scene keeps its id and its other fields as loaded.
        bean.actions = mutableListOf(ItemsBean("mx/action/oneclick/do", ParamsBean(one_click_id = sceneId)))
        val event = ParamsBean(iotid = iotId, propertys = listOf(PropertyBean(identifier, value = attrValue)))
        bean.conditions = ConditionsBean("mx/logic/and", listOf(ItemsBean("mx/condition/device/property", event)))
        // Example: executeTime "15" becomes delay_time 15000, in milliseconds.
        val delay = ParamsBean(delay_time = executeTime.toInt() * 1000)
        bean.attachments = ConditionsBean("mx/logic/and", listOf(ItemsBean("mx/attachment/delay/exec", delay)))
        showLoading()
        onSuccess(if (old == null) vm.createScene(bean) else vm.modifyScene(bean)) { data ->
            val saved = data?.let { JsonUtil.fromJson(it, SceneBean::class.java) }
            // The created scene is remembered so that a later save modifies it and reset can
            // delete it.
            if (old == null && saved != null) oldCEVTSceneBean = saved
            // If the answer can't be parsed, this falls back to the scene_id of the bean that was
            // sent.
            writeRules(saved?.scene_id ?: bean.scene_id)
        }
    }

    internal fun reset() {
        // With no cevt scene there is nothing to delete, so the page just closes.
        val old = oldCEVTSceneBean ?: return finish()
        showLoading()
        // writeRules then fetches the rules that remain and clears the device if none do.
        onSuccess(vm.deleteScene(listOf(old.scene_id))) { writeRules(old.scene_id) }
    }

    /** Writes the device's cevt rules as the cloud now keeps them (none: the table is emptied), then reports it. */
    private fun writeRules(sceneId: Int) {
        val config = AppConfigManager.attrConfig
        // WriteCEVT takes this config as a JSONObject, so without it the chain stops here and the
        // page stays open.
        if (config.isNullOrEmpty()) {
            dismissLoading()
            return
        }
        val params = mapOf("home_id" to AppConfigManager.useHomeId, "iotid" to iotId, "scene_id" to sceneId)
        onSuccess(vm.getDeviceRuleV5(params)) { data ->
            val cevts = data?.let { JsonUtil.fromJson(it, DeviceRuleBean::class.java) }?.cevt.orEmpty().map { rule ->
                val conditions = rule.conditions.items.flatMap { it.propertys }
                    .mapNotNull { property -> property.value?.let { WritePropertyBean(property.identifier, it) } }
                // Starts from delayTime 0 and triggerMethod 0. Each matching attachment overrides
                // one field, and a null param keeps the prior value. Example: one delay attachment
                // with delay_time 5000 and no trigger attachment gives delayTime 5000 and
                // triggerMethod 0.
                val attach = rule.attachments.items.fold(WriteCEVTAttachBean(0, 0)) { attach, item ->
                    when (item.uri) {
                        "mx/attachment/delay/exec" -> attach.copy(delayTime = item.params.delay_time ?: attach.delayTime)
                        "mx/attachment/trigger/method" -> attach.copy(triggerMethod = item.params.trigger_method ?: attach.triggerMethod)
                        else -> attach
                    }
                }
                // Only properties that have a value and actions that have a vid reach the device.
                WriteCEVTBean(rule.ruleid, conditions, attach, rule.actions.mapNotNull { it.params.vid?.let(::WriteCEVTActionBean) })
            }
            val write = WriteCEVT(LocalChooseSceneMeshCommandFactory(), JSONObject(config), uuid, cevts)
            // Runs once the device write ends. On failure the loading ends and the page stays
            // open, with nothing reported to the cloud.
            val result = { ok: Boolean ->
                dismissLoading()
                if (ok) {
                    iotIds.add(iotId)
                    written(sceneId)
                }
            }
            // An empty rule list clears the device's cevt rules instead of writing.
            if (cevts.isEmpty()) write.clear(result) else write.writing(result)
        }
    }

    /** Tells the cloud which devices hold the scene's rules now, and leaves. */
    internal fun written(sceneId: Int) {
        val params = mapOf("home_id" to AppConfigManager.useHomeId, "iotids" to iotIds, "scene_id" to sceneId)
        vm.writtenV5(params).launchAndCollectIn(this, Lifecycle.State.CREATED) {
            // The page closes on any final answer, success or error, so a failed report shows no
            // message.
            if (it.state.status != NetState.Status.LOADING) finish()
        }
    }

    /** Runs block with the data of a successful answer; a failure ends the loading and says why. */
    private fun onSuccess(flow: Flow<NetStateResponse>, block: (String?) -> Unit) {
        flow.launchAndCollectIn(this, Lifecycle.State.CREATED) {
            when (it.state.status) {
                NetState.Status.SUCCESS -> block(it.data)
                // FILTER is treated like ERROR here.
                NetState.Status.ERROR, NetState.Status.FILTER -> {
                    dismissLoading()
                    showToast(it.state.message.toString())
                }
                else -> {}
            }
        }
    }
}
