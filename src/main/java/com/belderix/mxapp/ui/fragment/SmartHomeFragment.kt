/*
 * Shows the home page: findHomeData fills vm.homeDate with the whole row list, and the observer
 * passes it to SmartHomeAdapter and toggles the empty view. Each section can be extended through
 * its footer: loadMore works out the next page from the rows between the section's title and its
 * footer, fetches it, inserts it above the footer and removes the footer after a short page. The
 * adapter calls back into runScene and loadMore, and MXDeviceFragment reaches the rows through
 * items() and updateItemClickState.
 */
package com.belderix.mxapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.smart_home.viewmodel.SmartHomeViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.DataListFooterBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.device.ui.MXDeviceFragment
import com.belderix.mxapp.base.router.RouterConstants
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.databinding.FragmentSmartHomeBinding

/**
 * The home tab: the home's often-used devices and scenes and its areas (SmartHomeViewModel.findHomeData), each
 * section loading more through its footer; the edit entry opens the home page's editor.
 */
class SmartHomeFragment : MXDeviceFragment() {

    private lateinit var binding: FragmentSmartHomeBinding
    private val vm by viewModels<SmartHomeViewModel>()
    /**
     * This is lazy because the adapter keeps a reference to this fragment.
     */
    private val adapter by lazy { SmartHomeAdapter(this) }
    /**
     * The !! throws on first use if no provider is registered under this route.
     */
    private val sceneManager by lazy { MxRouter.provider(RouterConstants.SCENE_MANAGER_PROVIDER)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSmartHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvHome.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHome.adapter = adapter
        binding.ivEdit.setOnClickListener {
            MxRouter.build("/page/smarthome/SmartHomeEditActivity").navigation(requireContext())
        }
        binding.refresh.setOnRefreshListener { load() }
        // Each value replaces all rows, including pages loaded through footers.
        vm.homeDate.observe(viewLifecycleOwner) { data ->
            binding.refresh.isRefreshing = false
            adapter.setData(data.orEmpty())
            // A null or empty value shows the empty view.
            binding.emptyView.show(data.isNullOrEmpty())
        }
        // Every kind of change (home, home page, device, scene) shows on the home page.
        val refresh = LiveDataBus.with("home.data.refresh")
        load()
        refresh.observe(viewLifecycleOwner) { load() }
    }

    private fun load() {
        // PAGE_SIZE here is the same page size that loadMore's page arithmetic assumes for each
        // section.
        vm.findHomeData(AppConfigManager.useHomeId, PAGE_SIZE)
    }

    /**
     * This returns the adapter's own list, so positions line up with the adapter.
     */
    override fun items(): List<Any?> = adapter.items

    override fun updateItemClickState(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    fun runScene(scene: SceneBean) {
        // This is the same provider call the scene tab uses for a tap on a manual scene.
        sceneManager.provide(null, scene)
    }

    /** The next page of the footer's section, put in above the footer; the footer goes once the section is whole. */
    fun loadMore(footer: DataListFooterBean) {
        val items = adapter.items
        // The footer is found by equality; it is the position the next page goes above.
        val at = items.indexOf(footer)
        // This is the section's title: the last title before the footer, or -1 if there is none.
        val title = items.subList(0, at).indexOfLast { it is DataListTitleBean }
        // Rows between the title and the footer count full pages. With the title at 0 and the
        // footer at 5, there are 4 rows and (5-0-1)/4+1 gives page 2. After 4 more rows the footer
        // sits at 9, giving page 3.
        val page = (at - title - 1) / PAGE_SIZE + 1
        val homeId = AppConfigManager.useHomeId
        // The footer's dataType picks the source: 3 favourite devices, 4 favourite scenes, 2
        // shared devices, and otherwise the devices of the room given by dataId.
        val flow = when (footer.dataType) {
            3 -> vm.findFavoriteDevice(mapOf("home_id" to homeId, "page_size" to PAGE_SIZE, "page_no" to page))
            4 -> vm.findFavoriteScene(homeId, PAGE_SIZE, page)
            2 -> vm.findFavoriteRoomDevice(homeId, "share", null, page, PAGE_SIZE)
            else -> vm.findFavoriteRoomDevice(homeId, "room", footer.dataId, page, PAGE_SIZE)
        }
        // A failed request leaves the footer in place, so the user can tap again.
        flow.launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) {
            if (it.state.status != NetState.Status.SUCCESS) return@launchAndCollectIn
            // Section 4 holds scenes; every other section holds devices.
            val more = JsonUtil.fromJsonMXList(it.data, if (footer.dataType == 4) SceneBean::class.java else DeviceBean::class.java).orEmpty()
            // The footer is found again because the list may have been replaced while the request
            // ran. If the footer is gone, the page is dropped.
            val at = items.indexOf(footer)
            if (at < 0) return@launchAndCollectIn
            items.addAll(at, more)
            adapter.notifyItemRangeInserted(at, more.size)
            // A short page means the section is complete. The footer has moved down by the
            // inserted count: with the footer at 5 and 2 rows added, it is removed from 7.
            if (more.size < PAGE_SIZE) {
                items.remove(footer)
                adapter.notifyItemRemoved(at + more.size)
            }
        }
    }

    companion object {
        /**
         * Sections page in groups of 4.
         */
        private const val PAGE_SIZE = 4
    }
}
