/*
 * Shows the rooms a recommended scene can be created in and opens the scene-creation screen for
 * the room the user taps. onInit reads the RecommendSceneBean extra, builds the adapter with that
 * bean's icon, color and name, then wires the views and starts the room request. The request
 * result flows through DeviceViewModel into the adapter, with a whole-house row placed ahead of
 * the returned rooms.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceRoomBean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.RecommendSceneRoomAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityRecommendSceneRoomBinding
import kotlinx.coroutines.launch

/**
 * 推荐场景 房间列表
 */
class RecommendSceneRoomActivity : MXBusinessActivity<ActivityRecommendSceneRoomBinding>() {

    /**
     * Assigned only inside onInit's bean block; initView and fetchRoomList read it, so they must
     * run after that assignment.
     */
    private lateinit var adapter: RecommendSceneRoomAdapter

    private val viewModel: DeviceViewModel by viewModels()

    override fun getLayoutBinding(): ActivityRecommendSceneRoomBinding {
        return ActivityRecommendSceneRoomBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // When the extra is missing, the whole block is skipped: the adapter stays unassigned, the
        // list is never attached and no request is made.
        val recommendSceneBean = intent.getParcelableExtra<RecommendSceneBean>("recommend.scene.bean")
        recommendSceneBean?.let { bean ->
            binding.toolbar.title(bean.name)
            adapter = RecommendSceneRoomAdapter(bean.icon_image, bean.icon_color, bean.name)
            // The click forwards the same bean plus the tapped room's id and name; tapping the
            // whole-house row therefore sends room id -1.
            adapter.setItemClickListener {
                MxRouter.build("/page/scene/CreateRecommendSceneActivity")
                    .withParcelable("recommend.scene.bean", bean)
                    .withInt("recommend.scene.room", it.room_id)
                    .withString("recommend.scene.room.name", it.name)
                    .navigation(this)
            }

            // initView attaches the adapter and fetchRoomList later fills it, so both calls come
            // after the adapter is built.
            initView()
            fetchRoomList()
        }

    }

    private fun initView() {
        binding.roomList.layoutManager = LinearLayoutManager(this)
        binding.roomList.adapter = adapter
        binding.toolbar.left {
            finish()
        }
    }

    private fun fetchRoomList() {
        val flow = viewModel.roomListV4(AppConfigManager.useHomeId, 1, 199)
        lifecycleScope.launch {
            // The flow is built once, outside the coroutine; repeatOnLifecycle collects it while
            // the activity is at least CREATED and cancels that collection on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val resultBeanList = JsonUtil.fromJsonMXList(it.data,
                                DeviceRoomBean::class.java)
                            // A null parse result leaves the adapter's rows unchanged. Three
                            // returned rooms give four rows, with the whole-house entry at index
                            // 0.
                            resultBeanList?.let { listData ->
                                val list: MutableList<DeviceRoomBean> = mutableListOf()
                                // "Whole house" entry with room id -1 goes first
                                list.add(DeviceRoomBean(-1, getString(R.string.mx_whole_house)))
                                list.addAll(listData)
                                adapter.setData(list)
                            }
                        }

                        NetState.Status.FILTER -> {
                            loading(false)
                            val resultBeanList = JsonUtil.fromJsonMXList(it.data,
                                DeviceRoomBean::class.java)
                            it.state.code
                            it.state.message
                        }

                        NetState.Status.ERROR -> {
                            loading(false)
                            it.state.code
                            it.state.message
                            it.data
                            // The server message is shown as a toast after the loading indicator
                            // is hidden.
                            showToast(it.state.message.toString())
                        }

                        // Only LOADING turns the indicator on; the SUCCESS, FILTER and ERROR
                        // branches each turn it off.
                        NetState.Status.LOADING -> loading(true)

                        else -> {}
                    }
                }
            }
        }
    }
}
