/*
 * Shows a user's favourite devices and the other devices grouped by room, and lets them move
 * devices between the two lists and reorder favourites before saving. onInit runs setup in a fixed
 * order: views, then listeners, then data, so both adapters are attached before the server
 * response fills them. Row taps go through edit, which changes the backing lists of both adapters
 * directly and sends fine-grained notify calls instead of resetting the data. Every move or drag
 * sets isSortChange. save sends the final favourite order only when that flag is set, then posts a
 * home refresh and closes.
 */
package com.belderix.mxapp.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.smart_home.bean.SmartHomeEditFavoriteDevice
import com.belderix.lib.api.smart_home.viewmodel.SmartHomeViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.page.smarthome.R
import com.belderix.mxapp.page.smarthome.adapter.SmartHomeEditDeviceAdapter
import com.belderix.mxapp.page.smarthome.databinding.ActivitySmarthomeEditDeviceBinding
import kotlinx.coroutines.launch

class SmartHomeEditDeviceActivity :
    MXBusinessActivity<ActivitySmarthomeEditDeviceBinding>() {

    private val viewModel: SmartHomeViewModel by viewModels()

    /**
     * Set by any move between lists or any drag of a favourite; while it stays false, save does
     * nothing, not even finish.
     */
    private var isSortChange = false

    /**
     * The only adapter built with true and the only one a drag helper is attached to; it holds the
     * favourite rows in the order that save sends.
     */
    private val favoriteAdapter: SmartHomeEditDeviceAdapter by lazy {
        SmartHomeEditDeviceAdapter(true,)
    }

    /**
     * Holds a mixed list of DataListTitleBean room headers, each followed by that room's
     * DeviceBean rows; the remove and append helpers keep this header-then-devices shape.
     */
    private val noDisplayAdapter: SmartHomeEditDeviceAdapter by lazy {
        SmartHomeEditDeviceAdapter()
    }

    override fun getLayoutBinding(): ActivitySmarthomeEditDeviceBinding {
        return ActivitySmarthomeEditDeviceBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        // Dragging rows in rvFavorite goes through this callback on favoriteAdapter, which is
        // expected to report reorders via setSortListener.
        with(ItemTouchHelper(SimpleItemTouchHelperCallback(favoriteAdapter))) {
            attachToRecyclerView(binding.rvFavorite)
        }
        binding.rvFavorite.layoutManager = LinearLayoutManager(this)
        binding.rvFavorite.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.rvFavorite.adapter = favoriteAdapter
        binding.rvNotDisplay.layoutManager = LinearLayoutManager(this)
        binding.rvNotDisplay.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.rvNotDisplay.adapter = noDisplayAdapter
        val appColor = ContextCompat.getColor(this.applicationContext, AppConfigManager.appColorRes)
        binding.emptyView.setIconColor(appColor)
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.toolbar.right {
            save()
        }
        // Both adapters share one handler, and edit decides the direction from add: true takes the
        // row from the not-displayed list, false takes it from favourites.
        favoriteAdapter.setItemRemoveClick { add, pos ->
            isSortChange = true
            edit(add, pos)
        }
        favoriteAdapter.setSortListener {
           isSortChange = true
        }
        noDisplayAdapter.setItemRemoveClick { add, pos ->
            isSortChange = true
            edit(add, pos)
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // With CREATED the collection starts once and runs until the activity is destroyed; it
            // is not restarted on stop and start.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.findEditFavoriteDevice().collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            // A null or empty body leaves both lists untouched and shows no empty
                            // view.
                            val dataList = if (it.data.isNullOrEmpty()) null else
                                JsonUtil.fromJson(it.data!!, SmartHomeEditFavoriteDevice::class.java)
                            dataList?.let { editFavoriteDevice->
                                if(editFavoriteDevice.device.isNotEmpty()) {
                                    favoriteAdapter.setData(editFavoriteDevice.device)
                                }else{
                                    binding.titleFavorite.visibility = View.GONE
                                }
                                // Built as header, devices, header, devices; a room with no
                                // devices adds no header.
                                val noDisplayList = arrayListOf<Any>()
                                editFavoriteDevice.room?.forEach { roomBean->
                                    if(roomBean.devices.isNotEmpty()){
                                        noDisplayList.add(DataListTitleBean(0, roomBean.room_name))
                                    }
                                    // roomName is stamped on each device so that appendAndNotify
                                    // can later compare rooms and write the header for a device
                                    // moved back from favourites.
                                    roomBean.devices.forEach { deviceBean->
                                        deviceBean.roomId = roomBean.room_id
                                        deviceBean.roomName = roomBean.room_name
                                        noDisplayList.add(deviceBean)
                                    }
                                }
                                // The empty view shows only when both lists are empty; an empty
                                // favourite list alone hides just its title.
                                if(noDisplayList.isNotEmpty()) {
                                    noDisplayAdapter.setData(noDisplayList)
                                }else if(editFavoriteDevice.device.isEmpty()){
                                    binding.emptyView.visibility = View.VISIBLE
                                }

                            }
                        }
                        // The body is parsed but the result is dropped, so FILTER only clears the
                        // loading state.
                        NetState.Status.FILTER -> {
                            loading(false)
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, SmartHomeEditFavoriteDevice::class.java)
                            }
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            ToastUtil.showToast(this@SmartHomeEditDeviceActivity, it.state.message.toString())
                        }
                        else -> {
                        }
                    }
                }
            }

        }
    }

    /**
     * Each branch reads the item before removing it from its source list. Example with add false
     * and pos 2: favourite 2 is appended to the not-displayed list first, and only then removed
     * from favourites.
     */
    private fun edit(add:Boolean,pos:Int){
        if(add){
            favoriteAdd(noDisplayAdapter.data[pos])
            removeAndNotify(pos)
        }else{
            appendAndNotify(favoriteAdapter.data[pos])
            favoriteRemove(pos)
        }
        // The favourite title and list are hidden or shown together, depending on whether any
        // favourite is left after the move.
        if(favoriteAdapter.data.isNotEmpty()){
            binding.titleFavorite.visibility = View.VISIBLE
            binding.rvFavorite.visibility = View.VISIBLE
        }else{
            binding.titleFavorite.visibility = View.GONE
            binding.rvFavorite.visibility = View.GONE
        }
    }

    private fun favoriteAdd(any:Any){
        val data = favoriteAdapter.data
        data.add(any)
        favoriteAdapter.notifyItemInserted(data.size - 1)
        // The item is always placed at the end of the favourites list, so its position is size -
        // 1.
        favoriteAdapter.notifyItemRangeChanged(data.size - 1, 1)
    }

    private fun favoriteRemove(removePos:Int){
        val data = favoriteAdapter.data
        data.removeAt(removePos)
        favoriteAdapter.notifyItemRemoved(removePos)
        // Rebinds every row from removePos to the end, because those rows have shifted up by one.
        // Example: size 4, removing position 1 leaves size 3, so the range is (1, 2).
        favoriteAdapter.notifyItemRangeChanged(removePos, data.size - removePos)
    }

    private fun appendAndNotify(any:Any){
        val data = noDisplayAdapter.data
        val oldSize = data.size
        val lastBean = data.lastOrNull()

        // A room title is added when the device starts a new room section
        if(lastBean == null){
            // The moved item must be a DeviceBean here; any other type throws ClassCastException.
            // If the last row is a header, no new header is added.
            val bean = any as DeviceBean
            data.add(DataListTitleBean(0, bean.roomName))
        }else if(lastBean is DeviceBean){
            val bean = any as DeviceBean
            if(lastBean.roomName != bean.roomName){
                data.add(DataListTitleBean(0, bean.roomName))
            }
        }
        data.add(any)
        // This always equals oldSize. Example: oldSize 5, with a header and a device appended,
        // gives size 7, so rows 5 and 6 are inserted with count 2; without a header the count is
        // 1.
        val startIndex = data.size - (data.size - oldSize)
        noDisplayAdapter.notifyItemRangeInserted(startIndex, data.size - oldSize)
        noDisplayAdapter.notifyItemRangeChanged(startIndex, data.size-oldSize)
    }

    private fun removeAndNotify(removePos:Int){
        val data = noDisplayAdapter.data
        val oldSize = data.size
        var startPos = removePos
        var count = 1
        // getOrNull returns null for position 0 or the last row, so removing the first row never
        // counts as having a header before it.
        val lastBean = data.getOrNull(removePos - 1)
        val nextBean = data.getOrNull(removePos + 1)
        // The room title goes too when the removed device was the last one of its room
        if(lastBean is DataListTitleBean) {
            if(nextBean == null || nextBean is DataListTitleBean){
                // The device is removed before its header, so the header is still at removePos -
                // 1. Example: [T_A, d1, T_B, d2] with removePos 3 removes d2 and then T_B, giving
                // startPos 2 and count 2.
                data.removeAt(removePos)
                data.removeAt(removePos - 1)
                startPos -= 1
                count = 2
            }else{
                data.removeAt(removePos)
            }
        }else {
            data.removeAt(removePos)
        }
        noDisplayAdapter.notifyItemRangeRemoved(startPos, count)
        // The changed range is measured against the size before removal, oldSize - startPos. In
        // the example above that is (2, 2).
        noDisplayAdapter.notifyItemRangeChanged(startPos, oldSize - startPos)
    }

    private fun save(){
        if(isSortChange){
            val paramsList = arrayListOf<Map<String,Any>>()
            // Only DeviceBean rows are sent, in the order shown in the list, and that order is the
            // new sort order.
            favoriteAdapter.data.forEach {
                if (it is DeviceBean) {
                    val deviceBean:DeviceBean = it
                    // Device type 1 is identified by its group id
                    val params = mapOf("device_type" to deviceBean.device_type,
                    "device_id" to if(1 == deviceBean.device_type) { deviceBean.group_id }
                        else {deviceBean.device_id})
                    paramsList.add(params)
                }
            }
            // Each save call starts its own collector; on ERROR the activity stays open so the
            // user can try again.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.updateFavoriteDeviceSort(paramsList).collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> {
                                loading(true)
                            }
                            NetState.Status.SUCCESS -> {
                                loading(false)
                                if (!it.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(it.data!!, Any::class.java)
                                }
                                ToastUtil.showToast(this@SmartHomeEditDeviceActivity, getString(R.string.mx_submit_success))
                                // Tells home screens to reload their smart-home data before this
                                // activity finishes.
                                LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.SMART_HOME)
                                finish()
                            }
                            NetState.Status.FILTER -> {
                                loading(false)
                                if (!it.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(it.data!!, Any::class.java)
                                }
                            }
                            NetState.Status.ERROR -> {
                                loading(false)
                                ToastUtil.showToast(this@SmartHomeEditDeviceActivity, it.state.message.toString())
                            }
                            else -> {
                            }
                        }
                    }
                }

            }
        }
    }
}
