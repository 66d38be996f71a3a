/*
 * Shows the user's light scene templates, returns a tapped template to the caller, and lets the
 * user create or edit templates. Three view-model flows are collected, each inside lifecycleScope
 * with repeatOnLifecycle(CREATED): the template list, the selectable properties, and the
 * per-request create or update result. Properties arrive once into cachePropertyBean, and every
 * ActionDialog opened by showBoard reads from that list. A finished dialog leads to a naming
 * dialog, then to createTemplate or updateTemplate, whose success calls fetchList again.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.bean.LightSceneTemplateBean
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.TemplateManagerAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityLigntSceneTemplateManagerBinding
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LightTemplateManagerActivity : MXBusinessActivity<ActivityLigntSceneTemplateManagerBinding>() {

    private var sceneType: String? = null
    /**
     * Filled only by getLightSceneProperty, which clears it and refills it on each successful
     * parse. The same list object is passed to every ActionDialog as its option source, so dialogs
     * opened before the first response get whatever it holds at that moment.
     */
    private val cachePropertyBean: MutableList<PropertyBean> = mutableListOf()

    internal val viewModel: SceneViewModel by viewModels()

    /**
     * Built on first access, which happens in initView, so these listeners exist before any data
     * reaches the adapter.
     */
    private val adapter: TemplateManagerAdapter by lazy {
        TemplateManagerAdapter().apply {
            setItemEditClickListener {
                // Opens the board in edit mode: the template's id becomes non-negative, which
                // later selects updateTemplate. The `!!` throws if the template has no properties.
                showBoard(it.propertys!!, it.id.toInt(), it.name)
            }
            setItemClickListener { template ->
                Intent().also {
                    it.putExtra("ligntsene.template", template)
                }.also {
                    setResult(-1, it)
                }
                finish()
            }
            setItemLongClickListener {
                // A long press only shows the template name with a cancel button; nothing is
                // changed.
                MXDialog.Builder(this@LightTemplateManagerActivity)
                    .title(it.name)
                    .leftButton(getString(R.string.mx_cancel)) { alertDialog, _ ->
                        alertDialog.cancel()
                    }
                    .create().show()
            }
        }
    }

    /**
     * Read from the "type" extra; -1 when the caller passes none.
     */
    private var actionType = -1

    override fun getLayoutBinding(): ActivityLigntSceneTemplateManagerBinding {
        return ActivityLigntSceneTemplateManagerBinding.inflate(layoutInflater)
    }

    /**
     * Extras are read first, and views and the adapter are set up before the collectors start, so
     * the first emission finds the RecyclerView ready.
     */
    override fun onInit() {
        sceneType = intent.getStringExtra("sceneType")
        actionType = intent.getIntExtra("type", -1)
        initView()
        initEvent()
        fetchList()
        getLightSceneProperty()
    }

    private fun initView() {
        binding.templates.layoutManager = LinearLayoutManager(this)
        // Adds 10dp of space below each template row.
        binding.templates.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.templates.adapter = adapter
        // The app theme color is resolved once and shared by the new-template button and the
        // empty-state icon.
        val appRes = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        binding.newTemplate.setBtnBackgroundColor(appRes)
        binding.emptyView.setIconColor(appRes)
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }
        binding.newTemplate.setOnClickListener {
            // An empty selection and the default id of -1 put showBoard into create mode.
            showBoard(arrayListOf())
        }
    }

    /**
     * Each call launches another collector of the template list flow, which stays active while the
     * lifecycle is at least CREATED. On SUCCESS the JSON data becomes LightSceneTemplateBean
     * items; on ERROR the state message is toasted.
     */
    fun fetchList() {
        val lightModeTemplateList = viewModel.lightModeTemplateList
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                lightModeTemplateList.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            val list = JsonUtil.fromJsonMXList(it.data, LightSceneTemplateBean::class.java)
                            // Both a null and an empty parse result show the empty view and hide
                            // the list, so one check covers both cases.
                            if (list.isNullOrEmpty()) {
                                binding.emptyView.visibility = View.VISIBLE
                                binding.templates.visibility = View.GONE
                                adapter.setData(arrayListOf())
                            } else {
                                binding.emptyView.visibility = View.GONE
                                binding.templates.visibility = View.VISIBLE
                                adapter.setData(list)
                            }
                            adapter.setData(if (list.isNullOrEmpty()) arrayListOf() else list)
                        }
                        NetState.Status.LOADING -> {
                        }
                        NetState.Status.FILTER -> {
                            JsonUtil.fromJsonMXList(it.data, LightSceneTemplateBean::class.java)
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            it.state.code
                            val message = it.state.message
                            it.data
                            showToast(message.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * An id of -1 means create, and any other id updates that template. ActionDialog gets the
     * cached options plus the preselected ones. When it completes, its selection (`it`) is carried
     * into a naming dialog, whose confirm button sends the request.
     */
    fun showBoard(
        chosePropertyBean: List<PropertyBean>,
        id: Int = -1,
        name: String = ""
    ) {
        ActionDialog(
            cachePropertyBean,
            chosePropertyBean,
            true
        ).apply dialog@{
            setCompleteListener {
                MXDialog.Builder(this@LightTemplateManagerActivity)
                    .title(getString(R.string.mx_set_name))
                    .edittextHint(getString(R.string.mx_input_name))
                    .edittextText(if (id == -1) "" else name as String?)
                    .edittextBg(
                        generateStoke(
                            2,
                            ContextCompat.getColor(
                                applicationContext,
                                AppConfigManager.appColorRes
                            ),
                            8
                        )
                    )
                    .leftButton(getString(R.string.mx_cancel)) { dialog, i ->
                        dialog.cancel()
                    }
                    .rightButton(getString(R.string.mx_next)) { dialog, text ->
                        var name = text?.trim()?.toString()
                        // Text is trimmed before the check, so input of "   " becomes empty, shows
                        // a toast and keeps the naming dialog open.
                        if (name.isNullOrEmpty()) {
                            showToast("输入不能为空")
                            return@rightButton
                        }
                        // `it` is the selection from ActionDialog; an empty selection is rejected
                        // the same way, before the dialog closes.
                        if (it.isEmpty()) {
                            showToast("请选择业务参数")
                            return@rightButton
                        }
                        // The naming dialog closes only after both checks pass.
                        dialog.cancel()
                        if (id == -1) {
                            createTemplate(name, it)
                        } else {
                            updateTemplate(id, name, it)
                        }

                    }
                    .create().show()

                // The property dialog is dismissed as soon as the naming dialog is shown, whether
                // or not the user later confirms.
                this@dialog.dismiss()
            }

        }.show(supportFragmentManager, "dialog")
    }

    /**
     * Drives the loading indicator: on for LOADING, off for every other status. A successful parse
     * that returns null leaves the previous cache in place.
     */
    private fun getLightSceneProperty() {
        val lightSceneProperty = viewModel.lightSceneProperty
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                lightSceneProperty.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                                .apply {
                                    if (this != null) {
                                        cachePropertyBean.clear()
                                        cachePropertyBean.addAll(this)
                                    }
                                }
                        }
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            it.state.code
                            val message = it.state.message
                            it.data
                            showToast(message.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the name and the selected properties under the keys "name" and "propertys". On SUCCESS
     * it hides the loader and calls fetchList so the list reflects the new template. On ERROR it
     * toasts the state message.
     */
    fun createTemplate(name: String, properties: List<PropertyBean>) {
        val flow = viewModel.createLightModeTemplate(
            mapOf(
                "name" to name,
                "propertys" to properties
            )
        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                // Only non-empty response data is parsed, which keeps the `!!`
                                // from seeing null.
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                            fetchList()
                        }
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            it.state.code
                            val message = it.state.message
                            it.data
                            showToast(message.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as createTemplate, with the template id added to the request map so the view model
     * updates that template instead of creating a new one.
     */
    fun updateTemplate(id: Int, name: String, properties: List<PropertyBean>) {
        val flow = viewModel.updateLightModeTemplate(
            mapOf(
                "id" to id,
                "name" to name,
                "propertys" to properties
            )
        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                            // A successful update calls fetchList, so the edited name and
                            // properties show up once the list flow emits.
                            fetchList()
                        }
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            it.state.code
                            val message = it.state.message
                            it.data
                            showToast(message.toString())
                        }
                    }
                }
            }
        }
    }
}
