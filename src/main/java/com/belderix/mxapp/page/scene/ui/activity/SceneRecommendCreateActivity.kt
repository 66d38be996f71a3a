/*
 * Builds a one-click scene from a recommended-scene template passed in the intent. initView reads
 * the template and an optional room, and parseRecommendScene2 fetches the device and group lists
 * concurrently, matches them to each recommended action by category or product key, and hands the
 * resulting items to recommendAdapter. The adapter reports per-position selections into
 * selectDevices, which saveAndQuit merges per device or group before calling
 * viewModel.createScene. After creation, MXMesh.isConnected() decides between
 * filterNeedWriteDevice and showMeshDisconnectDialog. Changing the icon through iconStyleDialog
 * sets edit, which makes onBackPressed ask before leaving.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib.api.scene.bean.SceneIconBean
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.dialog.BottomDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.CreateRecommendSceneAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityCreateRecommendSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.SceneIconAndColorDialog
import com.belderix.sdk.mesh.MXMesh
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Screen state is filled in initView from the intent and later changed by the icon dialog, the
 * quick-start switch and the adapter's selection listener.
 */
class SceneRecommendCreateActivity :
    SceneBaseActivity<ActivityCreateRecommendSceneBinding>() {

    /**
     * Used both as the toolbar title and as the name of the created scene.
     */
    private var title = ""
    private var roomName = ""
    /**
     * -1 means no room was given, and parseRecommendScene2 then keeps devices from every room.
     */
    private var roomId = -1
    private var recommendSceneBean: RecommendSceneBean? = null
    /**
     * Seeded from the template, replaced by the icon dialog's choice, and sent unchanged in the
     * SceneBean built by saveAndQuit.
     */
    private var iconImageUrl: String? = null
    private var iconColor: String? = null

    /**
     * Set only by the quick-start switch and sent as the scene's favorite flag.
     */
    private var mFavorite: Boolean = false


    override fun getLayoutBinding() = ActivityCreateRecommendSceneBinding.inflate(layoutInflater)

    /**
     * initView must run first because it sets iconImageUrl and iconColor, which the icon-list
     * collector below passes to the dialog.
     */
    override fun onInit() {
        super.onInit()

        initView()
        initEvent()

        val iconList = viewModel.iconList
        lifecycleScope.launch {
            // repeatOnLifecycle(CREATED) keeps collecting while the activity is at least created
            // and cancels the collection when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                iconList.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            JsonUtil.fromJsonMXList<SceneIconBean>(it.data, SceneIconBean::class.java)
                                ?.let { iconList ->
                                    iconStyleDialog.setIconList(iconList)
                                    // The current icon and color are passed along with the list so
                                    // the dialog can show the existing choice.
                                    iconStyleDialog.setImageUrl(iconImageUrl!!, iconColor!!)
                                }
                        }

                        NetState.Status.FILTER -> {
                            JsonUtil.fromJsonMXList<SceneIconBean>(it.data, SceneIconBean::class.java)
                                   ?: ArrayList()
                            val code = it.state.code
                            val msg = it.state.message.toString()

                        }

                        NetState.Status.LOADING -> {

                        }

                        NetState.Status.ERROR -> {
                            val code = it.state.code
                            val msg = it.state.message.toString()
                            val data = it.data
                        }
                    }
                }
            }
        }
    }


    private fun initView() {
        binding.actions.layoutManager = LinearLayoutManager(this)
        val decoration = RVItemDecorationSpace(null, null, dp2px(12), null)
        binding.actions.addItemDecoration(decoration)
        val actionAdapter = recommendAdapter
        binding.actions.adapter = actionAdapter

        // All room and title setup depends on the template extra, so roomId and roomName keep
        // their defaults when the extra is absent.
        intent.getParcelableExtra<RecommendSceneBean?>("recommend.scene.bean")?.let { bean ->
            iconImageUrl = bean.icon_image
            iconColor = bean.icon_color
            roomId = intent.getIntExtra("recommend.scene.room", -1)
            roomName = intent.getStringExtra("recommend.scene.room.name") ?: ""

            // With roomName "Kitchen" and template name "Movie" the title becomes "Kitchen_Movie",
            // and without a room it is just "Movie".
            if (roomName.isEmpty()) {
                title = bean.name
            } else {
                title = "$roomName" + "_" + bean.name
            }

            recommendSceneBean = bean
            binding.toolbar.title(title)

            // The callback can fire several times, once per group-list emission, and each call
            // replaces the adapter data with the freshly matched actions.
            parseRecommendScene2(bean, roomId) {
                actionAdapter.setData(it.actions)
            }
        }

        // Color.parseColor needs a leading '#', which is prepended here to the stored color
        // string.
        binding.iconStyle.startContent(getString(R.string.mx_scene_icon_style))
            .endIcon(
                recommendSceneBean!!.icon_image,
                Color.parseColor("#" + recommendSceneBean!!.icon_color)
            ).implement()


        binding.quickStart.startContent(getString(R.string.mx_scene_quick_execute))
            .showSwitchAction(true, false) { isChecked, _ ->
                mFavorite = isChecked
            }.implement()

        // The save button takes the app-wide theme color that AppConfigManager resolves.
        val color = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        binding.next.setBtnBackgroundColor(color)
        binding.next.setOnClickListener {
            saveAndQuit()
        }
    }

    private fun initEvent() {
        // The toolbar back arrow finishes directly and skips the unsaved-changes prompt that
        // onBackPressed shows.
        binding.toolbar.left {
            finish()
        }
        binding.iconStyle.setOnClickListener {
            iconStyleDialog.show(supportFragmentManager, "dialog")
        }
    }


    /**
     * Fills itemsBean on each action of bean with one ItemsBean per matching device or group, then
     * reports the updated bean through block.
     */
    private fun parseRecommendScene2(
        bean: RecommendSceneBean,
        roomId: Int,
        block: (RecommendSceneBean) -> Unit
    ) {
        recommendSceneBean = bean
        // For a template without actions, block is never called and the adapter stays empty.
        if (bean.actions.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Both requests start before either is awaited, so the device and group lookups
                // run in parallel. Each returns a flow that is collected below.
                val deviceListDeferred = async { viewModel.findRecommendDeviceList() }
                val groupListDeferred = async { viewModel.findGroupListNoPaging() }
                val groupListFlow = groupListDeferred.await()
                val deviceListFlow = deviceListDeferred.await()

                deviceListFlow.collect {
                    // Each device emission fills the list anew: its devices, then the groups of
                    // every group-flow emission.
                    val deviceResList = ArrayList<TempDevice>()
                    JsonUtil.fromJsonMXList<TempDevice>(it.data, TempDevice::class.java)?.let { list ->
                        deviceResList.addAll(list)
                    }
                    groupListFlow.collect { response ->
                        JsonUtil.fromJsonMXList<TempDevice>(response.data, TempDevice::class.java)?.let { list ->
                            deviceResList.addAll(list)
                        }
                        // Sorting by room_name keeps entries of the same room next to each other
                        // in the matched lists.
                        if (deviceResList.size > 1) {
                            deviceResList.sortBy { it.room_name }
                        }
                        // For example, roomId 3 keeps only entries whose room_id is 3.
                        val resultDevices = if (roomId != -1) {
                            val devices = ArrayList<TempDevice>()
                            deviceResList.forEach { tempDevice ->
                                if (tempDevice.room_id == roomId) {
                                    devices.add(tempDevice)
                                }
                            }
                            devices
                        } else {
                            deviceResList
                        }

                        bean.actions?.forEach { action ->

                            val resDevices = ArrayList<TempDevice>()

                            // Category matches are added first. Product matches are then added
                            // only if no entry with the same iotid is already present, so a device
                            // that matches both a category and a product appears once.
                            action.categorys?.forEach { category ->
                                resultDevices.forEach { tempDevice ->
                                    if (tempDevice.category_id == category.category_id) {
                                        resDevices.add(tempDevice)
                                    }
                                }
                            }
                            action.products?.forEach { product ->
                                resultDevices.filter { tempDevice ->
                                    tempDevice.product_key == product.product_key
                                }.forEach { tempDevice ->
                                    if (resDevices.none { resDevice -> resDevice.iotid == tempDevice.iotid }) {
                                        resDevices.add(tempDevice)
                                    }
                                }
                            }

                            val items = ArrayList<ItemsBean>()

                            resDevices.forEach { device ->
                                val params: ParamsBean
                                val groupId = device.group_id
                                val name = device.name
                                // Each item gets its own copy of the action's properties, so the
                                // later property appends in saveAndQuit leave action.properties
                                // untouched.
                                val propertys = ArrayList<PropertyBean>()
                                val properties = action.properties
                                propertys.addAll(properties)

                                // An entry with no iotid is treated as a group and is addressed by
                                // group_id and nodes. Entries with an iotid are addressed as
                                // single devices.
                                if (device.iotid.isNullOrEmpty()) {
                                    val group_id1 = device.group_id
                                    val icon_path = device.category_group_image
                                    val nodes = device.nodes
                                    params = ParamsBean(
                                        group_id = group_id1,
                                        image = icon_path,
                                        name = name,
                                        nodes = nodes,
                                        propertys = propertys
                                    ).apply {
                                        this.roomName = device.room_name
                                    }
                                    items.add(
                                        ItemsBean(
                                            "mx/action/group/property/set",
                                            params
                                        )
                                    )
                                } else {
                                    params = ParamsBean(
                                        iotid = device.iotid,
                                        image = device.product_image,
                                        propertys = propertys,
                                        name = name,
                                        uuid = device.uuid
                                    ).apply {
                                        this.roomName = device.room_name
                                    }
                                    items.add(
                                        ItemsBean(
                                            "mx/action/device/property/set",
                                            params
                                        )
                                    )
                                }
                            }
                            // The list is replaced rather than appended, so a repeated emission
                            // does not duplicate items.
                            action.itemsBean = items
                        }
                        block(bean)
                    }
                }
            }
        }
    }


    /**
     * Shown by onBackPressed after an edit. "Save and exit" runs saveAndQuit, and the other item
     * leaves without saving.
     */
    private val bottomDialog by lazy {

        BottomDialog(this@SceneRecommendCreateActivity).title(getString(R.string.mx_exit_not_saved))
            .addItem(getString(R.string.mx_saved_exit)) { _, _ ->
                saveAndQuit()
            }.addItem(getString(R.string.mx_exit)) { _, _ ->
                finish()
            }.create()
    }

    private val recommendAdapter by lazy {
        CreateRecommendSceneAdapter().apply {
            // The first report for a position stores the adapter's list itself. Later reports copy
            // the new selection into the list already stored, so earlier references to that list
            // stay valid.
            setSelectChangedListener { position, selectList ->
                if (selectDevices[position] == null) {
                    selectDevices[position] = selectList as ArrayList<ItemsBean>
                } else {
                    selectDevices[position]!!.clear()
                    selectDevices[position]!!.addAll(selectList)
                }
            }
        }
    }


    /**
     * Flattens the selections of all actions into one item list. Items of the same device (iotid)
     * or group (group_id) are merged into the first one by appending their properties, so each
     * appears once.
     */
    override fun saveAndQuit() {
        val recommendScene = recommendSceneBean!!
        val items = ArrayList<ItemsBean>()
        selectDevices.forEach {
            it.value.forEach { action ->
                val groupId = items.firstOrNull {
                    it.params.iotid == action.params.iotid && it.params.group_id == action.params.group_id
                }
                if (groupId == null) {
                    items.add(action)
                } else {
                    // When the first item has no property list, it simply takes over the later
                    // item's list.
                    if (groupId.params.propertys == null) {
                        groupId.params.propertys = action.params.propertys
                    } else {
                        (groupId.params.propertys as ArrayList<PropertyBean>).addAll(action.params.propertys ?: ArrayList())
                    }
                }
            }
        }
        // No request is made when nothing is selected, and the screen stays open.
        if (items.isEmpty()) {
            showToast(getString(R.string.mx_select_device_hint))
            return
        }
        // The scene is always created as "one_click" in the home that AppConfigManager.useHomeId
        // currently points to.
        val bean = SceneBean(
            name = title,
            icon_image = iconImageUrl!!,
            scene_type = "one_click",
            icon_color = iconColor!!,
            actions = items,
            favorite = mFavorite,
            home_id = AppConfigManager.useHomeId
        )
        // The call returns a flow of states that is collected below, and each outcome ends with
        // loading switched off.
        val result = viewModel.createScene(bean)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                result.collect {
                    when (it.state.status) {

                        NetState.Status.LOADING -> {
                            loading(true)
                        }

                        NetState.Status.SUCCESS -> {
                            loading(false)
                            // The response body is parsed only to get the scene_id the server
                            // assigned to the new scene.
                            val sceneBean = it.data.let { data ->
                                if (data.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(data, SceneBean::class.java)
                                }
                            }
                            // The locally built bean and the new scene_id go to the mesh write
                            // step when the mesh is connected, or to the disconnect dialog
                            // otherwise.
                            if (MXMesh.isConnected()) {
                                filterNeedWriteDevice(bean, sceneBean!!.scene_id)
                            } else {
                                showMeshDisconnectDialog(bean, sceneBean!!.scene_id)
                            }
                        }

                        NetState.Status.FILTER -> {
                            loading(false)
                            val sceneBean = it.data.let { data ->
                                if (data.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(data, SceneBean::class.java)
                                }
                            }
                            val code = it.state.code
                            val msg = it.state.message.toString()

                        }

                        // The server message is shown to the user, and the screen stays open for
                        // another attempt.
                        NetState.Status.ERROR -> {
                            loading(false)
                            val code = it.state.code
                            val msg = it.state.message.toString()
                            val data = it.data
                            showToast(msg)
                        }
                    }
                }
            }
        }
    }


    /**
     * Confirming a choice marks the screen as edited, stores the new icon and color for
     * saveAndQuit, and redraws the icon row.
     */
    private val iconStyleDialog by lazy {
        SceneIconAndColorDialog().apply {
            setCompleteListener { imageUrl, color ->
                edit = true
                iconImageUrl = imageUrl
                iconColor = color
                binding.iconStyle.endIcon(imageUrl, Color.parseColor("#" + iconColor))
                    .implement()
            }
        }
    }

    override fun onBackPressed() {
        // The isShowing check stops a second back press from reopening the dialog while it is
        // already visible.
        if (edit && !bottomDialog.isShowing) {
            bottomDialog.show()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Closing the page goes through scenePageFinish.
     */
    override fun finishPage() {
        scenePageFinish()
    }

    /**
     * Keyed by adapter position and filled only by recommendAdapter's listener. saveAndQuit walks
     * it in HashMap iteration order, which is not guaranteed to follow position order.
     */
    val selectDevices = HashMap<Int, ArrayList<ItemsBean>>()

}
