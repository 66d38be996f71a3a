/*
 * Shows the recommended-scene list as a paged RecyclerView, with an empty view shown in its place
 * when loading ends with no items. onInit sets up the list, then the listeners, then starts
 * loading. fetchData collects the view model's paging flow into the adapter, and onRefresh (from
 * IRefresh) calls it again. The adapter's load-state callback switches between the list and the
 * empty view. Tapping an item's add action opens one of two creation screens, chosen by the bean's
 * device_range.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager

import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessFragment
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.scene.adapter.RecommendSceneLIstAdapter
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.databinding.FragmentRecommendBinding

class RecommendSceneFragment : MXBusinessFragment<FragmentRecommendBinding>(), IRefresh {
    /**
     * Fragment-scoped view model, so it lives as long as this fragment.
     */
    private val viewModel by viewModels<SceneViewModel>()

    /**
     * Built on first access, which is initView's adapter assignment. The listener set here always
     * opens the whole-home creation screen; initEvent later sets a listener again.
     */
    private val adapter by lazy {
        RecommendSceneLIstAdapter().also {
            it.setItemAddListener { bean ->
                MxRouter.build("/page/scene/CreateRecommendSceneActivity")
                    .withParcelable("recommend.scene.bean", bean)
                    .navigation(requireContext())
            }
        }
    }

    /**
     * Supplies the ViewBinding that the base class exposes as binding.
     */
    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentRecommendBinding {
        // Inflated with no container, so the root's layout params are not resolved against a
        // parent.
        return FragmentRecommendBinding.inflate(inflater)
    }

    /**
     * Order matters: the RecyclerView gets its adapter first, the listeners are attached next, and
     * fetchData runs last so the first load-state change is already observed.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvent()
        fetchData()
    }

    /**
     * Wires the adapter's load-state and item-add callbacks; expects initView to have run so
     * binding and adapter are ready.
     */
    private fun initEvent() {
        adapter.addLoadStateListener {
            // Visibility is only decided once the refresh settles; during LoadState.Loading both
            // views keep their current state. An Error counts like a finished load, so a failed
            // first load with no items shows the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                //没有数据
                if (adapter.itemCount == 0) {
                    // Example: the refresh ends with itemCount 0, so the list is hidden and the
                    // empty view takes its place.
                    binding.sceneRecommendList.isVisible = false
                    binding.emptyView.isVisible = true
                } else {
                    // Any loaded items bring the list back and hide the empty view, for example
                    // after onRefresh follows an empty result.
                    binding.sceneRecommendList.isVisible = true
                    binding.emptyView.isVisible = false
                }
            }
        }

        // Each branch passes the tapped bean as a Parcelable under the same key, so both screens
        // read it the same way.
        adapter.setItemAddListener { bean ->
            //判断属于房间还是全局的推荐模式
            if (bean.device_range == 0) {
                //全
                MxRouter.build("/page/scene/CreateRecommendSceneActivity")
                    .withParcelable("recommend.scene.bean", bean)
                    .navigation(requireContext())
            } else {
                //房间
                MxRouter.build("/page/scene/RecommendSceneRoomActivity")
                    .withParcelable("recommend.scene.bean", bean)
                    .navigation(requireContext())
            }
        }
    }

    /**
     * Called through IRefresh by whatever owns this fragment; it reloads through the same path as
     * the first load.
     */
    override fun onRefresh() {
        fetchData()
    }

    /**
     * Must run before anything reads binding.sceneRecommendList.adapter, because this is where the
     * list gets its layout manager and adapter.
     */
    private fun initView() {
        // A vertical single-column list.
        binding.sceneRecommendList.layoutManager = LinearLayoutManager(requireContext())
        // Adds 10dp of space below each item, converted from dp to pixels with dp2px.
        binding.sceneRecommendList.addItemDecoration(
            RVItemDecorationSpace(
                bottom = 10.dp2px()
            )
        )
        binding.sceneRecommendList.adapter = adapter

        // The empty-view icon takes the app-wide colour resource from AppConfigManager, so it
        // matches the configured theme.
        val color = ContextCompat.getColor(requireContext(), AppConfigManager.appColorRes)
        binding.emptyView.setIconColor(color)
    }

    /**
     * Runs the collection in a coroutine started by the view model's launchMain. Each PagingData
     * the flow emits is handed to submitData, which replaces what the adapter shows and fires the
     * load-state callback set in initEvent.
     */
    private fun fetchData() {
        viewModel.launchMain {
            viewModel.getRecommendSceneList().collect {
                adapter.submitData(it)
            }
        }

    }

    /**
     * Parses a fixed JSON array into RecommendSceneBean objects.
     */
    private fun testData(): List<RecommendSceneBean> {
        val data =
            "[{\"id\":1,\"description\":\"关闭所有灯\",\"icon_image\":\"https://cdn.example/files/scene_icon/%E7%94%B5%E5%BD%B1%403x.png\",\"icon_color\":\"976FFB\",\"name\":\"全屋关灯\",\"range\":0,\"type\":\"one_click\",\"effect\":[{\"id\":1,\"name\":\"灯光效果\",\"image\":\"https://cdn.example/files/scene_icon/%E7%94%B5%E5%BD%B1%403x.png\",\"category_id\":[100104,100103],\"product_key\":[],\"devices\":[{\"device_type\":0,\"device_id\":943,\"iotid\":\"IOT_ID_PLACEHOLDER_1\",\"product_key\":\"PRODUCT_KEY_PLACEHOLDER\",\"product_name\":\"MESH_5路球泡灯\",\"product_image\":\"https://cdn.example/app/productCustom/1639132033292.png\",\"category_pid\":100100,\"category_extend\":{},\"device_name\":\"TestLight02\",\"nick_name\":\"111\",\"online\":false,\"uuid\":\"220971D4-4647-007D-F1D0-637804040000\",\"link_type_id\":7,\"share_type\":1,\"status_config\":2,\"panel_type_id\":2,\"group_written\":false,\"heartbeat_interval\":120,\"node_type_v2\":\"gateway-sub\",\"protocol_type_v2\":\"BLE Mesh\",\"data_format_v2\":\"json\",\"mesh_address\":348,\"bind_time\":1687243197,\"is_share\":false,\"firmware_version\":\"1.5.1\",\"mcu_version\":\"\",\"group_id\":0,\"group_address\":0,\"room_id\":1187,\"room_name\":\"默认房间\",\"favorite\":false,\"category_id\":100104,\"category_group_image\":\"\",\"name\":\"\",\"ctime\":0,\"nodes\":null,\"propertys\":[{\"identifier\":\"LightSwitch\",\"name\":\"主灯开关\",\"dataType\":{\"type\":\"bool\",\"specs\":{\"0\":\"关闭\",\"1\":\"开启\"}}}]}],\"properties\":[{\"id\":599,\"name\":\"主灯开关\",\"value\":0,\"identifier\":\"LightSwitch\",\"dataType\":{\"type\":\"bool\",\"specs\":{\"0\":\"关闭\",\"1\":\"开启\"}}}]},{\"id\":2,\"name\":\"窗帘状态\",\"category_id\":[130201],\"product_key\":[],\"propertys\":[{\"identifier\":\"Operation_1\",\"value\":2}]}]},{\"id\":1,\"description\":\"开启所有灯\",\"icon_image\":\"https://cdn.example/files/scene_icon/%E7%94%B5%E5%BD%B1%403x.png\",\"icon_color\":\"976FFB\",\"name\":\"全屋开灯\",\"range\":0,\"type\":\"one_click\",\"effect\":[{\"id\":1,\"name\":\"灯光效果\",\"image\":\"https://cdn.example/files/scene_icon/%E7%94%B5%E5%BD%B1%403x.png\",\"category_id\":[100104,100103],\"product_key\":[],\"devices\":[{\"device_type\":0,\"device_id\":1330,\"iotid\":\"IOT_ID_PLACEHOLDER_2\",\"product_key\":\"PRODUCT_KEY_PLACEHOLDER\",\"product_name\":\"MESH_5路球泡灯\",\"product_image\":\"https://cdn.example/app/productCustom/1639132033292.png\",\"category_pid\":100100,\"category_extend\":{},\"device_name\":\"test_light_6\",\"nick_name\":\"\",\"online\":false,\"uuid\":\"220971D4-4647-0024-F1D0-637804020000\",\"link_type_id\":7,\"share_type\":1,\"status_config\":2,\"panel_type_id\":2,\"group_written\":false,\"heartbeat_interval\":120,\"node_type_v2\":\"gateway-sub\",\"protocol_type_v2\":\"BLE Mesh\",\"data_format_v2\":\"json\",\"mesh_address\":258,\"bind_time\":1686809080,\"is_share\":false,\"firmware_version\":\"1.4.1\",\"mcu_version\":\"\",\"group_id\":0,\"group_address\":0,\"room_id\":10315,\"room_name\":\"默认房间\",\"favorite\":false,\"category_id\":100104,\"category_group_image\":\"\",\"name\":\"\",\"ctime\":0,\"nodes\":null,\"propertys\":[{\"identifier\":\"LightSwitch\",\"name\":\"主灯开关\",\"value\":1,\"dataType\":{\"type\":\"bool\",\"specs\":{\"0\":\"关闭\",\"1\":\"开启\"}}}]},{\"device_type\":0,\"device_id\":1312,\"iotid\":\"IOT_ID_PLACEHOLDER_3\",\"product_key\":\"PRODUCT_KEY_PLACEHOLDER\",\"product_name\":\"MESH_5路球泡灯\",\"product_image\":\"https://cdn.example/app/productCustom/1639132033292.png\",\"category_pid\":100100,\"category_extend\":{},\"device_name\":\"test_light_1\",\"nick_name\":\"\",\"online\":false,\"uuid\":\"220971D4-4647-0072-13B6-36A080040000\",\"link_type_id\":7,\"share_type\":1,\"status_config\":2,\"panel_type_id\":2,\"group_written\":false,\"heartbeat_interval\":120,\"node_type_v2\":\"gateway-sub\",\"protocol_type_v2\":\"BLE Mesh\",\"data_format_v2\":\"json\",\"mesh_address\":257,\"bind_time\":1686809073,\"is_share\":false,\"firmware_version\":\"1.5.1\",\"mcu_version\":\"\",\"group_id\":0,\"group_address\":0,\"room_id\":10315,\"room_name\":\"默认房间\",\"favorite\":true,\"category_id\":100104,\"category_group_image\":\"\",\"name\":\"\",\"ctime\":0,\"nodes\":null,\"propertys\":[{\"identifier\":\"LightSwitch\",\"name\":\"主灯开关\",\"value\":1,\"dataType\":{\"type\":\"bool\",\"specs\":{\"0\":\"关闭\",\"1\":\"开启\"}}}]}],\"properties\":[{\"id\":599,\"name\":\"主灯开关\",\"value\":1,\"identifier\":\"LightSwitch\",\"dataType\":{\"type\":\"bool\",\"specs\":{\"0\":\"关闭\",\"1\":\"开启\"}}}]},{\"id\":2,\"name\":\"窗帘状态\",\"category_id\":[130201],\"product_key\":[],\"propertys\":[{\"identifier\":\"Operation_1\",\"value\":2}]}]}]"
        // If fromJsonToArray returns null, an empty ArrayList is returned, so callers never get
        // null.
        return JsonUtil.fromJsonToArray(data, RecommendSceneBean::class.java) ?: ArrayList()
    }
}
