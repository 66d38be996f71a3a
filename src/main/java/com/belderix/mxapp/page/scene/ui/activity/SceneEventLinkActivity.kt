/*
 * Lets the user pick one one-click scene to bind to a device attribute, then sends a command
 * string to the device through MeshSDKManage.setMsg and, if that succeeds, records the result
 * through DeviceViewModel. onInit reads the intent extras into fields, seeds selectedData from the
 * previously bound values and streams the scene list into the adapter. Tapping a row replaces the
 * selection with that scene's vid as hex. Save either closes when nothing changed or calls
 * bindScene, whose success callback calls setOneKey, which closes the screen once the property
 * request leaves LOADING. The toolbar's right action sends a reset command instead of a bind.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseOneKeyAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityChooseSceneBinding
import kotlinx.coroutines.launch

class SceneEventLinkActivity : MXBusinessActivity<ActivityChooseSceneBinding>() {
    private var sceneIds: ArrayList<String>? = null
    private val selectedData = ArrayList<String>()
    private var iotId: String = ""
    private var attrType: String = ""
    private var uuid: String = ""
    private var identifier: String = ""
    /**
     * Stays "00" when the intent carries no attrValue extra, and is appended unchanged to each
     * command entry.
     */
    private var attrValue: String = "00"
    /**
     * Set only by select; setOneKey reads its scene_id and vid when it reports a binding.
     */
    private var sceneBean: SceneBean? = null
    private val vm: SceneViewModel by viewModels()
    override fun getLayoutBinding(): ActivityChooseSceneBinding = ActivityChooseSceneBinding.inflate(layoutInflater)
    private val ccsVM: DeviceViewModel by viewModels()

    override fun onInit() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.llExecuteTime.visibility = View.GONE
        binding.rvOneKeyList.layoutManager = LinearLayoutManager(this)
        binding.rvOneKeyList.background =
            generateShape(getColor(R.color.global_background_second), 16)
        // The adapter is lazy, so this first access creates it and registers the row click
        // listener.
        binding.rvOneKeyList.adapter = adapter
        val color = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        binding.ivAddScene.setColorFilter(color)
        binding.tvAddScene.setTextColor(color)
        binding.btnSave.setBtnBackgroundColor(color)
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }.right {
            MXDialog.Builder(this).title(getString(R.string.mx_tips))
                .content(getString(R.string.mx_scene_reset_des))
                .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                    dialog.cancel()
                }.rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                    dialog.cancel()
                    bindScene(true)
                }.create().show()
        }

        binding.addScene.setOnClickListener { _ ->
            MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                .withString("fromPage", "ChooseSceneActivity")
                .navigation(this)
        }

        binding.btnSave.setOnClickListener {
            save()
        }

        // Reloads the list whenever an event arrives on "scene.refresh".
        LiveDataBus.with("scene.refresh").observe(this) {
            getSceneList()
        }
    }


    private fun initData() {
        sceneIds = intent.getStringArrayListExtra("bind_values") ?: arrayListOf()
        // Must run after sceneIds is assigned, because initSelected dereferences it with !!.
        initSelected()
        iotId = intent.getStringExtra("iotId") ?: ""
        attrType = intent.getStringExtra("attrType") ?: ""
        uuid = intent.getStringExtra("uuid") ?: ""
        identifier = intent.getStringExtra("identifier") ?: ""
        attrValue = intent.getStringExtra("attrValue") ?: "00"
        getSceneList()
    }

    private val adapter: ChooseOneKeyAdapter by lazy {
        ChooseOneKeyAdapter().apply {
            setItemClickListener { position, data ->
                select(data, position)
            }
        }
    }

    private fun getSceneList() {
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.getSceneList("one_click").collect {
                    adapter.submitData(it)
                }
            }
        }
    }

    private fun initSelected() {
        selectedData.clear()
        selectedData.addAll(sceneIds!!)
        adapter.setSelectList(selectedData)
    }

    private fun save() {
        // compareList sorts both lists in place, so ["0A","03"] and ["03","0A"] count as equal and
        // the screen closes without sending anything.
        if (compareList(sceneIds!!, selectedData)) {
            finish()
            return
        }
        bindScene()
    }

    private fun bindScene(isReset: Boolean = false) {
        // Missing extras default to "", so without a uuid or attrType the screen closes and no
        // command is sent.
        if (uuid.isNullOrEmpty() || attrType.isNullOrEmpty()) {
            finish()
            return
        }
        showLoading()
        // opcode, then per entry: attribute type, attribute value and scene vid
        var commandString =
            MeshSDKManage.stringReversedToLittleEndian("000B")

        // Carried into the callback so setOneKey knows whether to report a binding (1) or a
        // cleared one (0).
        var isBind: Boolean
        if (selectedData.size > 0 && !isReset) {
            isBind = true
            selectedData.forEach {
                commandString += MeshSDKManage.stringReversedToLittleEndian(
                    attrType
                ) + attrValue + it
            }
        } else {
            // A reset, or an empty selection, sends "00" as the scene vid for the same attribute
            // type and value.
            isBind = false
            commandString += MeshSDKManage.stringReversedToLittleEndian(
                attrType
            ) + attrValue + "00"
        }
        MeshSDKManage.setMsg(uuid, commandString, object : MapCallback() {
            override fun onResult(resultMap: Map<String, Any>) {
                // Loading stays visible here; setOneKey dismisses it once its own request
                // completes.
                setOneKey(isBind)
            }

            override fun onError(callbackMsg: CallbackMsg) {
                super.onError(callbackMsg)
                // Only a reset shows a failure toast; a failed bind just hides loading and leaves
                // the screen open.
                if (isReset) {
                    showToast(getString(R.string.mx_clean_setting_fail))
                }
                dismissLoading()
            }

        })
    }

    /**
     * Returns true when both lists hold the same strings regardless of order; both arguments come
     * back sorted.
     */
    private fun compareList(list1: ArrayList<String>, list2: ArrayList<String>): Boolean {
        if (list1.size != list2.size) {
            return false
        }
        list1.sort()
        list2.sort()
        for (i in list1.indices) {
            if (list1[i] != list2[i]) {
                return false
            }
        }
        return true
    }

    private fun select(data: SceneBean, position: Int) {
        selectedData.clear()
        // The selection holds one item at most; the vid is written as uppercase hex padded to two
        // digits, so vid 10 becomes "0A", matching the command's vid field.
        selectedData.add(String.format("%02X", data.vid))
        sceneBean = data
        adapter.setSelectList(selectedData)
        // A full refresh is used because the previously selected row must be redrawn as well.
        adapter.notifyDataSetChanged()
    }

    private fun setOneKey(isBind: Boolean = false) {
        val zxValue: MutableMap<String, Any> = mutableMapOf("iotid" to iotId, "identifier" to identifier)
        //有值：1，无值：0
        if (isBind) {
            zxValue["value"] = 1
            zxValue["extend_rule"] = mapOf(
                "type" to 0,
                "opcode" to "000B",
                "attr_type" to attrType,
                "attr_value" to attrValue,
                "scene_id" to sceneBean!!.scene_id,
                "bind_value" to String.format("%02X", sceneBean!!.vid)
            )
        } else {
            zxValue["value"] = 0
        }
        // The request wraps a single-entry list under the key "list".
        val flow = ccsVM.setDevicePropertiesFunction(mapOf("list" to listOf(zxValue)))
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    // Any state other than LOADING, success or failure, hides loading and closes
                    // the screen.
                    if (it.state != NetState.LOADING) {
                        dismissLoading()
                        finish()
                    }
                }
            }
        }
    }
}
