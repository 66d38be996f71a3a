/*
 * Lists light scene templates from SceneViewModel and lets the user pick, create, edit or delete
 * one. onInit reads the scene type and action type from the intent, sets up the RecyclerView and
 * buttons, then starts loading both the template list and the property list; the properties go
 * into cachePropertyBean, which showBoard hands to every ActionDialog it opens. Picking a template
 * returns it with RESULT_OK and closes the screen. Create, update and delete each collect a
 * view-model flow, switching the loading indicator by NetState status, and each success path calls
 * fetchList again so the list shows the server's current templates.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.app.Activity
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

class TemplateManagerActivity : MXBusinessActivity<ActivityLigntSceneTemplateManagerBinding>() {

    /**
     * Read from the "scene.type" extra in onInit; null when the extra is absent, and passed as it
     * is to ActionDialog.
     */
    private var sceneType: String? = null
    /**
     * Replaced only by a SUCCESS result in getLightSceneProperty; a dialog opened before that
     * result arrives gets the list as it stands then, possibly empty.
     */
    private val cachePropertyBean = ArrayList<PropertyBean>()
    /**
     * The viewModels delegate scopes this instance to the activity, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<SceneViewModel>()

    /**
     * Built lazily on first access in initView, once the activity exists for the listeners and
     * dialogs that reference it.
     */
    private val adapter by lazy {
        TemplateManagerAdapter().apply {
            setItemEditClickListener {
                // Passing the item's id and name puts showBoard in edit mode, so the name dialog
                // is pre-filled and completion goes to updateTemplate; the item's propertys must
                // be non-null here or !! throws.
                showBoard(it.propertys!!, it.id, it.name)
            }
            setItemClickListener {
                // The result intent is set before onBackPressed so the caller receives the chosen
                // template under the "ligntsene.template" key.
                Intent().apply {
                    putExtra("ligntsene.template", it)
                    setResult(Activity.RESULT_OK, this)
                }
                onBackPressed()
            }

            setItemLongClickListener {
                // Long press asks for confirmation first; the cancel button only closes the
                // dialog.
                MXDialog.Builder(this@TemplateManagerActivity)
                    .title(getString(R.string.mx_del_scene_item_confirm))
                    .leftButton(getString(R.string.mx_cancel)) { _, _ -> }
                    .rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                        dialog.cancel()
                        // The request takes a list of ids, which here always holds exactly one
                        // element.
                        val params =
                            mapOf("ids" to arrayListOf(it.id))
                        val data = viewModel.deleteLightModeTemplate(params)
                        lifecycleScope.launch {
                            // Collection runs while the lifecycle is at least CREATED and is
                            // cancelled when the activity is destroyed.
                            repeatOnLifecycle(Lifecycle.State.CREATED) {
                                data.collect {
                                    // LOADING shows the progress indicator; ERROR hides it and
                                    // toasts the server message; SUCCESS and FILTER hide it, and
                                    // only SUCCESS reports and refreshes.
                                    when (it.state.status) {
                                        NetState.Status.LOADING -> {
                                            loading(true)
                                        }
                                        NetState.Status.ERROR -> {
                                            loading(false)
                                            showToast(it.state.message.toString())
                                        }
                                        NetState.Status.SUCCESS -> {
                                            loading(false)
                                            if (!it.data.isNullOrEmpty()) {
                                                JsonUtil.fromJson(it.data!!, Any::class.java)
                                            }
                                            showToast(getString(R.string.mx_del_success))
                                            // Reloads the list so the deleted template disappears
                                            // and the empty view shows if it was the last one.
                                            fetchList()
                                        }
                                        NetState.Status.FILTER -> {
                                            loading(false)
                                            if (!it.data.isNullOrEmpty()) {
                                                JsonUtil.fromJson(it.data!!, Any::class.java)
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }.create().show()
            }
        }
    }

    override fun getLayoutBinding(): ActivityLigntSceneTemplateManagerBinding = ActivityLigntSceneTemplateManagerBinding.inflate(layoutInflater)

    /**
     * Defaults to -1 when the "type" extra is missing; forwarded to ActionDialog alongside
     * sceneType.
     */
    private var actionType = -1
    /**
     * Views and listeners are set up before the requests start, so results always find the adapter
     * and views ready.
     */
    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type",-1)
        initView()
        initEvent()
        fetchList()
        getLightSceneProperty()
    }

    private fun initView() {
        binding.templates.apply {
            layoutManager = LinearLayoutManager(this@TemplateManagerActivity)
            // Adds 10dp above each item.
            addItemDecoration(RVItemDecorationSpace(top = 10.dp2px()))
            adapter = this@TemplateManagerActivity.adapter
        }
        // The app's configured colour tints the new-template button and the empty-state icon.
        val color = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        binding.newTemplate.setBtnBackgroundColor(color)
        binding.emptyView.setIconColor(color)
    }

    private fun initEvent() {
        binding.toolbar.left { onBackPressed() }
        // An empty property list with the default id of -1 opens showBoard in create mode.
        binding.newTemplate.setOnClickListener { showBoard(arrayListOf()) }
    }

    /**
     * Each call creates a new flow and collector; create, update and delete call it again after
     * success.
     */
    private fun fetchList() {
        val data = viewModel.getLightModeTemplateList()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                data.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            val data = JsonUtil.fromJsonMXList(it.data, LightSceneTemplateBean::class.java)
                            // A null or empty parsed list shows the empty view and hides the
                            // RecyclerView; any non-empty list does the reverse.
                            if (data.isNullOrEmpty()) {
                                binding.emptyView.visibility = View.VISIBLE
                                binding.templates.visibility = View.GONE
                                adapter.setData(arrayListOf())
                            } else {
                                binding.emptyView.visibility = View.GONE
                                binding.templates.visibility = View.VISIBLE
                                adapter.setData(data)
                            }
                            adapter.setData(if (data.isNullOrEmpty()) arrayListOf() else data)
                        }
                        NetState.Status.FILTER -> {
                            JsonUtil.fromJsonMXList(it.data, LightSceneTemplateBean::class.java)
                        }
                        NetState.Status.ERROR -> {
                            showToast(it.state.message.toString())
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * id of -1 marks a new template and name then goes unused; any other id edits that template.
     */
    private fun showBoard(chosePropertyBean: List<PropertyBean>, id: Int = -1, name: String = "") {
        val dialog = ActionDialog(null, sceneType, actionType, chosePropertyBean, false)
        // Runs once the user confirms properties in ActionDialog, then asks for a name before
        // saving.
        dialog.setCompletePropertyListener { propertyList ->
            MXDialog.Builder(this@TemplateManagerActivity)
                .title(getString(R.string.mx_set_name))
                .edittextHint(getString(R.string.mx_input_name))
                .edittextText(if (id == -1) "" else name)
                .edittextBg(generateStoke(2, ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes), 8))
                .leftButton(getString(R.string.mx_cancel)) { _, _ -> }
                .rightButton(getString(R.string.mx_next)) { it, s ->
                    if (s.isNullOrBlank()) {
                        showToast(getString(R.string.mx_no_input))
                        return@rightButton
                    }
                    // The length is checked before trimming, so " abcdefghijklmno" (16 characters
                    // with a leading space) is rejected even though its trimmed form has 15.
                    if (s.length > 15) {
                        showToast(getString(R.string.mx_name_invalid))
                        return@rightButton
                    }
                    // The trimmed name is what gets saved; id still decides between create and
                    // update.
                    if (id == -1) {
                        createTemplate(s.trim(), propertyList)
                    } else {
                        updateTemplate(id, s.trim(), propertyList)
                    }
                    it.dismiss()
                }.create().show()
            // The property dialog is closed as soon as the name dialog is shown, whichever name
            // button is pressed afterwards.
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "dialog")
        // Hands the cached properties to the dialog right after show is requested.
        dialog.setProperty(cachePropertyBean)
    }

    /**
     * Loads the selectable properties once at start; the result feeds cachePropertyBean for later
     * dialogs.
     */
    private fun getLightSceneProperty() {
        val data = viewModel.getLightSceneProperty()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                data.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            showToast(it.state.message.toString())
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val data = JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                            // A null parse leaves the previous cache untouched; a non-null list,
                            // even an empty one, replaces it completely.
                            if (data != null) {
                                cachePropertyBean.clear()
                                cachePropertyBean.addAll(data)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }


    private fun createTemplate(name: String, properties: List<PropertyBean>) {
        // Sends the trimmed name and the properties chosen in ActionDialog under the "name" and
        // "propertys" keys.
        val params = mapOf("name" to name, "propertys" to properties)
        val data = viewModel.createLightModeTemplate(params)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                data.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            showToast(it.state.message.toString())
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                            // Refreshes the list so the new template appears.
                            fetchList()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun updateTemplate(id: Int, name: String, properties: List<PropertyBean>) {
        // Same body as createTemplate plus the template's id, which tells the server which
        // template to change.
        val params = mapOf("id" to id, "name" to name, "propertys" to properties)
        val data = viewModel.updateLightModeTemplate(params)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                data.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            showToast(it.state.message.toString())
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, Any::class.java)
                            }
                            // Refreshes the list so the edited name and properties are shown.
                            fetchList()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

}
