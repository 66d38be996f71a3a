/*
 * Lists the expired and the not-yet-synced scenes read from SceneDataCenter at startup, and lets
 * any role other than the user role delete an expired scene or re-sync an unsynced one. Deleting
 * collects the view model's deleteScene flow. Syncing strips some actions, sends the scene through
 * modifyScene, and then either removes it at once or passes the returned scene to
 * filterNeedWriteDevice. currentSceneId links sync to writeRuleCompleteInterceptor, which removes
 * that scene later. Every removal updates the section header, the adapter data, the overall empty
 * view and posts "scene.refresh" on LiveDataBus.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneStatusAdapter
import com.belderix.mxapp.page.scene.consts.SceneDataCenter
import com.belderix.mxapp.page.scene.databinding.ActivitySceneStatusBinding
import kotlinx.coroutines.launch

class SceneStatusActivity : SceneBaseActivity<ActivitySceneStatusBinding>() {

    private val vm: SceneViewModel by viewModels()
    /**
     * These lists are changed in place on each removal and then handed to the adapter again
     * through setData.
     */
    private val expiredList = arrayListOf<SceneBean>()
    private val unSyncList = arrayListOf<SceneBean>()
    /**
     * Stays -1 until the first sync, and it only changes when sync is called.
     */
    private var currentSceneId:Int = -1
    /**
     * Each section has its own adapter, created lazily on first access in initView.
     */
    private val unSyncedAdapter by lazy { SceneStatusAdapter() }
    private val expiredAdapter by lazy { SceneStatusAdapter() }

    override fun getLayoutBinding() = ActivitySceneStatusBinding.inflate(layoutInflater)

    override fun onInit() {
        // The lists are filled before initView because initView reads them to choose header
        // visibility and adapter data.
        expiredList.addAll(SceneDataCenter.getInvalidSceneList())
        unSyncList.addAll(SceneDataCenter.getUnSyncSceneList())
        initView()
        initEvent()
    }

    override fun getSceneItemAdapterType(): String {
        return ""
    }

    private fun initView(){
        binding.rvNotSyncedScene.layoutManager = LinearLayoutManager(this)
        // Both lists use the same decoration, with only the third spacing argument set, to 10 dp
        // converted to pixels.
        binding.rvNotSyncedScene.addItemDecoration(RVItemDecorationSpace(null, null, dp2px(10), null))
        binding.rvNotSyncedScene.adapter = unSyncedAdapter
        binding.rvExpiredScene.layoutManager = LinearLayoutManager(this)
        binding.rvExpiredScene.addItemDecoration(RVItemDecorationSpace(null, null, dp2px(10), null))
        binding.rvExpiredScene.adapter = expiredAdapter

        // An empty list hides its header, and setData is skipped for it.
        if (expiredList.isEmpty()){
            binding.tvExpiredScene.visibility = View.GONE
        }else {
            binding.tvExpiredScene.visibility = View.VISIBLE
            expiredAdapter.setData(expiredList)
        }
        if (unSyncList.isEmpty()) {
            binding.tvNotSyncedScene.visibility = View.GONE
        }else {
            binding.tvNotSyncedScene.visibility = View.VISIBLE
            unSyncedAdapter.setData(unSyncList)
        }
        // The empty view's icon is tinted with the app's configured color resource. Its visibility
        // is changed only by checkEmpty, which runs after a removal.
        val color = ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes())
        binding.emptyView.setIconColor(color)
    }

    private fun initEvent(){
        binding.toolbar.left { onBackPressed() }
        // Both listeners show the user-role dialog and return before doing anything, so only other
        // roles can sync or delete.
        unSyncedAdapter.setItemActionListener{ position, param ->
            if (RoleManager.isUser()) {
                RoleManager.showUserDialog(this)
                return@setItemActionListener
            }
            sync(param)
        }
        expiredAdapter.setItemActionListener{ position, param ->
            if (RoleManager.isUser()) {
                RoleManager.showUserDialog(this)
                return@setItemActionListener
            }
            delete(param)
        }
    }

    /**
     * Returns true in every case. The synced scene is removed only when hasWriteRuleFailed reports
     * no failure, but "scene.refresh" is posted either way.
     */
    override fun writeRuleCompleteInterceptor(): Boolean {
        if (!hasWriteRuleFailed()) {
            // The scene is found through currentSceneId, which sync set before the request.
            unSyncList.removeIf { it.scene_id == currentSceneId }
            if (unSyncList.isEmpty()) {
                binding.tvNotSyncedScene.visibility = View.GONE
            }else {
                binding.tvNotSyncedScene.visibility = View.VISIBLE
            }
            unSyncedAdapter.setData(unSyncList)
            checkEmpty()
        }
        LiveDataBus.with("scene.refresh").postValue(0)
        return true
    }

    private fun sync(data: SceneBean){
        // The id is stored before the request so the later write-complete callback can still find
        // which scene to remove.
        currentSceneId = data.scene_id
        modifyScene(data)
    }

    private fun delete(data: SceneBean){
        // The API takes a list of ids, and here it carries one element.
        val param = arrayListOf<Int>()
        param.add(data.scene_id)
        val flow = vm.deleteScene(param)
        lifecycleScope.launch {
            // The collection runs while the activity is at least CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { response ->
                    when (response.state.status) {
                        NetState.Status.SUCCESS -> {
                            if (!response.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(response.data!!, Any::class.java)
                            }
                            showToast(getString(R.string.mx_del_success))
                            // The scene is removed by scene_id only after the server reports
                            // success.
                            expiredList.removeIf { it.scene_id == data.scene_id }
                            if (expiredList.isEmpty()) {
                                binding.tvExpiredScene.visibility = View.GONE
                            }else {
                                binding.tvExpiredScene.visibility = View.VISIBLE
                            }
                            expiredAdapter.setData(expiredList)
                            LiveDataBus.with("scene.refresh").postValue(0)
                            checkEmpty()
                        }
                        NetState.Status.FILTER -> {
                            if (!response.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(response.data!!, Any::class.java)
                            }
                        }
                        NetState.Status.ERROR -> {
                            showToast(response.state.message.toString())
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The list container is swapped for the empty view only when both sections are empty.
     */
    private fun checkEmpty(){
        if (expiredList.isEmpty() && unSyncList.isEmpty()) {
            binding.list.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }else {
            binding.list.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        }
    }

    private fun modifyScene(param: SceneBean) {
        param.let {
            // For the four listed URIs, an action is kept only if params.valid is exactly true, so
            // null or false drops it. Actions with any other URI are kept. Example: a device
            // property set action with valid null is dropped, while a scene switch with valid true
            // is kept.
            it.actions = it.actions.filter {
                !(it.uri == "mx/action/device/property/set" || it.uri == "mx/action/scene/switch" || it.uri == "mx/action/oneclick/do" || it.uri == "mx/action/group/property/set")
                        || it.params.valid == true
            }.toMutableList()
            // Next, any action whose params.status is 3 is dropped, whatever its URI.
            it.actions = it.actions.filter { it.params.status != 3 }.toMutableList()
        }
        val flow = vm.modifyScene(param)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { response ->
                    when (response.state.status) {
                        // The loading indicator is shown on LOADING and hidden on SUCCESS, FILTER
                        // and ERROR.
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            // A null or empty body gives a null scene, so nothing below runs and
                            // the scene stays in the unsynced list.
                            val sceneBean = if (response.data.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(
                                    response.data!!,
                                    SceneBean::class.java
                                )
                            }
                            sceneBean?.let { scene ->
                                if (scene.scene_type == "cloud_auto"){
                                    showToast(getString(R.string.mx_sync_success))
                                    LiveDataBus.with("scene.refresh").postValue(0)
                                    unSyncList.removeIf { it.scene_id == param.scene_id }
                                    if (unSyncList.isEmpty()) {
                                        binding.tvNotSyncedScene.visibility = View.GONE
                                    }
                                    else {
                                        binding.tvNotSyncedScene.visibility = View.VISIBLE
                                    }
                                    unSyncedAdapter.setData(unSyncList)
                                    checkEmpty()
                                    return@collect
                                }
                                // This keeps actions that name a device through a non-empty iotid
                                // and whose status is not 1, null included. Example: iotid "a"
                                // with status 0 or null is pending.
                                val defaultSens = scene.actions.filter {
                                    !it.params.iotid.isNullOrEmpty() && it.params.status != 1
                                }
                                val groupActions = scene.actions.filter {
                                    // An action counts as a group action when it has a group_id.
                                    // Its nodes are checked below.
                                    it.params.group_id != null
                                }
                                // A node whose status is missing or not 1 still needs writing
                                val hasUnfinishedNode = groupActions.any { action ->
                                    action.params.nodes?.any { node ->
                                        node.status != 1
                                    } == true
                                }

                                // The scene is removed right here only when nothing is pending.
                                // Otherwise removal is left to writeRuleCompleteInterceptor after
                                // filterNeedWriteDevice.
                                if (defaultSens.isEmpty() && !hasUnfinishedNode) {
                                    showToast(getString(R.string.mx_sync_success))
                                    LiveDataBus.with("scene.refresh").postValue(0)
                                    unSyncList.removeIf { it.scene_id == param.scene_id }
                                    if (unSyncList.isEmpty()) {
                                        binding.tvNotSyncedScene.visibility = View.GONE
                                    }else {
                                        binding.tvNotSyncedScene.visibility = View.VISIBLE
                                    }
                                    unSyncedAdapter.setData(unSyncList)
                                    checkEmpty()
                                } else {
                                    // The scene returned by the server is passed on, not the
                                    // filtered request bean.
                                    filterNeedWriteDevice(scene, scene.scene_id)
                                }
                            }
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            // FILTER hides loading without a toast, and the scene stays in the
                            // list.
                            if (!response.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(response.data!!, SceneBean::class.java)
                            }
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            // The server message is shown as given, and the scene stays in the
                            // list so it can be retried.
                            showToast(response.state.message.toString())
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * These base-class hooks do nothing on this screen.
     */
    override fun getEditSceneBeanSuccess() {

    }


    override fun emptyClickAction() {

    }

    override fun saveAndQuit() {

    }
}
