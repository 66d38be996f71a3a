/*
 * Shows the home's rooms as pages of a ViewPager2 with matching tabs, and keeps one `rooms` list
 * that the page adapter, the tab mediator and the background colour all read. load() replaces that
 * list from roomListV4, re-attaches the adapter and restores the selected page. showWrapper then
 * paints the wrapper with the selected room's colour. Reloads happen at init, on pull-to-refresh
 * and on the "room.created" and "home.data.refresh" bus events. The edit entry routes to room
 * management or to the device editor.
 */
package com.belderix.mxapp.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belderix.lib.api.room.viewmodel.RoomViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessFragment
import com.belderix.mxapp.base.bean.RoomBean
import com.belderix.mxapp.base.databinding.CustomTablayoutTabBinding
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.databinding.FragmentRoomBinding
import com.belderix.mxapp.page.room.ui.RoomDeviceEditActivity
import com.belderix.mxapp.page.room.ui.RoomManagerPop
import com.belderix.mxapp.page.room.utils.RoomWrapperMng
import com.belderix.mxapp.ui.MainActivity
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The room tab: one tab per room of the home, each page listing the room's devices (RoomInfoFragment), over the
 * room's background colour; the edit entry opens the room menu, and a banner shows while Bluetooth or location is off.
 */
class RoomFragment : MXBusinessFragment<FragmentRoomBinding>() {

    private val vm by viewModels<RoomViewModel>()
    /**
     * This is the single source for page count, page contents, tab titles and colours. It is only
     * replaced as a whole in load(), followed by a notify.
     */
    private val rooms = mutableListOf<RoomBean>()

    private val pages by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount() = rooms.size

            override fun createFragment(position: Int): Fragment = RoomInfoFragment.newInstance(rooms[position].room_id, rooms[position].room_address)

            /**
             * Page ids come from room_id, so the adapter keeps a room's page fragment across
             * reloads and reorders. containsItem must agree with getItemId, or pages are kept or
             * dropped wrongly. Two rooms with the same room_id would share one id.
             */
            override fun getItemId(position: Int) = rooms[position].room_id.toLong()

            override fun containsItem(itemId: Long) = rooms.any { it.room_id.toLong() == itemId }
        }
    }

    override fun getLayoutBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentRoomBinding.inflate(inflater, container, false)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        binding.viewPager2.adapter = pages
        // Each tab's text is read from rooms at the position where the mediator builds the tab.
        TabLayoutMediator(binding.tabLayoutRoom, binding.viewPager2) { tab, position ->
            tab.customView = CustomTablayoutTabBinding.inflate(layoutInflater).root.apply { text = rooms[position].name }
        }.attach()
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Selecting a page, by swipe or tab, repaints the background for that room.
            override fun onPageSelected(position: Int) = showWrapper(position)
        })
        binding.refresh.setOnRefreshListener { load() }
        binding.ivEdit.setOnClickListener {
            // The device entry edits the room of the current page and does nothing when there are
            // no rooms. The all-devices entry passes 0.
            RoomManagerPop(requireActivity()).roomManageListener {
                MxRouter.build("/page/room/RoomManageActivity").withInt("home.id", AppConfigManager.useHomeId)
                    .navigation(requireContext())
            }.deviceManageListener { editDevices(rooms.getOrNull(binding.viewPager2.currentItem)?.room_id ?: return@deviceManageListener) }
                .allDeviceManagerListener { editDevices(0) }.show()
        }
        // As the main screen's own banner: asks for what is missing and starts the mesh.
        binding.bleState.setOnClickListener { (activity as? MainActivity)?.checkPermissionAndStartMesh(true) }
        // The posted value is used directly as a View visibility constant. A poster must send an
        // Int such as View.VISIBLE or View.GONE, or the cast throws.
        LiveDataBus.with("ble_permissions_state").observe(viewLifecycleOwner) { binding.bleState.visibility = it as Int }
        LiveDataBus.with("room.created").observe(viewLifecycleOwner) { load() }
        val refresh = LiveDataBus.with("home.data.refresh")
        // Loads once on its own. The observer below then reloads on every "home.data.refresh"
        // post.
        load()
        refresh.observe(viewLifecycleOwner) { load() }
    }

    private fun load() {
        // Everything is fetched as one page of up to 199 rooms. Rooms beyond that are not listed.
        vm.roomListV4(mapOf("home_id" to AppConfigManager.useHomeId, "page_no" to 1, "page_size" to 199))
            .launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) {
                // LOADING is ignored. Any settled status stops the refresh spinner, but only
                // SUCCESS replaces the rooms, so a failure keeps the last list.
                if (it.state.status == NetState.Status.LOADING) return@launchAndCollectIn
                binding.refresh.isRefreshing = false
                if (it.state.status != NetState.Status.SUCCESS) return@launchAndCollectIn
                rooms.clear()
                // Data that parses to null gives an empty list, which means no pages.
                rooms.addAll(JsonUtil.fromJsonMXList(it.data, RoomBean::class.java).orEmpty())
                pages.notifyDataSetChanged()
                // Pages rebound in place keep a fragment's container in the pager's layout, which ViewPager2's
                // FragmentStateAdapter refuses ("Design assumption violated"): they are laid out anew.
                val current = binding.viewPager2.currentItem
                binding.viewPager2.adapter = pages
                // The previous page is restored without animation. ViewPager2 clamps the index to
                // the new page count, so a shrunken list lands on its last page.
                binding.viewPager2.setCurrentItem(current, false)
                // currentItem is read again here, after the clamp, so the colour matches the page
                // actually shown.
                showWrapper(binding.viewPager2.currentItem)
            }
    }

    /** Opens the device and scene editor of a room, or of every room for 0. */
    private fun editDevices(roomId: Int) =
        startActivity(Intent(requireContext(), RoomDeviceEditActivity::class.java).putExtra("room.id", roomId))

    private fun showWrapper(position: Int) {
        // An empty or missing bg_color falls back to the default. Colours are stored without "#",
        // so "FFEEDD" becomes "#FFEEDD". Text that parseColor cannot read makes it throw.
        val color = rooms.getOrNull(position)?.bg_color?.takeIf { it.isNotEmpty() } ?: RoomWrapperMng.defaultRoomWrapper
        binding.wrapper.setBackgroundColor(Color.parseColor("#$color"))
    }
}
