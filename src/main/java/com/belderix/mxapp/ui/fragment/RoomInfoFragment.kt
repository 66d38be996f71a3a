/*
 * Shows one room's page: newInstance stores the room's id and address as arguments, and load()
 * fetches that room's devices with findDevicesV3 into `devices`. The list adapter draws each row
 * through MXDeviceFragment.bindDevice. The same list is handed to the base class by items(), and
 * updateItemClickState redraws one row when the base class asks. An empty room swaps the list for
 * the add layout, which starts pairing into this room. The page reloads at view creation and on
 * each "home.data.refresh" post.
 */
package com.belderix.mxapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.room.viewmodel.RoomViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.device.databinding.ItemDeviceBinding
import com.belderix.mxapp.base.device.ui.MXDeviceFragment
import com.belderix.mxapp.base.pair.utils.PairManager
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.databinding.FragmentRoomInfoBinding

/**
 * One room's page of the room tab: the room's devices and groups, or, when it has none, the way to add one.
 */
class RoomInfoFragment : MXDeviceFragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentRoomInfoBinding
    private val vm by viewModels<RoomViewModel>()
    private val devices = mutableListOf<DeviceBean>()
    /**
     * Read from the arguments on each access, so it works only for instances made by newInstance.
     */
    private val roomId get() = requireArguments().getInt(KEY_ROOM_ID)

    /**
     * Rows read `devices` directly, so every change to that list must be followed by a notify.
     */
    private val adapter = object : BaseAdapter<ItemDeviceBinding>() {
        override fun getViewBinding(parent: ViewGroup) =
            ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        override fun getItemCount() = devices.size

        // The position is passed on so that the base class can later redraw this row through
        // updateItemClickState.
        override fun onBindViewHolder(holder: BaseViewHolder<ItemDeviceBinding>, position: Int) =
            bindDevice(holder.binding, devices[position], position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRoomInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvDevice.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDevice.adapter = adapter
        binding.tvAdd.setOnClickListener { addDevice() }
        val refresh = LiveDataBus.with("home.data.refresh")
        load()
        refresh.observe(viewLifecycleOwner) { load() }
    }

    private fun load() {
        vm.findDevicesV3(
            mapOf("home_id" to AppConfigManager.useHomeId, "room_id" to roomId, "page_no" to 1, "page_size" to 199)
        ).launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) {
            // Every non-success status, LOADING included, is ignored, so a failure keeps the last
            // list on screen.
            if (it.state.status != NetState.Status.SUCCESS) return@launchAndCollectIn
            devices.clear()
            devices.addAll(JsonUtil.fromJsonMXList(it.data, DeviceBean::class.java).orEmpty())
            adapter.notifyDataSetChanged()
            // Exactly one of the add layout and the list is visible.
            binding.layoutAdd.isVisible = devices.isEmpty()
            binding.rvDevice.isVisible = devices.isNotEmpty()
        }
    }

    /** As the add menu's "add device", for this room: the paired device goes into it. */
    private fun addDevice() {
        // For the user role, RoleManager's dialog with argument 1 is shown and pairing is not
        // started.
        if (RoleManager.isUser()) {
            RoleManager.showDialog(requireContext(), 1)
            return
        }
        // The room id and address are stored in PairManager before the pairing screen opens, so
        // the pairing flow knows the room to put the device into.
        PairManager.setFromRoomInfo(roomId, requireArguments().getInt(KEY_ROOM_ADDRESS))
        MxRouter.build(if (PairManager.isSupportProductCategory()) "/page_pair/ProductActivity" else "/page_pair/PairScanActivity")
            .navigation(requireContext())
    }

    /**
     * This is the same list object the adapter draws, so positions the base class finds here are
     * adapter positions.
     */
    override fun items(): List<Any?> = devices

    override fun updateItemClickState(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    companion object {
        private const val KEY_ROOM_ID = "room.id"
        private const val KEY_ROOM_ADDRESS = "room.address"

        /**
         * This factory is the only place the arguments read by roomId and addDevice are set.
         */
        fun newInstance(roomId: Int, roomAddress: Int) = RoomInfoFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ROOM_ID, roomId)
                putInt(KEY_ROOM_ADDRESS, roomAddress)
            }
        }
    }
}
