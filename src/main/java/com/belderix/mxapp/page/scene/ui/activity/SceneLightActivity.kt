/*
 * Builds a lighting scene: the user picks light properties, chooses devices or groups for them,
 * and each choice becomes a property-set action sent on to a scene creation page. Properties come
 * either from a template returned by the template manager or from a board built from properties
 * fetched through SceneViewModel. selectPropertyBean is the shared state: the template result, the
 * board and the device dialog all read or replace it. The chosen devices are cleared whenever its
 * identifiers change. hasSetLightScene decides whether a board edit only updates the properties or
 * first asks for a scene name.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.bean.LightSceneTemplateBean
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.LightSceneDeviceListDialogAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityLightSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialog
import com.belderix.mxapp.page.scene.ui.dialog.LightSceneDeviceListDialog
import com.belderix.mxapp.page.scene.utils.LightSceneUtil
import com.belderix.mxapp.scene.util.SceneActionTools
import kotlinx.coroutines.launch

class SceneLightActivity :
    MXBusinessActivity<ActivityLightSceneBinding>() {
    override fun getLayoutBinding(): ActivityLightSceneBinding {
        return ActivityLightSceneBinding.inflate(layoutInflater)
    }

    /**
     * Read from the "scene.type" extra; "one_click" routes to the execution page and any other
     * value, null included, routes to the auto page. It is also passed to the template manager and
     * the device dialog.
     */
    private var sceneType: String? = null
    private val viewModel by viewModels<SceneViewModel>()

    /**
     * Properties the scene will apply, stored as copies so later edits to the source lists do not
     * reach them. While empty, both the toolbar's next step and device picking are refused.
     */
    internal val selectPropertyBean = arrayListOf<PropertyBean>()
    /**
     * Full property list fetched from the view model; once filled, later taps on the scene card
     * reopen the board without a new request.
     */
    private val cachePropertyBean = arrayListOf<PropertyBean>()
    /**
     * Cleared and rebuilt on every toolbar right tap, so repeated taps do not stack duplicate
     * actions.
     */
    private val choseActions = arrayListOf<ItemsBean>()

    /**
     * Created on first access; its items are the device selection that the toolbar turns into
     * actions and that seeds the device dialog.
     */
    internal val adapter by lazy {
        LightSceneDeviceListDialogAdapter(1, onClick = {

        })
    }
    /**
     * Only a RESULT_OK return whose template has a non-null property list changes the screen;
     * anything else leaves selection and devices untouched.
     */
    private val launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data!!
            val template =
                data.getParcelableExtra<LightSceneTemplateBean>("ligntsene.template")
            template?.propertys?.let { propertyList ->
                hasSetLightScene = true
                checkSelectedProperties(propertyList)
                binding.lightSceneName.text = template.name
                // Text and background colours are both derived from the property list, so the card
                // matches the chosen template.
                val color = LightSceneUtil.parseColor(propertyList)
                binding.lightSceneName.setTextColor(color.textColor)
                binding.lightSceneDesc.text =
                    SceneActionTools.getDescFromProperties(propertyList)
                binding.llLightScene.background =
                    generateShape(
                        color = color.bgColor,
                        cornerRadius = 16,
                    )
            }
        }
    }

    /**
     * Taken from the "type" extra, -1 when absent, and forwarded unchanged to the template
     * manager.
     */
    private var actionType = -1
    internal var hasSetLightScene = false

    /**
     * Compares the incoming properties with the current selection by identifier only, then
     * replaces the selection with copies. If the sets differ, the chosen devices are dropped,
     * since the device dialog picked them against the old selection. Example: current {A,B},
     * incoming {B,A} gives equal sizes and count 2, so devices are kept; incoming {A,C} gives
     * count 1, so devices are cleared. Changing only values never clears devices.
     */
    private fun checkSelectedProperties(property: List<PropertyBean>) {
        var dataChange = false
        if (selectPropertyBean.size != property.size) {
            dataChange = true
        } else {
            var count = 0
            selectPropertyBean.forEach {
                // any stops at the first identifier match, so each selected property adds at most
                // one to count.
                property.any { p ->
                    if (p.identifier == it.identifier) {
                        count++
                        true
                    } else {
                        false
                    }
                }
            }
            if (selectPropertyBean.size != count) {
                dataChange = true
            }
        }
        if (dataChange) {
            // The whole list is emptied, so the full-refresh notification is used.
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }
        selectPropertyBean.clear()
        property.forEach {
            selectPropertyBean.add(it.copy())
        }
    }

    /**
     * Extras are read before the views and listeners that depend on them are set up.
     */
    override fun onInit() {
        sceneType = intent?.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        initView()
        initEvent()
    }

    /**
     * The list starts hidden behind the empty view until the device dialog returns a selection.
     */
    private fun initView() {
        binding.devices.isGone = true
        binding.emptyView.isVisible = true
        binding.devices.layoutManager = LinearLayoutManager(this)
        binding.devices.adapter = adapter

        binding.llLightScene.background = generateShape(
            color = getColor(R.color.color_d9f8ff),
            cornerRadius = 16,
        )

        // Icons, the empty view and the add button are tinted with the app's configured main
        // colour.
        val mainColor = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        binding.ivAddMode.setColorFilter(mainColor)
        binding.addLightSceneMode.setTextColor(mainColor)
        binding.emptyView.setIconColor(mainColor)
        binding.addDevice.setBtnBackgroundColor(mainColor)
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }.right {
            // Checks run in order: a property selection first, then at least one device.
            if (selectPropertyBean.isEmpty()) {
                showToast(getString(R.string.mx_selected_template_hint))
                return@right
            }
            if (adapter.items.isEmpty()) {
                showToast(getString(R.string.mx_select_device_hint))
                return@right
            }
            choseActions.clear()
            // Each device keeps only properties whose identifier is selected, and their value is
            // overwritten in place with the selected value. Example: a device with power,
            // brightness and colour and a selection of power=1 and brightness=50 gives params with
            // just those two at those values. A device with null propertys gives null propertys.
            adapter.items.forEach {
                val image = it.image
                val name = it.name
                val propertys =
                    it.propertys?.filter { property ->
                        val selected =
                            selectPropertyBean.find { select -> select.identifier == property.identifier }
                        selected?.let { s -> property.value = s.value }
                        selected != null
                    }
                val paramsBean = ParamsBean(
                    image = image,
                    name = name,
                    propertys = propertys
                )
                // An empty or null iotid marks a group entry addressed by group_id and nodes;
                // otherwise the device is addressed by iotid. Each kind gets its own action
                // identifier.
                val action = if (it.iotid.isNullOrEmpty()) {
                    paramsBean.group_id = it.group_id
                    paramsBean.nodes = it.nodes
                    ItemsBean(
                        "mx/action/group/property/set",
                        paramsBean
                    )
                } else {
                    paramsBean.iotid = it.iotid
                    ItemsBean(
                        "mx/action/device/property/set", paramsBean
                    )
                }
                choseActions.add(action)
            }
            MxRouter
                .build(if (sceneType == "one_click") "/page/scene/CreateExecutionSceneActivity" else "/page/scene/CreateAutoSceneActivity")
                .withString("fromPage", "SceneLightActivity")
                .withParcelableArrayList(
                    "scene.item.list",
                    choseActions
                )
                .navigation(this)
        }

        binding.addDevice.setOnClickListener {
            if (selectPropertyBean.isEmpty()) {
                showToast(getString(R.string.mx_scene_light_effect_not))
                return@setOnClickListener
            }
            // The dialog gets the current selection and the devices already chosen. On next, its
            // list replaces the adapter data and the list is shown in place of the empty view.
            val dialog = LightSceneDeviceListDialog(sceneType, selectPropertyBean).apply {
                setSelectedDevice(this@SceneLightActivity.adapter.items)
                setNextListener { devicesNew: ArrayList<SceneDeviceBean> ->
                    this@SceneLightActivity.binding.devices.isVisible = true
                    this@SceneLightActivity.binding.emptyView.isGone = true
                    this@SceneLightActivity.adapter.setData(devicesNew)
                }
            }
            dialog.show(supportFragmentManager, "dialog")
        }

        // The first tap fetches properties; later taps reuse the cache.
        binding.llLightScene.setOnClickListener {
            if (cachePropertyBean.isNotEmpty()) {
                showBoard()
            } else {
                getLightSceneProperty()
            }
        }

        // The picked template comes back through launch, which updates the selection and the card.
        binding.addLightSceneMode.setOnClickListener {
            // Throws if this activity was started without a "scene.type" extra.
            MxRouter.build("/page/scene/TemplateManagerActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .navigation(this, launch)
        }
    }

    /**
     * Each call starts a new collector in lifecycleScope that runs while the activity is at least
     * CREATED. LOADING toggles the loading indicator on, and every other handled state toggles it
     * off. SUCCESS caches the list and opens the board, and ERROR shows the message as a toast.
     */
    private fun getLightSceneProperty() {
        val lightSceneProperty = viewModel.getLightSceneProperty()
        this@SceneLightActivity.lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.CREATED) {
                lightSceneProperty.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }

                        NetState.Status.SUCCESS -> {//获取到正确的数据
                            loading(false)
                            // A null parse result leaves the cache as it was and opens no board.
                            val list = JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                            list?.let { propertyList ->
                                cachePropertyBean.clear()
                                cachePropertyBean.addAll(propertyList)
                                showBoard()
                            }
                        }

                        NetState.Status.FILTER -> {
                            loading(false)
                            JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                            val code = it.state.code
                            val message = it.state.message
                        }

                        NetState.Status.ERROR -> {
                            loading(false)
                            val code = it.state.code
                            val message = it.state.message
                            val data = it.data
                            showToast("$message")
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * The board gets the full property list and the current selection. On completion, a scene that
     * is already named is merged through checkSelectedProperties, which may clear the devices. An
     * unnamed scene copies the result directly and then asks for a name. The board is dismissed on
     * both paths; the name dialog stays open.
     */
    private fun showBoard() {
        val dialog = ActionDialog(cachePropertyBean, selectPropertyBean, true)
        dialog.setCompleteListener {
            if (hasSetLightScene) {
                checkSelectedProperties(it)
                binding.lightSceneDesc.text =
                    SceneActionTools.getDescFromProperties(selectPropertyBean)
            } else {
                selectPropertyBean.clear()
                it.forEach { property ->
                    selectPropertyBean.add(property.copy())
                }

                MXDialog.Builder(this@SceneLightActivity)
                    .title(getString(R.string.mx_set_name))
                    .edittextHint(getString(R.string.mx_input_name))
                    .edittextBg(
                        generateStoke(
                            storkeWidth = 2,
                            color = ContextCompat.getColor(
                                applicationContext,
                                AppConfigManager.appColorRes
                            ),
                            cornerRadius = 8
                        )
                    )
                    .leftButton(getString(R.string.mx_cancel)) { alertDialog, text ->
                        alertDialog.dismiss()
                    }.rightButton(getString(R.string.mx_next)) { alertDialog, text ->
                        if (text.isNullOrBlank()) {
                            showToast(getString(R.string.mx_no_input))
                            return@rightButton
                        }
                        // The length check runs on the untrimmed text, so "abc " counts as 4
                        // characters; the label then shows the trimmed name.
                        if (text.length > 15) {
                            showToast(getString(R.string.mx_name_invalid))
                            return@rightButton
                        }
                        alertDialog.dismiss()
                        // Only a valid name marks the scene as set. Cancelling leaves the flag
                        // false, so the next board completion asks for a name again, while
                        // selectPropertyBean already holds the edited properties.
                        hasSetLightScene = true
                        binding.lightSceneName.text = text.trim()
                        binding.lightSceneDesc.text =
                            SceneActionTools.getDescFromProperties(selectPropertyBean)
                    }
                    .create()
                    .show()
            }
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "dialog")
    }
}
