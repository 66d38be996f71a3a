/*
 * Lets the user pick a room for a device or a group, or create a new room, and hands the chosen
 * room's name and id back to the calling screen. onInit reads the launch extras, sets up a
 * two-column grid, starts watching room creation and loads the home's room list, preselecting the
 * room whose id matches the old one. The selected RoomBean is kept in selectedRoom, which both the
 * list callbacks and the confirm path read. On confirm, an unchanged or empty choice just closes
 * the screen. Otherwise the request is routed by which ids were passed: a direct result for
 * groups, a server update for devices, and for mesh devices with preset scenes a mesh write that
 * must succeed before the server update runs.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.lib.api.room.bean.RoomListBean
import com.belderix.lib.api.room.viewmodel.RoomViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.ByteUtil
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.RoomBean
import com.belderix.mxapp.base.bean.RoomCreateBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomSelectAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomSelectBinding
import kotlinx.coroutines.launch

class RoomSelectActivity : MXBusinessActivity<ActivityRoomSelectBinding>() {
    private val vm: RoomViewModel by viewModels()
    private val adapter: RoomSelectAdapter by lazy {
        RoomSelectAdapter(this)}
    /**
     * Room the caller started with; -1 when no "roomId" extra was given. Used to preselect a list
     * entry and to skip saving when the choice did not change.
     */
    private var oldRoomId = -1
    private var iotId: String? = null
    private var uuid: String? = null
    /**
     * Set by a click on position 0 or by the list load matching oldRoomId. Null means nothing was
     * chosen, and save then closes without a result.
     */
    private var selectedRoom: RoomBean? = null
    private var productKey: String?= null


    override fun getLayoutBinding(): ActivityRoomSelectBinding {
        return ActivityRoomSelectBinding.inflate(layoutInflater)

    }
    override fun onInit() {
        oldRoomId = intent.getIntExtra("roomId",-1)
        productKey = intent.getStringExtra("product_key")
        iotId = intent.getStringExtra("iotId")
        uuid = intent.getStringExtra("uuid")
        initView()
        inject()
        queryData()
    }

    private fun initView(){
        binding.toolbar.left {
            onBackPressed()
        }
        binding.toolbar.right(getString(R.string.mx_confirm)){
            save()
        }
        binding.roomList.layoutManager = GridLayoutManager(this,2)
        binding.roomList.addItemDecoration(RVItemDecorationSpace(null, 8.dp2px(), 8.dp2px()))
        binding.roomList.adapter = adapter
        // Only position 0 records the clicked room as the selection; every other position opens
        // the add-room dialog instead.
        adapter.setItemClickListener { position, name ->
            if(position == 0){
                selectedRoom = name
            }else{
                //添加房间逻辑
                MXDialog.Builder(this)
                    .title(getString(R.string.mx_add_room))
                    .edittextHint(getString(R.string.mx_input_room_name))
                    .edittextBg(
                        generateStoke(2,ContextCompat.getColor(applicationContext,AppConfigManager.getAppColorRes()),8)
                    )
                    .leftButton(getString(R.string.mx_cancel)) { dialog: AlertDialog, _: String? ->
                        dialog.cancel()
                    }
                    .rightButton(getString(R.string.mx_save)) { dialog: AlertDialog, info:String? ->
                        if(info.isNullOrBlank()){
                            showToast(getString(R.string.mx_no_input))
                            return@rightButton
                        }else{
                            // Length is checked before trimming, so surrounding spaces count: "
                            // abcdefghijklmno " is 17 characters and is rejected even though the
                            // trimmed name has 15.
                            if(info.length > 15){
                                showToast(getString(R.string.mx_name_invalid))
                                return@rightButton
                            }else{
                                // dialog.cancel is reached only here, after the create request has
                                // been sent; the blank and too-long branches return early without
                                // it.
                                vm.createRoom(AppConfigManager.getUseHomeId(), info.trim())
                                dialog.cancel() }
                        }
                    }
                    .create()
                    .show()
            }
        }
    }

    private fun inject(){
        // The create result arrives through createRoomState, not through a returned value, and
        // this observer lives as long as the activity.
        vm.createRoomState.observe(this){
            when(it.state.status){
                NetState.Status.SUCCESS -> {
                    loading(false)
                    val json = it.data
                    JsonUtil.fromJson(json, RoomCreateBean::class.java)
                    //重新获取房间列表
                    queryData()
                    
                    // After the list reload, value 0 is posted under the "room.created" key so
                    // other LiveDataBus subscribers on that key learn a room was added.
                    LiveDataBus.with("room.created").postValue(0)
                }
                NetState.Status.LOADING -> {
                    loading(true)
                }
                NetState.Status.ERROR -> {
                    loading(false)
                    it.state.code
                    val msg = it.state.message
                    val json = it.data
                    showToast(msg.toString())
                }
                NetState.Status.FILTER -> {
                    loading(false)
                    val json = it.data
                    JsonUtil.fromJson(json, RoomCreateBean::class.java)
                    it.state.code
                    it.state.message
                }
            }
        }
    }

    /**
     * Requests only the first page, up to 199 rooms, of the home currently in use.
     */
    private fun queryData(){
        val param = mapOf<String,Any>(
                "home_id" to AppConfigManager.getUseHomeId(),
                "page_no" to 1,
                "page_size" to 199
            )
        val flow = vm.roomListV4(param)
        // Each call starts its own coroutine collecting its own flow while the activity is at
        // least CREATED, so onInit and each successful room creation add one more collector.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect{
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            val json = it.data
                            val bean =
                                if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(
                                        json,
                                        RoomListBean::class.java
                                    )
                                }
                            // A null or empty body, or a missing list, leaves the adapter and the
                            // selection as they were.
                            bean?.let { response ->
                                val list = response.list
                                list?.let { list ->
                                    adapter.updateList(list)
                                    // Example: with oldRoomId 12 and room_id 12 at index 3,
                                    // selectedRoom becomes that room and index 3 is highlighted.
                                    // If several entries matched, the last one would win.
                                    list.forEachIndexed { index, roomBean ->
                                        if (roomBean.room_id == oldRoomId) {
                                            selectedRoom = roomBean
                                            adapter.setSelect(index)
                                        }
                                    }
                                }
                            }
                        }
                        NetState.Status.ERROR -> {
                            val code = it.state.code
                            val msg = it.state.message
                            val json = it.data
                            showToast(msg.toString())
                        }
                        NetState.Status.FILTER -> {
                            val json = it.data
                            val bean =
                                if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(
                                        json,
                                        RoomListBean::class.java
                                    )
                                }
                            val code = it.state.code
                            val msg = it.state.message
                        }
                        NetState.Status.LOADING -> {}
                    }
                }
            }
        }
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED, so no room change is reported
     * when nothing was picked or the old room was picked again.
     */
    private fun save(){
        val name = selectedRoom
        if(name == null){
            finish()
            return
        }else if(name.room_id == oldRoomId){
            finish()
            return
        }else{
            checkWritePresetGroup()
        }
    }

    /**
     * A uuid marks a mesh device, an iotId alone a device, and neither a group.
     */
    private fun checkWritePresetGroup(){
        if(uuid.isNullOrEmpty()){
            if(iotId.isNullOrEmpty()){
                //分组
                updateGroupRoom()
            }else{
                updateDeviceRoom()
            }
        }else{
            // The loading view shown here is dismissed on the mesh failure paths below.
            showLoading()
            // Requires the "product_key" extra whenever "uuid" was passed; the !! throws
            // otherwise.
            val productInfo = ProductInfoManager.getProductInfo(productKey!!)
            if(productInfo != null && productInfo.isPresetScene){
                writePresetRule()
            }else{
                updateDeviceRoom()
            }
        }
    }

    private fun writePresetRule(){
        //分组地址
        val address = String.format("%04X",selectedRoom!!.room_address)
        val roomAddr = MeshSDKManage.stringReversedToLittleEndian(address)

        // The payload is the fixed prefix "80" followed by the converted address string.
        val dataHex = "80${roomAddr}"
        MeshSDKManage.setMsg("15", uuid!!, dataHex ,object : MapCallback() {
            override fun onResult(result: Map<String, Any>) {
                // The first response byte is skipped and the rest is converted by
                // ByteUtil.bytesToInt. For data [x, 0], newArr is [0] and status is 0, which
                // counts as success.
                val data = result["data"] as ByteArray
                val newArr = ByteArray(data.size-1)
                System.arraycopy(data,1,newArr,0,newArr.size)
                val status = ByteUtil.bytesToInt(newArr)
                if(status == 0){
                    //add success - > update
                    updateDeviceRoom()
                }else{
                    //配置失败，重新配置
                    lifecycleScope.launch {
                        dismissLoading()
                        showToast(getString(R.string.mx_save_failed))
                    }
                }
            }
            override fun onError(error: CallbackMsg) {
                // Both failure callbacks react the same way: the loading view is dismissed, a
                // save-failed toast is shown, and the screen stays open so the user can try again.
                super.onError(error)
                lifecycleScope.launch {
                    dismissLoading()
                    showToast(getString(R.string.mx_save_failed))
                }
            }
        },true, true)
    }

    private fun updateDeviceRoom(){
        // Needs both iotId and a selected room; the mesh path also reaches this point, so a uuid
        // launch must carry an iotId too.
        val flow = vm.setDeviceRoomFlow(iotId!!,selectedRoom!!.room_id)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when(it.state.status){
                        NetState.Status.SUCCESS ->{
                            loading(false)
                            val json = it.data
                            val bean =
                                if(json.isNullOrEmpty()) null
                                else
                                    JsonUtil.fromJson(json ,Any::class.java)
                            // The room's name and id, as updateGroupRoom returns them.
                            selectedRoom?.let { bean ->
                                val intent = Intent().apply {
                                    putExtra("name", bean.name)
                                    putExtra("id", bean.room_id)
                                }
                                // The returned name and id come from selectedRoom, not from the
                                // parsed response body.
                                setResult(Activity.RESULT_OK,intent)
                            }
                            finish()
                        }
                        NetState.Status.ERROR -> {
                            loading(false)
                            val code = it.state.code
                            val msg = it.state.message
                            val json = it.data
                            // On error the screen stays open with the message shown, so the user
                            // can confirm again.
                            showToast(msg.toString())
                        }
                        NetState.Status.FILTER ->{
                            loading(false)
                            val code = it.state.code
                            val msg = it.state.message
                            val json = it.data
                            if(!json.isNullOrEmpty()){
                                val bean = JsonUtil.fromJson(json, Any::class.java)
                            }
                        }
                        NetState.Status.LOADING ->{
                            loading(true)
                        }
                    }
                }
            }
        }
    }
    /**
     * Group selections are returned at once, with no request, using the same "name" and "id"
     * extras as the device path.
     */
    private fun updateGroupRoom() {
        val intent = Intent().apply {
            putExtra("name", selectedRoom!!.name)
            putExtra("id", selectedRoom!!.room_id)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
