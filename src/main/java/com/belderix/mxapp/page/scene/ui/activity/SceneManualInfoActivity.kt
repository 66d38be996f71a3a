/*
 * Lets the user create or edit a manual "one_click" scene: its name, icon style and list of
 * actions. initData reads the scene id and an optional action list from the intent. An id above -1
 * loads the scene through viewModel into the adapter; otherwise the page starts in create mode
 * with a default icon. Action lists delivered later through onNewIntent are merged into the
 * adapter by parseActionList. save either asks for a name and creates the scene, or drops invalid
 * actions and updates it. After the server accepts it, checkWriteRule passes the saved scene and
 * deletedList on for the mesh write, while the shared edit flag drives the unsaved-changes prompt
 * on back.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.bean.SceneIconBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.dialog.BottomDialog
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneInfoListAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityManualSceneInfoBinding
import com.belderix.mxapp.page.scene.ui.dialog.DeleteSceneItemDialog
import com.belderix.mxapp.page.scene.ui.dialog.SceneIconAndColorDialog
import com.belderix.mxapp.page.scene.ui.dialog.ToastDialog
import com.belderix.mxapp.scene.util.SceneActionTools
import com.belderix.sdk.mesh.MXMesh

/**
 * parseActionList edits the adapter's items list in place in several ways and then refreshes the
 * whole list, which this suppression covers.
 */
@SuppressLint("NotifyDataSetChanged")
class SceneManualInfoActivity : SceneBaseActivity<ActivityManualSceneInfoBinding>() {
    /**
     * The currently chosen icon, set from the default, the loaded scene or the icon dialog; create
     * and update dereference both with !!, so they must be set before saving.
     */
    var iconImageUrl: String? = null
    /**
     * Stored without a leading '#', since every use prepends it: "FF8800" is parsed as "#FF8800".
     */
    var iconColor: String? = null

    /**
     * -1 means a new scene; initData reads it from the "scene.id" extra, and any value above -1
     * switches the page to edit mode.
     */
    private var sceneId = -1
    /**
     * Read in initData and onNewIntent; it decides whether parseActionList may remove existing
     * actions and where finishPage navigates.
     */
    private var fromPage: String? = null

    // 保存被删除的动作，保存场景时用于处理设备写入规则
    private val deletedList by lazy { mutableListOf<ItemsBean>() }

    /**
     * Shown by onBackPressed while there are unsaved edits; the save entry runs save(), which may
     * open further dialogs instead of leaving, while the other entry finishes without saving.
     */
    private val bottomDialog by lazy {
        BottomDialog(this)
            .title(getString(R.string.mx_exit_not_saved))
            .addItem(getString(R.string.mx_saved_exit)) { _, _ ->
                save()
            }
            .addItem(getString(R.string.mx_exit)) { _, _ ->
                finish()
            }
            .create()
    }

    /**
     * The completion listener marks the page edited, keeps the picked url and color, and redraws
     * the icon row; the icon list itself is filled later by initIconData.
     */
    private val iconStyleDialog by lazy {
        SceneIconAndColorDialog().apply {
            setCompleteListener { imageUrl, color ->
                edit = true
                iconImageUrl = imageUrl
                iconColor = color
                binding.iconStyle.endIcon(imageUrl, Color.parseColor("#$color")).implement()
            }
        }
    }

    /**
     * The three lambdas route item taps, the add entry and each item's more button back into this
     * activity.
     */
    private val actionAdapter by lazy {
        SceneInfoListAdapter(
            2,
            { position -> clickItem(position) },
            { clickAdd() },
            { position -> clickActionItemMore(position) }
        )
    }

    private val delDialog by lazy {
        DeleteSceneItemDialog()
    }

    private val sceneToastDialog by lazy {
        ToastDialog()
    }

    override fun getLayoutBinding(): ActivityManualSceneInfoBinding {
        return ActivityManualSceneInfoBinding.inflate(layoutInflater)
    }

