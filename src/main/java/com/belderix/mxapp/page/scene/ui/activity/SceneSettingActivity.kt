/*
 * Shows the settings screen for one scene or automation, which is chosen by the "sceneType" and
 * "scene.id" intent extras. The type row and delete label are set first, then the scene is loaded
 * through a view-model flow. The loaded bean goes into the inherited mSceneBean, which the delete
 * button reads later. One-click scenes get a favorite switch that saves the whole bean through
 * updateScene and sets the inherited edit flag. onBackPressed and finishPage use that flag and
 * isScene to decide which LiveDataBus refresh events to post.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ActivitySceneSettingBinding
import kotlinx.coroutines.launch

 class SceneSettingActivity: SceneBaseActivity<ActivitySceneSettingBinding>() {

    override fun getLayoutBinding(): ActivitySceneSettingBinding = ActivitySceneSettingBinding.inflate(layoutInflater)

    /**
     * Stays null until onInit and becomes true only for "one_click"; finishPage posts the home
     * refresh only when this is non-null.
     */
    private var isScene:Boolean? = null
    override fun onInit() {
        super.onInit()
        // A missing "scene.id" becomes -1, and that value is still passed to getSceneInfo.
        val sceneType = intent.getStringExtra("sceneType")
        val sceneId = intent.getIntExtra("scene.id", -1)
        // An unrecognised sceneType leaves both the type row and the delete label unset.
        when (sceneType) {
            "gateway_auto" -> {
                binding.tvType.startContent(getString(R.string.mx_action_type))
                    .endContent(getString(R.string.mx_scene_auto_gateway))
                    .implement()
                binding.tvDelete.text = getString(R.string.mx_del_auto)
            }
            "cloud_auto_tca", "cloud_auto" -> {
                binding.tvType.startContent(getString(R.string.mx_action_type))
                    .endContent(getString(R.string.mx_scene_auto_cloud))
                    .implement()
                binding.tvDelete.text = getString(R.string.mx_del_auto)
            }
            "local_auto" -> {
                binding.tvType.startContent(getString(R.string.mx_action_type))
                    .endContent(getString(R.string.mx_scene_auto_local))
                    .implement()
                binding.tvDelete.text = getString(R.string.mx_del_auto)
            }
            "one_click"->{
                // No type row is built here; it is built after the scene loads, because the
                // favorite switch needs the loaded favorite value.
                isScene = true
                binding.tvDelete.text = getString(R.string.mx_del_scene)
            }
            else -> {
            }
        }
        // The back arrow goes through the overridden onBackPressed, so a favorite change still
        // triggers the home refresh.
        binding.toolbar.left {
            onBackPressed()
        }
        binding.tvDelete.setOnClickListener {
            // mSceneBean is set only by a successful load with non-empty data, so tapping delete
            // before that shows the error toast.
            if (mSceneBean == null)
                showToast("error")
            else deleteScene(mSceneBean!!)
        }
        // Runs last, so isScene and the click listeners are in place before any result arrives.
        getSceneInfo(sceneId)
    }

    /**
     * Collects the request flow on the lifecycle scope while the activity is at least CREATED,
     * switching the loading indicator on LOADING and off for every other status.
     */
    private fun getSceneInfo(sceneId: Int) {
        val flow = viewModel.getSceneInfo(sceneId)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            // The payload is treated as a JSON string; null or empty text gives a
                            // null bean instead of a parse attempt.
                            val sceneBean = if (TextUtils.isEmpty(it.data as CharSequence?))
                                null
                            else
                                JsonUtil.fromJson(
                                    it.data!!,
                                    SceneBean::class.java
                                )
                            // Stored even when null, so a later delete tap reports an error
                            // instead of using old data.
                            mSceneBean = sceneBean
                            if (isScene == true){
                                // Toggling the switch writes the new value into this same bean
                                // instance and sends the whole bean to updateScene.
                                sceneBean?.let {
                                    binding.tvType.startContent(getString(R.string.mx_scene_quick_execute))
                                        .showSwitchAction(true,sceneBean.favorite){ isChecked, _ ->
                                            sceneBean.favorite = isChecked
                                            updateScene(sceneBean)
                                        }
                                        .implement()
                                }
                            }
                        }
                        // FILTER only hides the loading indicator; the screen does not otherwise
                        // change.
                        NetState.Status.FILTER -> {
                            loading(false)
                            val sceneBean = if (TextUtils.isEmpty(it.data as CharSequence?))
                                null
                            else
                                JsonUtil.fromJson(
                                    it.data!!,
                                    SceneBean::class.java
                                )
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            it.state.code
                            val error = it.state.message
                            it.data
                            when (it.state.code) {
                                // Error code 10404 closes the screen with no message; any other
                                // code shows the server message as a toast.
                                10404 -> {
                                    finish()
                                }
                                else -> {
                                    showToast(error.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a confirm dialog titled with the current delete label; the delete request is built
     * only when the right button is pressed.
     */
    private fun deleteScene(sceneBean:SceneBean) {
        MXDialog.Builder(this)
            .title(binding.tvDelete.text.toString())
            .leftButton(getString(R.string.mx_cancel)) { dialog, _ -> dialog.cancel() }
            .rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                dialog.cancel()
                // The id is sent as a one-element list, and the flow is created only after
                // confirmation, so cancelling makes no request.
                val delFlow = viewModel.deleteScene(arrayListOf(sceneBean.scene_id))
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        delFlow.collect {
                            when (it.state.status) {
                                NetState.Status.LOADING -> {
                                    loading(true)
                                }
                                NetState.Status.SUCCESS -> {
                                    loading(false)
                                    val any = if (TextUtils.isEmpty(it.data as CharSequence?))
                                        null
                                    else
                                        JsonUtil.fromJson(
                                            it.data!!,
                                            Any::class.java
                                        )
                                    // Cloud and gateway automations finish at once, while local
                                    // automations, one-click scenes and any other type first
                                    // update their device actions.
                                    when (sceneBean.scene_type) {
                                        "cloud_auto", "cloud_auto_tca", "gateway_auto" -> {
                                            finishPage()
                                        }
                                        else -> {
                                            // The loop rewrites each action's stored status before
                                            // the bean goes to filterNeedWriteDevice, so the new
                                            // values are what that call receives.
                                            sceneBean.actions.forEach { action ->
                                                if (!TextUtils.isEmpty(action.params.uuid)) {
                                                    // Status becomes 3 only when valid is not false and
                                                    // the current status is 1; otherwise it becomes 1.
                                                    // For example, valid=true and status=1 gives 3,
                                                    // valid=false and status=1 gives 1, and valid=true
                                                    // and status=2 gives 1. Actions with an empty uuid
                                                    // keep their status.
                                                    action.params.status =
                                                        if (action.params.valid == false || action.params.status != 1) 1 else 3
                                                }
                                                // A null group_id counts as 0, so node statuses
                                                // change only for positive group ids, using the same
                                                // 1-or-3 rule as above.
                                                if ((action.params.group_id ?: 0) > 0) {
                                                    action.params.nodes?.forEach { node ->
                                                        node.status =
                                                            if (node.valid == false || node.status != 1) 1 else 3
                                                    }
                                                }
                                            }
                                            filterNeedWriteDevice(sceneBean,sceneBean.scene_id)
                                        }
                                    }
                                }
                                NetState.Status.FILTER -> {
                                    loading(false)
                                    val anyBean = if (TextUtils.isEmpty(it.data as CharSequence?))
                                        null
                                    else {
                                        JsonUtil.fromJson(
                                            it.data!!,
                                            Any::class.java
                                        )
                                    }
                                    it.state.code
                                    it.state.message
                                }
                                // Shows the server message; the screen stays open, so the user can
                                // retry the delete.
                                NetState.Status.ERROR -> {
                                    loading(false)
                                    it.state.code
                                    val error = it.state.message
                                    val any = it.data
                                    showToast(error.toString())
                                }
                            }
                        }
                    }
                }
            }
            .create().show()
    }

    /**
     * Sets edit before the request and never clears it, so the refresh on back is posted even if
     * the save fails.
     */
    fun updateScene(sceneBean: SceneBean) {
        edit = true
        val flow = viewModel.modifyScene(sceneBean)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        // On success the saved state is not re-read; the switch and the bean
                        // already hold the new favorite value.
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val sceneBean = if (TextUtils.isEmpty(it.data as CharSequence?))
                                null
                            else
                                JsonUtil.fromJson(
                                    it.data!!,
                                    SceneBean::class.java
                                )
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            val sceneBean = if (TextUtils.isEmpty(it.data as CharSequence?))
                                null
                            else
                                JsonUtil.fromJson(
                                    it.data!!,
                                    SceneBean::class.java
                                )
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            it.state.code
                            val error = it.state.message
                            val any = it.data
                            showToast(error.toString())
                        }
                    }
                }
            }
        }
    }
     /**
      * After an edit, posts SCENE on "home.data.refresh" and calls finish directly instead of the
      * default back handling.
      */
     override fun onBackPressed() {
         if (edit){
             LiveDataBus.with("home.data.refresh")
                 .postValue(HomeDataRefresh.SCENE)
             finish()
         }else
             super.onBackPressed()
     }

     /**
      * Posts 0 on "scene.refresh" for every scene type, then routes to the main page path. This
      * activity's own finish is not called here.
      */
     override fun finishPage() {
         if (isScene != null) {
             LiveDataBus.with("home.data.refresh")
                 .postValue(HomeDataRefresh.SCENE)
         }
         LiveDataBus.with("scene.refresh")
             .postValue(0)
         MxRouter.build("/page_start/MainActivity")
             .navigation(this@SceneSettingActivity)
     }
}
