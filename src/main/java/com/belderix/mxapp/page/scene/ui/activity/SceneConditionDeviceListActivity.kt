/*
 * Lets the user pick a device for a scene condition: it reads the scene type and the items already
 * chosen from the launching Intent, shows a paged device list, and routes a tapped device to the
 * property-setting page. onInit runs the steps in a fixed order: check sceneType, seed the adapter
 * with earlier choices, bind the views, attach the load-state listener, then start collecting
 * pages from SceneViewModel. The adapter holds the chosen items and passes them on, so each later
 * page sees the earlier selections.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.adapter.DeviceV2Adapter
import com.belderix.mxapp.page.scene.databinding.ActivityDeviceListBinding

/**
 * 场景条件的设备列表页面。
 */
class SceneConditionDeviceListActivity : MXBusinessActivity<ActivityDeviceListBinding>() {

    companion object {
        private const val TAG = "DeviceListActivity"
    }

    /**
     * 场景的类型（如快捷场景、TCA场景等）。
     */
    private var sceneType: String? = null

    /**
     * 场景的 ViewModel 实例。
     */
    private val viewModel: SceneViewModel by viewModels()

    /**
     * 设备列表的适配器。
     */
    internal val adapter: DeviceV2Adapter by lazy {
        // Built on first access, which is setChooseActions in onInit when a list was passed. Each
        // row click is forwarded to clickItem.
        DeviceV2Adapter(this) {
            clickItem(it)
        }
    }

    /**
     * 获取布局绑定。
     *
     * @return ActivityDeviceListBinding 布局绑定实例。
     */
    override fun getLayoutBinding(): ActivityDeviceListBinding {
        return ActivityDeviceListBinding.inflate(layoutInflater)
    }

    /**
     * 初始化方法。
     */
    override fun onInit() {
        // 获取 sceneType
        sceneType = intent.getStringExtra("sceneType")
        // A null or empty type closes the page before any view or data setup. The later non-null
        // assertions on sceneType, here and in clickItem, depend on this early return.
        if (sceneType.isNullOrEmpty()) {
            MXLog.e(TAG, "sceneType is null")
            finish()
            return
        }

        // 获取已经选择的列表
        val chooseActions =
            intent.getParcelableArrayListExtra<Parcelable>("scene.item.list")
        // When no list was passed, the adapter keeps its own default choice state.
        if (chooseActions != null) {
            adapter.setChooseActions(chooseActions)
        }

        // 初始化视图和事件处理
        initView()
        initEvent()
        // sceneType is non-null here because the check above returned on null or empty.
        initData(sceneType!!)
    }

    /**
     * 初始化视图。
     */
    private fun initView() {
        // 设置设备列表的布局管理器和适配器
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter

        // 动态设置颜色
        val appColor = ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes())
        binding.emptyView.setIconColor(appColor)
    }

    /**
     * 初始化事件处理。
     */
    private fun initEvent() {
        // 工具栏返回事件处理
        binding.toolbar.left {
            onBackPressed()
        }
        // 监听加载状态的变化
        adapter.addLoadStateListener { combinedLoadStates ->
            if (combinedLoadStates.refresh is LoadState.NotLoading ||
                combinedLoadStates.refresh is LoadState.Error
            ) {
                // 检查数据项是否为空
                if (adapter.itemCount > 0) {
                    binding.emptyView.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 初始化数据。
     *
     * @param sceneType 场景的类型（如快捷场景、TCA场景等）。
     */
    private fun initData(sceneType: String) {
        // 初始化动作类型和动作产品设备
        var actionType = -1
        // These defaults reach findDeviceList unchanged when neither branch below applies.
        var actionDevice = 0

        // 判断场景类型是否为 one_click 或 cevt
        if (sceneType == "one_click" || sceneType == "cevt") {
            // Example: "one_click" or "cevt" gives (type, 1, -1). Another type with action.type
            // "action" and int extra type 3 gives (type, 1, 3). Anything else gives (type, 0, -1).
            actionDevice = 1
        } else {
            // 获取 "action.type" 作为动作的类型
            val dataType = intent.getStringExtra("action.type")
            if (dataType == "action") {
                // 如果 dataType 是 "action"，设置动作类型
                actionType =
                    intent.getIntExtra("type", -1)
                actionDevice = 1
            }
        }

        // 启动一个协程来获取设备列表
        viewModel.launchMain {
            // Each PagingData the flow emits is handed to the adapter, which replaces the previous
            // one. The empty-view listener then reacts to the new refresh state.
            viewModel.findDeviceList(sceneType, actionDevice, actionType).collect {
                // 更新设备列表适配器的数据
                adapter.submitData(it)
            }
        }

    }

    /**
     * 处理设备项点击事件。
     *
     * @param sceneDevice 场景设备数据。
     */
    internal fun clickItem(sceneDevice: SceneDeviceBean) {
        // Builds the route to the property-setting page and adds iotId only when the device has
        // one. The adapter's current chosen list is sent along, so the next page receives the
        // accumulated selection.
        val m = MxRouter.build("/page/scene/settingProperty")
            .withString("sceneType", sceneType!!)
        val iotid = sceneDevice.iotid
        if (iotid != null) {
            m.withString("iotId", iotid)
        }
        // 传入已经选择的列表
        m.withParcelableArrayList(
            "scene.item.list",
            adapter.getChooseActions()
        )
            .navigation(this)
    }
}