    /**
     * mSceneType is set before the init steps so routed extras and the created SceneBean carry it;
     * initData runs last because it may fill the adapter and retitle the views the earlier steps
     * prepared.
     */
    override fun onInit() {
        super.onInit()

        mSceneType = "one_click"

        initView()

        initEvent()

        initData()
    }

    private fun initView() {
        binding.sceneName.startContent(getString(R.string.mx_scene_name)).implement()
        binding.iconStyle.startContent(getString(R.string.mx_scene_icon_style)).implement()

        binding.deviceList.background = generateShape(getColor(R.color.global_background_third), 16)
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.addItemDecoration(RVLinearItemDecorationSpace(12.dp2px()))
        binding.deviceList.adapter = actionAdapter

        // Tints the button with the app color chosen by AppConfigManager.
        binding.btnNext.setBtnBackgroundColor(ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes()))
    }

    private fun initEvent() {
        // Back on the toolbar goes through onBackPressed so the unsaved-changes prompt still
        // applies.
        binding.toolbar.left { onBackPressed() }
        binding.sceneName.setOnClickListener {
            // Pre-fills the dialog with the current name; the callback only runs for a non-blank
            // name of at most 30 characters, and it marks the page edited.
            editSceneName(binding.sceneName.getEndDescContent()) {
                edit = true
                binding.sceneName.endContentDesc(it).implement()
            }
        }
        binding.iconStyle.setOnClickListener {
            // The icon list arrives asynchronously in initIconData, so the dialog is not opened
            // until it has items.
            if (iconStyleDialog.getIconItemCount() == 0) {
                // 防止图标为空
                return@setOnClickListener
            }

            // Showing a DialogFragment that is already added throws, so repeated taps are ignored
            // while it is open.
            if (!iconStyleDialog.isAdded) {
                iconStyleDialog.show(supportFragmentManager, "dialog")
            }
        }
        binding.btnNext.setOnClickListener { save() }

        binding.layoutMoreSetting.setOnClickListener {
            // The row is only made visible in edit mode, but with no scene id the tap just closes
            // the page.
            if (sceneId == -1) {
                finish()
                return@setOnClickListener
            }
            MxRouter.build("/page/scene/SceneSettingActivity")
                .withInt("scene.id", sceneId)
                .withString("sceneType", mSceneType)
                .navigation(this)
        }
    }

    /**
     * A later intent to this same instance carries a new action list; any delivery marks the page
     * edited, and fromPage is updated first because parseActionList reads it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        edit = true

        fromPage = intent?.getStringExtra("fromPage")
        intent?.getParcelableArrayListExtra<ItemsBean>("scene.item.list")?.let {
            parseActionList(it)
        }
    }

    private fun initData() {
        // fromPage must be read before parseActionList, which uses it to choose whether to drop
        // actions.
        fromPage = intent?.getStringExtra("fromPage")

        intent?.getParcelableArrayListExtra<ItemsBean>("scene.item.list")?.let {
            parseActionList(it)
        }

        sceneId = intent.getIntExtra("scene.id", -1)

        // In edit mode the edit flag stays false until the user changes something; create mode
        // sets it at once, so leaving a new scene always prompts.
        if (sceneId > -1) {
            binding.toolbar.title(getString(R.string.mx_scene_manual_edit))
            binding.btnNext.setText(getString(R.string.mx_save))

            binding.layoutMoreSetting.visibility = View.VISIBLE
            binding.layoutMoreSetting.startContent(getString(R.string.mx_more_setting)).implement()

            getSceneInfo()

        } else {
            binding.toolbar.title(getString(R.string.mx_scene_manual_create))
            binding.btnNext.setText(getString(R.string.mx_create))
            edit = true
        }
        // Icons load in both modes so the picker works, but only new scenes take the default icon.
        initIconData()
    }

    private fun initIconData() {
        // Collection is tied to the activity lifecycle and runs while it is at least CREATED.
        viewModel.getIconList().launchAndCollectIn(this, Lifecycle.State.CREATED) {
            when (it.state.status) {
                NetState.Status.LOADING -> {}

                NetState.Status.SUCCESS -> {
                    JsonUtil.fromJsonMXList(it.data, SceneIconBean::class.java)?.let { iconStyleBeans ->
                        iconStyleDialog.setIconList(iconStyleBeans)

                        // Existing scenes keep the icon that getSceneInfo loads, so the default is
                        // applied only when there is no scene id.
                        if (sceneId < 0) {
                            // 新建场景，设置图标默认值
                            val default = iconStyleDialog.default()
                            iconImageUrl = default.imageUrl
                            iconColor = default.color
                            binding.iconStyle.endIcon(default.imageUrl, Color.parseColor("#${default.color}"))
                                .implement()
                        }
                    }
                }

                NetState.Status.FILTER -> {
                    JsonUtil.fromJsonMXList(it.data, SceneIconBean::class.java)
                    val code = it.state.code
                    val message = it.state.message
                }

                NetState.Status.ERROR -> {
                    val code = it.state.code
                    val message = it.state.message
                    val data = it.data
                }
            }
        }
    }

    private fun getSceneInfo() {
        // Toggles the loading indicator around the request; a null or empty body leaves the page
        // unchanged.
        viewModel.getSceneInfo(sceneId).launchAndCollectIn(this, Lifecycle.State.CREATED) {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }

                NetState.Status.SUCCESS -> {
                    loading(false)

                    val parseData =
                        if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                    parseData?.let { sceneBean ->
                        mSceneBean = sceneBean

                        // 去掉被删除的设备和群组
                        (mSceneBean!!.actions as ArrayList<ItemsBean>).removeAll { item ->
                            item.params.iotid.isNullOrEmpty() && item.params.group_id == 0
                        }

                        // The adapter receives the actions after entries whose iotid is empty and
                        // whose group_id is 0 have been removed.
                        actionAdapter.setData(mSceneBean!!.actions)
                        iconImageUrl = sceneBean.icon_image
                        iconColor = sceneBean.icon_color
                        // Preselects the scene's own icon and color in the picker.
                        iconStyleDialog.setImageUrl(sceneBean.icon_image, sceneBean.icon_color)

                        binding.sceneName.endContentDesc(sceneBean.name).implement()
                        binding.sceneName.visibility = View.VISIBLE

                        // The icon row is only drawn when a color exists; iconImageUrl is then
                        // assumed non-null.
                        if (!iconColor.isNullOrEmpty()) binding.iconStyle
                            .endIcon(
                                iconImageUrl!!,
                                Color.parseColor("#${iconColor}")
                            )
                            .implement()
                    }
                }

                NetState.Status.FILTER -> {
                    loading(false)
                    val parseData =
                        if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                    val code = it.state.code
                    val message = it.state.message
                }

                NetState.Status.ERROR -> {
                    loading(false)
                    val code = it.state.code
                    val message = it.state.message
                    val data = it.data
                    // Error code 10404 calls finishPage, which posts the refresh events and
                    // navigates away; any other error only shows its message.
                    if (10404 == code) {
                        finishPage()
                    } else {
                        showToast(message.toString())
                    }
                }
            }
        }
    }

    internal fun clickItem(position: Int) {
        val item = actionAdapter.items[position]
        // Hands the tapped item and the adapter to doItemClick.
        this@SceneManualInfoActivity.doItemClick(position, item, actionAdapter)
    }

    internal fun clickActionItemMore(position: Int) {
        // Prevents a second show of the same dialog while it is open.
        if (delDialog.isAdded) {
            return
        }
        // The listener is replaced on every tap, so the delete acts on the position captured by
        // the latest tap.
        delDialog.setDelListener {
            edit = true
            val item = actionAdapter.items[position]

            // Only actions with a non-zero status are recorded, at most once per device or group:
            // matched by group_id when iotid is empty, otherwise by iotid. Deleting two actions
            // with the same iotid records only the first.
            if (item.params.status != 0) {
                if (deletedList.find {
                        if (it.params.iotid.isNullOrEmpty())
                            it.params.group_id == item.params.group_id
                        else it.params.iotid == item.params.iotid
                    } == null) {
                    deletedList.add(item)
                }
            }

            actionAdapter.removeData(position)
            // Removing the last action disables the save button.
            checkSaveButton()
        }
        delDialog.show(supportFragmentManager, "DeleteSceneItemDialog")

    }

    internal fun clickAdd() {
        // The current actions go along so the selection page starts from them.
        MxRouter.build("/page/scene/SelectActionActivity")
            .withParcelableArrayList("scene.item.list", actionAdapter.items)
            .withString("sceneType", mSceneType)
            .withInt("type", 1)
            .navigation(this)
    }


    /**
     * Merges in three passes: drop current device or group actions missing from newActions,
     * overwrite matches, append the rest. With current [device A, group 5] and new [device A',
     * device B], group 5 is dropped, A takes A's properties and becomes valid, and B is appended.
     */
    private fun parseActionList(newActions: List<ItemsBean>) {
        edit = true

        var currentActionChanged = false

        // 检查动作是否已经存在，覆盖还是删除
        val invalidActionList = ArrayList<ItemsBean>()
        // Results from these two pages only add or overwrite, so no existing action is removed;
        // actions with other uris are never removed or matched.
        if (fromPage != "SceneActionDeviceMultiOnOffActivity" && fromPage != "SceneLightActivity") {
            // 找到所有在列表中，但是不在回调结果中的。删除项
            actionAdapter.items.forEach { item ->
                when (item.uri) {
                    "mx/action/group/property/set" -> {
                        // 查找哪个群组项需要剔除
                        newActions.find {
                            it.params.group_id == item.params.group_id
                        } ?: invalidActionList.add(item)
                    }

                    "mx/action/device/property/set" -> {
                        // 查找哪个设备项需要剔除
                        newActions.find {
                            it.params.iotid == item.params.iotid
                        } ?: invalidActionList.add(item)
                    }
                }
            }
        }

        // Items are removed by equality against a set of the collected entries.
        if (invalidActionList.isNotEmpty()) {
            // 删除无效的列表项
            actionAdapter.items.removeAll(invalidActionList.toSet())
            currentActionChanged = true
        }

        // 把所有重复的动作排除掉，剩下的为新增动作
        val addActionList = ArrayList<ItemsBean>()
        newActions.forEach { newAction ->
            // 在当前列表中找到与新增动作相同的项
            val sameAction = actionAdapter.items.find { currentAction ->
                when (currentAction.uri) {
                    "mx/action/group/property/set" -> newAction.params.group_id == currentAction.params.group_id

                    "mx/action/device/property/set" -> newAction.params.iotid == currentAction.params.iotid

                    else -> false
                }
            }
            // The existing item object is kept with its other params; only its properties are
            // replaced, and device actions are also marked valid again.
            if (sameAction != null) {
                // 如果存在重复项，使用新增动作项覆盖列表项
                when (newAction.uri) {
                    "mx/action/group/property/set" -> {
                        sameAction.params.propertys = newAction.params.propertys
                    }

                    "mx/action/device/property/set" -> {
                        // 设备动作把无效的重置为有效
                        sameAction.params.valid = true
                        sameAction.params.propertys = newAction.params.propertys
                    }
                }
                currentActionChanged = true
            } else {
                addActionList.add(newAction)
            }
        }

        // After in-place changes the whole list is refreshed and new items are added to the same
        // list; with nothing changed the new items go through addData alone.
        if (currentActionChanged) {
            if (addActionList.isNotEmpty()) {
                // 添加新增动作项
                actionAdapter.items.addAll(addActionList)
            }
            actionAdapter.notifyDataSetChanged()
        } else if (addActionList.isNotEmpty()) {
            // 没有变化，直接添加了
            actionAdapter.addData(addActionList)
        }
        checkSaveButton()
    }

    /**
     * Posts refresh events on two LiveDataBus channels before leaving: "h5" opens the device
     * panel, the three scene pickers just finish, and anything else goes to the main page.
     */
    override fun finishPage() {
        LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.SCENE)
        LiveDataBus.with("scene.refresh").postValue(0)

        when (fromPage) {
            "h5" -> {
                MxRouter.build("/page_device/DevicePanelActivity").navigation(this)
            }

            "LocalChooseSceneActivity",
            "EventBoundSceneActivity",
            "ChooseSceneActivity" -> {
                finish()
            }

            else -> MxRouter.build("/page_start/MainActivity").navigation(this)
        }
    }

    /**
     * A null mSceneBean means nothing was loaded, so the scene is created; otherwise the loaded
     * scene is updated.
     */
    internal fun save() {
        if (mSceneBean == null) {
            // 新建场景

            // 判断动作列表是否为空，为空的话Toast提示
            if (actionAdapter.items.isEmpty()) {
                // 显示toast
                sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_action))
                sceneToastDialog.show(supportFragmentManager, "ToastDialog")
                return
            }

            // 如果有的话，弹出一个自命名弹窗，这里通过找到动作列表的第一项生成场景名称
            val firstItem = actionAdapter.items.first()
            // Default name is the first action's name, a space and its property description; a
            // 35-character result becomes the first 27 characters plus "...", which is 30, the
            // limit editSceneName enforces.
            var sceneName =
                firstItem.params.name + " " + SceneActionTools.getDescFromProperties(firstItem.params.propertys!!)
            if (sceneName.length > 30) {
                sceneName = sceneName.substring(0, 27) + "..."
            }

            editSceneName(sceneName) {
                create(it)
            }

        } else {
            // 判断是否有动作是需要删除的
            val copy = mutableListOf<ItemsBean>()
            // delete turns true once any item has valid == false and stays true; copy keeps items
            // whose valid is true or null. For [A true, B false, C null], delete is true and copy
            // is [A, C].
            val delete = actionAdapter.items.fold(false) { acc, item ->
                when (item.params.valid) {
                    false -> true
                    null -> {
                        copy.add(item)
                        acc
                    }

                    true -> {
                        copy.add(item)
                        acc
                    }
                }
            }

            // Confirming swaps the adapter list for the filtered copy before updating; cancelling
            // keeps every action.
            if (delete) {
                MXDialog.Builder(this)
                    .title(getString(R.string.mx_tips))
                    .content(getString(R.string.mx_scene_action_invalid_save))
                    .leftButton(getString(R.string.mx_cancel)) { _, _ ->
                    }
                    .rightButton(getString(R.string.mx_save)) { dialog: AlertDialog, _ ->
                        dialog.dismiss()
                        actionAdapter.setData(copy)
                        update()
                    }
                    .create().show()
            } else {
                update()
            }

        }
    }

    /**
     * Blank input shows a toast; length is checked before trimming, so 31 characters including
     * outer spaces are rejected, and the name passed on is trimmed.
     */
    private fun editSceneName(defText: String, sceneNameResult: (String) -> Unit) {
        MXDialog.Builder(this@SceneManualInfoActivity)
            .title(getString(R.string.mx_scene_create_name))
            .edittextText(defText)
            .edittextHint(getString(R.string.mx_input_hint_max30))
            .edittextBg(generateStoke(2, ContextCompat.getColor(this@SceneManualInfoActivity, AppConfigManager.getAppColorRes()), 8))
            .leftButton(getString(R.string.mx_cancel)) { _, _ ->

            }
            .rightButton(getString(R.string.mx_confirm)) { dialog: AlertDialog, input ->
                dialog.dismiss()

                if (input.isNullOrBlank()) {
                    showToast(getString(R.string.mx_no_input))
                    return@rightButton
                }

                if (input.length > 30) {
                    showToast(getString(R.string.mx_input_hint_max30))
                    return@rightButton
                }
                sceneNameResult(input.trim())

            }.create().show()
    }

    /**
     * The save button is dimmed and disabled whenever the action list is empty.
     */
    private fun checkSaveButton() {
        if (actionAdapter.items.isEmpty()) {
            binding.btnNext.alpha = 0.6f
            binding.btnNext.isEnabled = false
        } else {
            binding.btnNext.alpha = 1f
            binding.btnNext.isEnabled = true
        }
    }

    /**
     * Sends a new enabled scene for the current home with the chosen icon and current actions; the
     * icon fields are set by the default from initIconData.
     */
    private fun create(name: String) {
        viewModel.createScene(
            SceneBean(
                name = name,
                icon_image = iconImageUrl!!,
                icon_color = iconColor!!,
                scene_type = mSceneType,
                actions = actionAdapter.items,
                home_id = AppConfigManager.getUseHomeId(),
                enable = true,
            )
        ).launchAndCollectIn(this, Lifecycle.State.CREATED) {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }

                NetState.Status.SUCCESS -> {
                    loading(false)
                    val parseData =
                        if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                    // The saved scene parsed from the response, including its scene_id, goes on to
                    // the write step.
                    checkWriteRule(parseData!!)
                }

                NetState.Status.FILTER -> {
                    loading(false)
                    val parseData =
                        if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                    val code = it.state.code
                    val message = it.state.message
                }

                NetState.Status.ERROR -> {
                    loading(false)
                    val code = it.state.code
                    val message = it.state.message
                    val data = it.data
                    showToast(message.toString())
                }
            }
        }
    }

    /**
     * This check is needed even after save's checks because filtering invalid actions can leave
     * nothing: if every item has valid == false, copy is empty and the toast appears.
     */
    private fun update() {
        if (actionAdapter.items.isEmpty()) {
            // 显示toast
            sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_action))
            sceneToastDialog.show(supportFragmentManager, "ToastDialog")
            return
        }

        // Copies the displayed name, chosen icon and current actions into the loaded bean before
        // sending it.
        mSceneBean!!.name = binding.sceneName.getEndDescContent()
        mSceneBean!!.icon_image = iconImageUrl!!
        mSceneBean!!.icon_color = iconColor!!
        mSceneBean!!.actions = actionAdapter.items

        viewModel.modifyScene(mSceneBean!!)
            .launchAndCollectIn(this, Lifecycle.State.CREATED) {
                when (it.state.status) {
                    NetState.Status.LOADING -> {
                        loading(true)
                    }

                    NetState.Status.SUCCESS -> {
                        loading(false)
                        val parseData =
                            if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                        checkWriteRule(parseData!!)
                    }

                    NetState.Status.FILTER -> {
                        loading(false)
                        val parseData =
                            if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                        val code = it.state.code
                        val message = it.state.message
                    }

                    NetState.Status.ERROR -> {
                        loading(false)
                        val code = it.state.code
                        val message = it.state.message
                        val data = it.data
                        showToast(message.toString())
                    }
                }
            }

    }

    /**
     * With the mesh connected the saved scene id and deletedList go to filterNeedWriteDevice;
     * otherwise the same values go to showMeshDisconnectDialog.
     */
    private fun checkWriteRule(saveScene: SceneBean) {
        if (MXMesh.isConnected()) {
            filterNeedWriteDevice(saveScene, saveScene.scene_id, deletedList)
        } else {
            showMeshDisconnectDialog(saveScene, saveScene.scene_id, deletedList)
        }
    }

    override fun onBackPressed() {
        // With unsaved edits the exit dialog is shown once; if it is already showing or nothing
        // changed, back proceeds normally.
        if (edit && !bottomDialog.isShowing) {
            bottomDialog.show()
        } else {
            super.onBackPressed()
        }
    }
}
