/*
 * Builds or edits an automatic scene from three lists (triggers, conditions and actions), each
 * held in its own SceneInfoListAdapter, along with a name, an icon style and a valid time range.
 * In edit mode getSceneInfo fills the lists from the server. In create mode they start empty and
 * fill as other pages return results through onNewIntent. There, clickAddActionType, set by the
 * last add tap, decides whether a returned ParamsBean joins the triggers or the conditions, and
 * parseActionList merges returned actions. mSceneType decides which lists are visible, which logic
 * labels apply and how save maps the lists onto the SceneBean triggers and conditions. After a
 * successful create or update, checkWriteRule either starts a mesh write step with deletedList or
 * leaves through finishPage, whose target depends on fromPage.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.bean.SceneIconBean
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.ConditionsBean
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.dialog.BottomDialog
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneInfoListAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityCreateAutoSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.ChooseConditionLogicDialog
import com.belderix.mxapp.page.scene.ui.dialog.CreateSceneTriggerDialog
import com.belderix.mxapp.page.scene.ui.dialog.DeleteSceneItemDialog
import com.belderix.mxapp.page.scene.ui.dialog.SceneIconAndColorDialog
import com.belderix.mxapp.page.scene.ui.dialog.ToastDialog
import com.belderix.mxapp.page.scene.ui.dialog.ValidTimeRangeDialog
import com.belderix.mxapp.page.scene.utils.SceneManager
import com.belderix.mxapp.scene.util.SceneActionTools
import com.belderix.sdk.mesh.MXMesh

/**
 * 创建或编辑自动场景页面
 */
class SceneAutoInfoActivity : SceneBaseActivity<ActivityCreateAutoSceneBinding>() {

    companion object {
        private const val TAG = "AutoSceneInfoActivity"
    }

    /**
     * Tag of the calling page, read from the intent. It picks the exit route in finishPage, hides
     * parts of the layout for "h5", and turns off pruning of old actions in parseActionList for
     * two action pages.
     */
    private var fromPage: String? = null

    /**
     * Null in create mode and set only by getSceneInfo, so save, initIconData and the
     * more-settings row use null versus non-null to tell create from edit.
     */
    private var mEditScene: SceneBean? = null

    /**
     * The icon color is kept without a leading '#', which is added before Color.parseColor. create
     * and update read mIconImageUrl with !!, so an icon must have been set by initIconData or the
     * icon dialog before saving.
     */
    var mIconColor: String? = null
    var mIconImageUrl: String? = null

    /**
     * Picks the list that the next ParamsBean returned through onNewIntent goes into.
     * clickAddTrigger and clickAddCondition set it before leaving the page, and the value "action"
     * makes parseCondition ignore the bean.
     */
    private var clickAddActionType = "trigger"

    /**
     * Actions removed while editing whose params.status is not 0, kept once per iotid (or group_id
     * when iotid is empty). checkWriteRule hands this list to the device write step after saving.
     */
    private val deletedList by lazy {
        mutableListOf<ItemsBean>()
    }

    //trigger
    internal val triggerAdapter: SceneInfoListAdapter by lazy {
        // The first integer argument differs per list (0, 1, 2), and add taps, item taps and the
        // more button are routed to the trigger-specific handlers below.
        SceneInfoListAdapter(0, onMore = this@SceneAutoInfoActivity::clickTriggerItemMore,
            onClickAdd = this@SceneAutoInfoActivity::clickAddTrigger,
            onClickItem = this@SceneAutoInfoActivity::clickTrigger)
    }

    //condition
    private val conditionAdapter: SceneInfoListAdapter by lazy {
        SceneInfoListAdapter(1, onMore = this@SceneAutoInfoActivity::clickConditionItemMore,
            onClickAdd = this@SceneAutoInfoActivity::clickAddCondition,
            onClickItem = this@SceneAutoInfoActivity::clickCondition)
    }

    //action
    private val actionAdapter: SceneInfoListAdapter by lazy {
        SceneInfoListAdapter(2, onMore = this@SceneAutoInfoActivity::clickActionItemMore,
            onClickAdd = this@SceneAutoInfoActivity::clickAddAction,
            onClickItem = this@SceneAutoInfoActivity::clickAction)
    }

    //退出保存提示框
    private val bottomDialog: AlertDialog by lazy {
        // Shown from onBackPressed when edit is set. "Save" runs the same path as the create
        // button, while "exit" finishes without saving.
        BottomDialog(this@SceneAutoInfoActivity).title(getString(R.string.mx_exit_not_saved))
            .addItem(getString(R.string.mx_saved_exit)) { _, _ ->
                save()
            }.addItem(getString(R.string.mx_exit)) { _, _ ->
                finish()
            }.create()
    }

    //是否删除item弹窗
    private val delDialog: DeleteSceneItemDialog by lazy {
        DeleteSceneItemDialog()
    }

    //场景图标样式
    private val iconStyleDialog: SceneIconAndColorDialog by lazy {
        SceneIconAndColorDialog().apply {
            // Each completion stores the chosen URL and color and redraws the icon row, and create
            // or update later writes these same values into the scene.
            setCompleteListener { imageUrl, color ->
                mIconImageUrl = imageUrl
                mIconColor = color
                binding.iconStyle.endIcon(imageUrl, Color.parseColor("#$color")).implement()
            }
        }
    }

    private val chooseTriggerDialog: CreateSceneTriggerDialog by lazy {
        CreateSceneTriggerDialog()
    }

    private val sceneToastDialog: ToastDialog by lazy {
        ToastDialog()
    }

    override fun getLayoutBinding(): ActivityCreateAutoSceneBinding {
        return ActivityCreateAutoSceneBinding.inflate(layoutInflater)
    }

    /**
     * Order matters: initView attaches the adapters before initData fills them or starts the loads
     * whose callbacks touch binding.
     */
    override fun onInit() {
        super.onInit()
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.rvTrigger.apply {
            layoutManager = LinearLayoutManager(this@SceneAutoInfoActivity)
            // Trigger and condition rows get 10dp spacing, action rows 12dp.
            addItemDecoration(RVLinearItemDecorationSpace(10.dp2px()))
            adapter = triggerAdapter
        }
        binding.rvCondition.apply {
            layoutManager = LinearLayoutManager(this@SceneAutoInfoActivity)
            addItemDecoration(RVLinearItemDecorationSpace(10.dp2px()))
            adapter = conditionAdapter
        }
        binding.rvAction.apply {
            layoutManager = LinearLayoutManager(this@SceneAutoInfoActivity)
            addItemDecoration(RVLinearItemDecorationSpace(12.dp2px()))
            adapter = actionAdapter
        }
        binding.sceneName.startContent(getString(R.string.mx_scene_auto_name)).implement()
        binding.iconStyle.startContent(getString(R.string.mx_scene_icon_style)).implement()
        binding.validTime.startContent(getString(R.string.mx_scene_time_valid_interval)).implement()
        // The create button color follows the app's configured theme color resource.
        binding.btnCreate.setBtnBackgroundColor(
            ContextCompat.getColor(
                applicationContext, AppConfigManager.getAppColorRes()
            )
        )
        binding.layoutMoreSetting.startContent(getString(R.string.mx_more_setting)).implement()
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.btnCreate.setOnClickListener {
            save()
        }

        //场景名称
        binding.sceneName.setOnClickListener {
            // The dialog starts with the current name, and the value it returns is already trimmed
            // by editSceneName before being trimmed again here.
            editSceneName(binding.sceneName.getEndDescContent()) {
                binding.sceneName.endContentDesc(it.trim()).implement()
            }
        }
        //场景图标样式
        binding.iconStyle.setOnClickListener {
            // Opening is skipped until the icon list has loaded, and isAdded guards against
            // showing the dialog twice on fast taps.
            if (iconStyleDialog.getIconItemCount() != 0) {
                if (!iconStyleDialog.isAdded) iconStyleDialog.show(supportFragmentManager, "dialog")
            }
        }
        //生效时间段
        binding.validTime.setOnClickListener {
            // Each tap creates a new dialog that receives the current range through its arguments:
            // key "corn" carries the cron string and "isOnce" the once flag. On completion the
            // shared validTimeRangeParamsBean is updated in place and the row is redrawn.
            ValidTimeRangeDialog().apply {
                setSceneType(mSceneType)
                setCompleteListener { result, once ->
                    validTimeRangeParamsBean.cron = result
                    // once is stored as true or null, never false. The dialog treats null as
                    // repeating, since isOnce is passed as once == true.
                    validTimeRangeParamsBean.once = if (once) true else null
                    parseValidTimeParam(validTimeRangeParamsBean)
                }
                val bundle = Bundle()
                bundle.putString("corn", validTimeRangeParamsBean.cron)
                bundle.putBoolean("isOnce", validTimeRangeParamsBean.once == true)
                arguments = bundle
            }.show(supportFragmentManager, "validTimeIntervalDialog")
        }

        //条件之间的逻辑
        binding.tvConditionLogic.setOnClickListener {
            // For local_auto and cevt the condition logic cannot be changed, because create and
            // update always save their single condition with AND.
            if (mSceneType != "local_auto" && mSceneType != "cevt") {
                val chooseConditionLogicDialog = ChooseConditionLogicDialog().apply {
                    setLogicChangedListener { uriLogic ->
                        changedConditionLogic(uriLogic)
                    }
                }
                chooseConditionLogicDialog.show(supportFragmentManager, "logicDialog")
            }
        }

        binding.layoutMoreSetting.setOnClickListener {
            // The more-settings row is made visible only in getSceneInfo, so this branch only
            // covers a tap in create mode, which closes the page.
            if (mEditScene == null) {
                finish()
                return@setOnClickListener
            }
            // The settings page is opened with the edited scene's id and the type stored on the
            // server, not the type derived locally by createSceneType.
            MxRouter.build("/page/scene/SceneSettingActivity").withInt("scene.id", mEditScene!!.scene_id).withString("sceneType", mEditScene!!.scene_type).navigation(this)
        }
    }

    /**
     * 条件之间的逻辑
     * [uriLogic] 改变的逻辑运算符
     */
    internal fun changedConditionLogic(uriLogic: String) {
        // The tag holds the chosen logic URI, which create and update read back, falling back to
        // "mx/logic/or" when it is unset or empty. Any value other than "mx/logic/or" is labelled
        // as AND, and cloud_auto uses the trigger-title wording because its conditions stand in
        // for the hidden trigger list.
        binding.tvConditionLogic.tag = uriLogic
        if (uriLogic == "mx/logic/or") {
            if (mSceneType == "cloud_auto") {
                binding.tvConditionLogic.setText(R.string.mx_scene_trigger_title_or)
            } else binding.tvConditionLogic.setText(R.string.mx_scene_condition_logic_or)
        } else {
            if (mSceneType == "cloud_auto") {
                binding.tvConditionLogic.setText(R.string.mx_scene_trigger_title_and)
            } else binding.tvConditionLogic.setText(R.string.mx_scene_condition_logic_and)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Results from the device list and the action selection page arrive here: a ParamsBean
        // goes to parseCondition and an item list to parseActionList.
        intent?.getParcelableExtra<ParamsBean>("scene.params.bean")?.let { paramsBean ->
            parseCondition(paramsBean)
        }

        // fromPage is replaced on every new intent, even with null, and this happens before
        // parseActionList reads it.
        fromPage = intent?.getStringExtra("fromPage")

        intent?.getParcelableArrayListExtra<ItemsBean>("scene.item.list")?.let {
            parseActionList(it)
        }
    }

    private fun initData() {
        // -1 means create mode. Any id of 0 or more loads that scene and switches the title and
        // button to edit wording.
        val sceneId = intent.getIntExtra("scene.id", -1)
        if (sceneId > -1) {
            binding.toolbar.title(getString(R.string.mx_scene_auto_edit))
            binding.btnCreate.setText(R.string.mx_save)
            getSceneInfo(sceneId)
        } else {
            // In create mode the type comes from the intent. If the extra is absent, mSceneType
            // keeps whatever value it already holds.
            intent.getStringExtra("sceneType")?.let {
                mSceneType = it
            }
            intent.getParcelableExtra<ParamsBean>("scene.params.bean")?.let { paramsBean ->
                parseCondition(paramsBean)
            }
            // Marks the page dirty at once, so leaving a new scene always goes through the
            // save-or-exit prompt.
            edit = true
            binding.toolbar.title(getString(R.string.mx_scene_auto_create))
            binding.btnCreate.setText(R.string.mx_create)
            fromPage = intent.getStringExtra("fromPage")
            // Callers tagged "h5" get a reduced layout with no valid-time row and no condition
            // list. The cevt delay row appears unless the caller passes hasDelay as false.
            if (fromPage == "h5") {
                binding.validTime.visibility = View.GONE
                if (mSceneType == "cevt" && intent.getBooleanExtra("hasDelay", true)) {
                    binding.cevtDelayTime.visibility = View.VISIBLE
                }
                binding.tvConditionLogic.visibility = View.GONE
                binding.rvCondition.visibility = View.GONE
            } else {
                conditionAdapter.setData(null)
                actionAdapter.setData(null)
                // parseValidTimeParam needs validTimeRangeParamsBean.cron to be a string of the
                // form "minRange hourRange * * week" at this point, with a dash in both ranges.
                parseValidTimeParam(validTimeRangeParamsBean)
            }
        }
        // Runs in both modes. The default icon is applied only while mEditScene is null, or later
        // when getSceneInfo calls this again with force.
        initIconData()
    }

    private fun initIconData(force: Boolean = false) {
        viewModel.getIconList().loadFlowList<SceneIconBean>(this, Lifecycle.State.CREATED, onStateLoading = {

        }, onStateSuccess = {
            it?.let { iconList ->
                iconStyleDialog.setIconList(iconList)
                // The default icon is used for a new scene, or with force when an edited scene
                // came back without a color.
                if (mEditScene == null || force) {//初始化图标
                    iconStyleDialog.default_().apply {
                        mIconImageUrl = imageUrl
                        mIconColor = color
                        binding.iconStyle.endIcon(imageUrl, Color.parseColor("#$color")).implement()
                    }
                }
            }
        }, onStateFailed = { code, message, data ->

        }, onStateError = { code, message, data ->
        })
    }

    /**
     * [paramsBean] 参数
     * 主要在scene对应的设备列表页面回传数据使用
     */
    private fun parseCondition(paramsBean: ParamsBean) {
        // Any returned bean marks the page dirty. For cevt and local_auto the trigger list is
        // replaced by a single non-editable device item, so these types hold at most one trigger.
        edit = true
        if (clickAddActionType == "trigger") {
            if (mSceneType == "cevt" || mSceneType == "local_auto") {
                triggerAdapter.setData(listOf(ItemsBean("mx/trigger/device/property", paramsBean).apply {
                    hideItemEdit = true
                }), false)
            } else {
                // A bean without cron is a device trigger and is appended. A bean with cron is a
                // timer and replaces the whole trigger list.
                if (paramsBean.cron.isNullOrEmpty()) {
                    triggerAdapter.addData(ItemsBean("mx/trigger/device/property", paramsBean))
                } else {
                    // The valid-time row is hidden while a timer exists because the timer's days
                    // now define the range. Deleting the timer in clickTriggerItemMore shows the
                    // row again.
                    binding.validTime.visibility = View.GONE
                    // The timer's week field moves into the valid range. For example, cron "30 7 *
                    // * 1,2" becomes trigger cron "30 7 * * *", the range cron becomes "0-59 0-23
                    // * * 1,2" and timerRepeat becomes "1,2". The cron needs at least two
                    // space-separated fields, or the indexing throws.
                    val crons = paramsBean.cron!!.split(" ")
                    paramsBean.cron = "${crons[0]} ${crons[1]} * * *"
                    validTimeRangeParamsBean.cron = "0-59 0-23 * * ${crons.last()}"
                    validTimeRangeParamsBean.once = paramsBean.once
                    triggerAdapter.setData(listOf(ItemsBean("mx/trigger/timer", paramsBean).apply {
                        timerRepeat = crons.last()
                    }), false)
                }
            }
            checkSaveButton()
        } else if (clickAddActionType == "condition") {
            // Uses the same split as for triggers: device conditions are appended, while a timer
            // condition replaces the whole condition list and moves its week field into the valid
            // range.
            if (paramsBean.cron.isNullOrEmpty()) {
                conditionAdapter.addData(ItemsBean("mx/condition/device/property", paramsBean))
            } else {
                binding.validTime.visibility = View.GONE
                val crons = paramsBean.cron!!.split(" ")
                paramsBean.cron = "${crons[0]} ${crons[1]} * * *"
                validTimeRangeParamsBean.cron = "0-59 0-23 * * ${crons.last()}"
                validTimeRangeParamsBean.once = paramsBean.once
                conditionAdapter.setData(listOf(ItemsBean("mx/condition/timer", paramsBean).apply {
                    timerRepeat = crons.last()
                }), false)
            }
            checkSaveButton()
        }
    }

    /**
     * Merges actions returned from the selection page into the segment after the last delay item.
     * Everything up to and including that delay stays untouched.
     */
    private fun parseActionList(newActions: ArrayList<ItemsBean>) {
        edit = true
        val needDelayList = mutableListOf<ItemsBean>()

        // newActions must not be empty, because first() throws. The last delay's index splits the
        // list; with no delay it is -1, so topList is empty and bottomList is the whole list.
        val uri = newActions.first().uri
        val index = actionAdapter.getItems().indexOfLast { it.uri == "mx/action/time/delay" }
        val topList = actionAdapter.getItems().subList(0, index + 1)
        var bottomList = actionAdapter.getItems().subList(index + 1, actionAdapter.getItems().size)
        // For device or group results, each old device or group action in the tail that is absent
        // from the returned list is dropped, while tail items with other uris are kept. One-click
        // results prune missing one-click actions the same way. The two excluded callers only add
        // or update.
        if (fromPage != "SceneActionDeviceMultiOnOffActivity" && fromPage != "SceneLightActivity") {
            if (uri == "mx/action/device/property/set" || uri == "mx/action/group/property/set") {
                bottomList.forEach { old ->
                    val find = newActions.find {
                        (if (old.uri == "mx/action/group/property/set" || old.uri == "mx/action/device/property/set") {
                            // An old device action matches a returned action by iotid, and one
                            // without an iotid matches by group_id.
                            if (!old.params.iotid.isNullOrEmpty()) {
                                old.params.iotid == it.params.iotid
                            } else {
                                old.params.group_id == it.params.group_id
                            }
                        } else {
                            true
                        })
                    }
                    if (find == null) needDelayList.add(old)
                }
            } else if (uri == "mx/action/oneclick/do") {
                bottomList.forEach { old ->
                    val find = newActions.find {
                        if (old.uri == "mx/action/oneclick/do") {
                            old.params.one_click_id == it.params.one_click_id
                        } else {
                            true
                        }
                    }
                    if (find == null) needDelayList.add(old)
                }
            }
        }
        // Removal works on a fresh copy rather than on the subList taken from the adapter's items.
        if (needDelayList.isNotEmpty()) {
            bottomList = bottomList.toMutableList()
            bottomList.removeAll(needDelayList.toSet())
        }

        // Each returned action that matches a tail item by the same keys updates that item instead
        // of being appended. For example, tail [B(iotid x), C(iotid y)] with returned [B'(x),
        // D(z)] first prunes C, then updates B from B', then appends D, giving top followed by [B,
        // D].
        val adds = mutableListOf<ItemsBean>()
        newActions.forEach { new ->
            val find = bottomList.find {
                when (it.uri) {
                    "mx/action/device/property/set" -> {
                        new.params.iotid == it.params.iotid
                    }

                    "mx/action/oneclick/do" -> {
                        new.params.one_click_id == it.params.one_click_id
                    }

                    "mx/action/group/property/set" -> {
                        new.params.group_id == it.params.group_id
                    }

                    else -> {
                        false
                    }
                }
            }
            // One-click matches take the whole new params and group matches only the new
            // properties. Device matches also get valid = true, so a device item flagged invalid
            // counts as valid again and survives the filter in save.
            find?.apply {
                //发现了，重新赋值
                if (new.uri == "mx/action/oneclick/do") {
                    params = new.params
                } else if (new.uri == "mx/action/group/property/set") {
                    params.propertys = new.params.propertys
                } else {
                    params.valid = true
                    params.propertys = new.params.propertys
                }
            } ?: let {
                //没发现，把当前数据添加
                adds.add(new)
            }
        }

        // newActions is reused as the output: it is cleared and then filled with top, tail and
        // additions in that order. topList and bottomList are copied into it before setData
        // replaces the adapter's data.
        newActions.clear()
        newActions.addAll(topList)
        newActions.addAll(bottomList)
        newActions.addAll(adds)

        actionAdapter.setData(newActions)
        checkSaveButton()
    }

    private fun getSceneInfo(sceneId: Int) {
        // Loads the scene and maps it onto the lists according to its type. The time-range
        // attachment is parsed first because the timer branches below read
        // validTimeRangeParamsBean.cron.
        viewModel.getSceneInfo(sceneId).loadFlow<SceneBean>(this, Lifecycle.State.CREATED, onStateLoading = {
            loading(true)
        }, onStateSuccess = { sceneBean ->
            loading(false)

            sceneBean?.apply {
                mEditScene = this
                mSceneType = scene_type
                mIconImageUrl = icon_image
                mIconColor = icon_color
                binding.layoutMoreSetting.visibility = View.VISIBLE //只有编辑状态下有更多设置
                attachments?.items?.find { item -> item.uri == "mx/attachment/time/range" }?.let { item ->
                    parseValidTimeParam(item.params)
                }

                when (mSceneType) {
                    "cevt", "local_auto" -> {
                        // For cevt and local_auto the device condition is stored under conditions
                        // but shown in the trigger list, with editing hidden on its first item.
                        // create and update map it back the same way.
                        binding.tvConditionLogic.visibility = View.GONE
                        binding.rvCondition.visibility = View.GONE

                        binding.validTime.visibility = View.GONE
                        if (mSceneType == "cevt") {
                            binding.cevtDelayTime.visibility = View.VISIBLE
                        }

                        if (!conditions?.items.isNullOrEmpty()) {
                            conditions?.items!![0].hideItemEdit = true
                        }
                        triggerAdapter.setData(conditions?.items, false)
                    }

                    "cloud_auto" -> {
                        // cloud_auto has no trigger list; its conditions take that role, including
                        // a possible timer.
                        binding.tvTrigger.visibility = View.GONE
                        binding.rvTrigger.visibility = View.GONE

                        val find = conditions?.items?.find { item ->
                            item.uri == "mx/condition/timer"
                        }
                        find?.apply {
                            binding.validTime.visibility = View.GONE
                            // As in parseCondition, the timer row shows the week field of the
                            // valid range, and the range's once flag is copied onto the timer
                            // params.
                            val crons = validTimeRangeParamsBean.cron!!.split(" ")
                            params.once = validTimeRangeParamsBean.once
                            timerRepeat = crons.last()
                        }

                        conditionAdapter.setData(conditions?.items)
                        // A missing logic URI is shown as OR.
                        changedConditionLogic(conditions?.uri ?: "mx/logic/or")
                    }

                    else -> {
                        // Other types keep separate trigger and condition lists. setData receives
                        // false as its second argument only when a timer trigger exists, matching
                        // the timer path in parseCondition.
                        val triggerItem = this.triggers?.items?.find { item ->
                            item.uri == "mx/trigger/timer"
                        }
                        if (triggerItem != null) {
                            binding.validTime.visibility = View.GONE
                            val crons = validTimeRangeParamsBean.cron!!.split(" ")
                            triggerItem.params.once = validTimeRangeParamsBean.once
                            triggerItem.timerRepeat = crons.last()
                            triggerAdapter.setData(this.triggers?.items, false)
                        } else {
                            triggerAdapter.setData(this.triggers?.items)
                        }
                        conditionAdapter.setData(this.conditions?.items)
                        changedConditionLogic(conditions?.uri ?: "mx/logic/or")
                    }
                }

                actionAdapter.setData(this.actions)

                binding.sceneName.endContentDesc(this.name).implement()
                binding.sceneName.visibility = View.VISIBLE
                // An edited scene without a color falls back to the default icon through a forced
                // icon load. Otherwise the stored image and color are shown and preselected in the
                // dialog.
                if (mIconColor.isNullOrEmpty()) {
                    initIconData(true)
                } else {
                    binding.iconStyle.endIcon(this.icon_image, Color.parseColor("#${this.icon_color}")).implement()
                    iconStyleDialog.setImageUrl(this.icon_image, this.icon_color)
                }
            }
        }, onStateFailed = { code, message, data ->
            loading(false)
        }, onStateError = { code, message, data ->
            loading(false)
            if (10404 == code) {
                // Error code 10404 closes the page through finishPage, which also posts the
                // refresh event. Any other error only shows its message.
                finishPage()
            } else showToast(message.toString())
        })
    }

    /**
     * Turns a range cron "startMin-endMin startHour-endHour * * week" into the row text. For
     * example, "0-59 8-18 * * *" gives formatTime(8, 0) to formatTime(18, 59). The description is
     * the execute-once text when once is true and formatTimerWeek of the last field otherwise.
     * Both ranges must contain a dash, or index [1] throws.
     */
    internal fun parseValidTimeParam(paramsBean: ParamsBean) {
        // The passed bean becomes the shared range state, so later edits through
        // validTimeRangeParamsBean change this same object.
        validTimeRangeParamsBean = paramsBean
        val crons = paramsBean.cron!!.split(" ")
        val minutes = crons[0].split("-")
        val hours = crons[1].split("-")

        val endH = hours[1].toInt()
        val startM = minutes[0].toInt()
        val endM = minutes[1].toInt()
        val startH = hours[0].toInt()

        val startDate = SceneManager.formatTime(startH, startM)
        val endDate = SceneManager.formatTime(endH, endM)
        val week = if (paramsBean.once == true) getString(R.string.mx_execute_once) else SceneManager.formatTimerWeek(this, crons.last())
        binding.validTime.endContent("$startDate - $endDate").endContentDesc(week).implement()
    }

    internal fun clickTrigger(position: Int) {
        // Trigger taps are ignored for local_auto and cevt, whose single trigger is fixed.
        if (mSceneType != "local_auto" && mSceneType != "cevt") {
            val item = triggerAdapter.getItems()[position]
            doItemClick(position, item, triggerAdapter)
        }
    }

    internal fun clickCondition(position: Int) {
        val item = conditionAdapter.getItems()[position]
        doItemClick(position, item, conditionAdapter)
    }

    internal fun clickAction(position: Int) {
        val item = actionAdapter.getItems()[position]
        doItemClick(position, item, actionAdapter)
    }

    /**
     * 查询符合条件的item,[items] 待过滤数据
     * 一键开关，组控制等相关发起过滤
     */
    private fun checkValidItem(items: List<ItemsBean>): ArrayList<ItemsBean> {
        // Builds the list passed as "scene.item.list" to the picker pages.
        val result = ArrayList<ItemsBean>()
        items.forEach { bean ->
            if (bean.params.iotid.isNullOrEmpty()) {
                if (bean.uri == "mx/action/group/property/set") {
                    val isGroup = bean.params.nodes?.any { node ->
                        node.status != 3
                    } ?: false
                    if (isGroup) result += bean
                } else if (bean.uri == "mx/action/oneclick/do") {
                    result += bean
                }
            } else {
                //设备状态过滤
                val valid = bean.params.valid != false
                if (valid) {
                    result += bean
                }
            }
        }
        return result
    }

    internal fun clickAddTrigger() {
        clickAddActionType = "trigger"
        // An empty trigger list for cloud_auto_tca or gateway_auto first asks for the trigger
        // kind. Otherwise the device list opens with the current valid triggers.
        if (triggerAdapter.getItems().isEmpty() && (mSceneType == "cloud_auto_tca" || mSceneType == "gateway_auto")) {
            if (chooseTriggerDialog.isAdded) return
            chooseTriggerDialog.setSceneType(mSceneType)
            chooseTriggerDialog.show(supportFragmentManager, "CreateSceneTriggerDialog")
        } else {
            MxRouter.build("/page/scene/DeviceListActivity").withString("sceneType", mSceneType)
                .withParcelableArrayList("scene.item.list", checkValidItem(triggerAdapter.getItems()))
                .navigation(this)
        }
    }

    internal fun clickAddCondition() {
        clickAddActionType = "condition"
        // In cloud_auto the device list opens directly only once a timer condition exists. Before
        // that, the trigger-kind dialog is shown instead.
        if (mSceneType == "cloud_auto") {
            if (conditionAdapter.getItems().any { it.uri == "mx/condition/timer" }) {
                MxRouter.build("/page/scene/DeviceListActivity").withString("sceneType", mSceneType)
                    .withParcelableArrayList("scene.item.list", checkValidItem(conditionAdapter.getItems()))
                    .navigation(this)
            } else {
                if (chooseTriggerDialog.isAdded) return
                chooseTriggerDialog.show(supportFragmentManager, "CreateSceneTriggerDialog")
            }
        } else {
            MxRouter.build("/page/scene/DeviceListActivity").withString("sceneType", mSceneType)
                .withParcelableArrayList("scene.item.list", checkValidItem(conditionAdapter.getItems()))
                .navigation(this)
        }
    }

    internal fun clickAddAction() {
        clickAddActionType = "action"
        // Only actions after the last delay are sent as the current selection, which is the same
        // segment parseActionList merges the result into. For example, [A, delay, B, C] sends [B,
        // C], and with no delay the whole list is sent.
        MxRouter.build("/page/scene/SelectActionActivity").withString("sceneType", mSceneType).withInt("type", 4).withParcelableArrayList("scene.item.list", checkValidItem(actionAdapter.getItems().subList(actionAdapter.getItems().indexOfLast { it.uri == "mx/action/time/delay" } + 1, actionAdapter.getItems().size))).navigation(this@SceneAutoInfoActivity)
    }

    internal fun clickTriggerItemMore(position: Int) {
        if (delDialog.isAdded) return
        val itemsBean = triggerAdapter.getItems()[position]
        delDialog.setDelListener {
            edit = true
            // Removing a timer trigger brings back the valid-time row, resets it to all day, every
            // day, repeating, and redraws it.
            if (itemsBean.uri == "mx/trigger/timer") {
                binding.validTime.visibility = View.VISIBLE
                validTimeRangeParamsBean.cron = "0-59 0-23 * * *"
                validTimeRangeParamsBean.once = false
                parseValidTimeParam(validTimeRangeParamsBean)
                triggerAdapter.removeData(position, true)
            } else {
                triggerAdapter.removeData(position)
            }
            checkSaveButton()
        }
        // For gateway_auto, device triggers also get a duration option built from the item's first
        // property. If that property is missing, the method returns without showing the dialog.
        if (mSceneType == "gateway_auto") {
            if (itemsBean.uri == "mx/trigger/timer") {
                //定时任务
                delDialog.setContinueDuration(false, false)
            } else {
                var durationProp = itemsBean.params.propertys?.firstOrNull()
                if (durationProp == null) {
                    MXLog.e(TAG, "durationProp is null")
                    return
                }
                // cloudDefaultDuration is true when the first property's duration is null or 0.
                val cloudDefaultDuration = if (durationProp.duration == null) true else durationProp.duration == 0
                delDialog.setContinueDuration(true, cloudDefaultDuration).setDurationListener {
                    durationProp?.duration = if (cloudDefaultDuration) 0 else null
                    triggerAdapter.notifyItemChanged(position)
                }
            }
        }
        delDialog.show(supportFragmentManager, "DeleteSceneItemDialog")
    }

    internal fun clickConditionItemMore(position: Int) {
        if (delDialog.isAdded) return
        // Deleting a timer condition resets the valid range to all day, every day.
        delDialog.setDelListener {
            edit = true
            val itemsBean = conditionAdapter.getItems()[position]
            if (itemsBean.uri == "mx/condition/timer") {
                binding.validTime.visibility = View.VISIBLE
                validTimeRangeParamsBean.cron = "0-59 0-23 * * *"
                validTimeRangeParamsBean.once = false
                parseValidTimeParam(validTimeRangeParamsBean)
            }
            conditionAdapter.removeData(position)
            checkSaveButton()
        }
        // For gateway_auto the duration option is turned off for conditions.
        if (mSceneType == "gateway_auto") delDialog.setContinueDuration(false, false)
        delDialog.show(supportFragmentManager, "DeleteSceneItemDialog")
    }

    internal fun clickActionItemMore(position: Int) {
        if (delDialog.isAdded) return
        delDialog.setDelListener {
            edit = true
            val itemsBean = actionAdapter.getItems()[position]
            // Deleting a delay merges the segment after it into the segment before it.
            if (itemsBean.uri == "mx/action/time/delay") {
                val toRemovePendingList = ArrayList<ItemsBean>()
                val pendingList = ArrayList<Int>()
                // Walks the items once. Items before the delay are collected, and items after it,
                // up to the next delay, are marked for removal when they target the same device
                // (iotid), one-click (one_click_id) or group (group_id) as an earlier item. For
                // example, deleting position 1 in [A(x), delay, A2(x), B(y), delay2] marks index 2
                // and leaves [A(x), B(y), delay2].
                for (index in actionAdapter.getItems().indices) {
                    val bean = actionAdapter.getItems()[index]
                    if (index < position) toRemovePendingList.add(bean)
                    else if (index > position) {
                        if (bean.uri == "mx/action/time/delay") break
                        val find = toRemovePendingList.find { item ->
                            when (item.uri) {
                                "mx/action/device/property/set" -> {
                                    item.params.iotid == bean.params.iotid
                                }

                                "mx/action/oneclick/do" -> {
                                    item.params.one_click_id == bean.params.one_click_id
                                }

                                "mx/action/group/property/set" -> {
                                    item.params.group_id == bean.params.group_id
                                }

                                else -> false
                            }
                        }
                        if (find != null) {
                            pendingList.add(index)
                            if (find.params.status != 0 && deletedList.find { item -> if (item.params.iotid.isNullOrEmpty()) item.params.group_id == bean.params.group_id else item.params.iotid == bean.params.iotid } == null) {
                                deletedList.add(itemsBean)
                            }
                        }
                    }
                }

                // removes the delay item and the duplicated actions merged into the previous segment
                var current = -1
                val count = actionAdapter.getItems().size - position
                // Uses a running index to remove the delay itself and every marked index.
                actionAdapter.getItems().removeIf {
                    current++
                    current == position || pendingList.contains(current)
                }
                actionAdapter.notifyItemRangeRemoved(position, pendingList.size + 1)
                actionAdapter.notifyItemRangeChanged(position, count)
            } else {
                // Actions with a status other than 0 are remembered in deletedList once per device
                // or group key, so checkWriteRule can pass them on after saving.
                if (itemsBean.params.status != 0 && deletedList.find { item -> if (item.params.iotid.isNullOrEmpty()) item.params.group_id == itemsBean.params.group_id else item.params.iotid == itemsBean.params.iotid } == null) {
                    deletedList.add(itemsBean)
                }
                actionAdapter.removeData(position)
            }
            checkSaveButton()
        }
        // For gateway_auto the duration option is turned off for actions.
        if (mSceneType == "gateway_auto") delDialog.setContinueDuration(false, false)
        delDialog.show(supportFragmentManager, "DeleteSceneItemDialog")
    }

    private fun checkSaveButton() {
        // cloud_auto needs at least one condition and other types at least one trigger, and every
        // type needs one action. Otherwise the button is dimmed to 0.6 alpha and disabled.
        val enable = if (mSceneType == "cloud_auto") conditionAdapter.getItems().isNotEmpty() else triggerAdapter.getItems().isNotEmpty()
        if (enable && actionAdapter.getItems().isNotEmpty()) {
            binding.btnCreate.alpha = 1f
            binding.btnCreate.isEnabled = true
        } else {
            binding.btnCreate.alpha = 0.6f
            binding.btnCreate.isEnabled = false
        }
    }

    internal fun save() {
        // In create mode only the trigger and action lists are checked here; in edit mode update
        // checks the lists according to type.
        if (mEditScene == null) {
            if (triggerAdapter.getItems().isEmpty()) {
                sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_condition))
                sceneToastDialog.show(supportFragmentManager, "ToastDialog")
                return
            }
            if (actionAdapter.getItems().isEmpty()) {
                sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_action))
                sceneToastDialog.show(supportFragmentManager, "ToastDialog")
                return
            }
        }

        if (mEditScene == null) {
            var sceneName = createSceneName()
            // Generated names over 30 characters are cut to 27 and given "...", so a 35-character
            // name becomes exactly 30, the limit editSceneName enforces.
            if (sceneName.length > 30) sceneName = sceneName.substring(0, 27) + "..."
            // The user can still change the generated name, and create runs only if the confirmed
            // text passes the checks in editSceneName.
            editSceneName(sceneName) {
                create(it)
            }
        } else {
            // In edit mode each list is split on params.valid == false, and items whose valid is
            // null or true are kept.
            var triggerNeedRemove = false
            val triggerList = ArrayList<ItemsBean>()
            triggerAdapter.getItems().forEach {
                if (it.params.valid == false) {
                    triggerNeedRemove = true
                } else {
                    triggerList.add(it)
                }
            }

            var conditionNeedRemove = false
            val conditionList = ArrayList<ItemsBean>()
            conditionAdapter.getItems().forEach {
                if (it.params.valid == false) {
                    conditionNeedRemove = true
                } else {
                    conditionList.add(it)
                }
            }

            var actionNeedRemove = false
            val actionList = ArrayList<ItemsBean>()
            actionAdapter.getItems().forEach {
                if (it.params.valid == false) {
                    actionNeedRemove = true
                } else {
                    actionList.add(it)
                }
            }

            // If any list had invalid items, the user must confirm before saving. Triggers are
            // checked first, then conditions, then actions, and in every branch update receives
            // all three filtered lists.
            if (triggerNeedRemove) {
                showInvalidItemDialog {
                    triggerAdapter.setData(triggerList)
                    update(mEditScene!!, triggerList, conditionList, actionList)
                }
            } else if (conditionNeedRemove) {
                showInvalidItemDialog {
                    conditionAdapter.setData(conditionList)
                    update(mEditScene!!, triggerList, conditionList, actionList)
                }
            } else if (actionNeedRemove) {
                showInvalidItemDialog {
                    actionAdapter.setData(actionList)
                    update(mEditScene!!, triggerList, conditionList, actionList)
                }
            } else {
                update(mEditScene!!, triggerList, conditionList, actionList)
            }
        }
    }

    /**
     * Cancel only dismisses the dialog, so the pending save is dropped.
     */
    private fun showInvalidItemDialog(ok: () -> Unit) {
        MXDialog.Builder(this).title(getString(R.string.mx_tips)).content(getString(R.string.mx_scene_item_invalid)).leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
            dialog.dismiss()
        }.rightButton(getString(R.string.mx_save)) { dialog, _ ->
            dialog.dismiss()
            ok.invoke()
        }.create().show()
    }

    /**
     * Blank text or more than 30 characters only shows a toast and does not call back. The length
     * is checked before trimming, so "  abc  " passes and "abc" is returned.
     */
    private fun editSceneName(defaultName: String, sceneNameResult: (String) -> Unit) {
        MXDialog.Builder(this).title(getString(R.string.mx_scene_create_auto_name))
            .edittextText(defaultName).edittextHint(getString(R.string.mx_input_hint_max30))
            .edittextBg(generateStoke(2, ContextCompat.getColor(this, AppConfigManager.getAppColorRes()), 8))
            .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                dialog.dismiss()
            }.rightButton(getString(R.string.mx_confirm)) { dialog, text ->
                dialog.dismiss()
                when {
                    text.isNullOrBlank() -> {
                        showToast(getString(R.string.mx_no_input))
                    }
                    text.length > 30 -> {
                        showToast(getString(R.string.mx_input_hint_max30))
                    }
                    else -> {
                        sceneNameResult(text.trim())
                    }
                }
            }.create().show()
    }

    private fun create(sceneName: String) {
        // The type sent to the server may differ from mSceneType; see createSceneType.
        val sceneType = createSceneType()
        // A new scene always carries the current valid range as a single AND attachment, and its
        // actions come straight from actionAdapter.getItems().
        val flow = viewModel.createScene(SceneBean(sceneName,
            mIconImageUrl!!,
            mIconColor ?: "",
            sceneType,
            actions = actionAdapter.getItems(),
            attachments = ConditionsBean("mx/logic/and", listOf(ItemsBean("mx/attachment/time/range", validTimeRangeParamsBean))),
            vid = 0,
            scene_id = 0,
            home_id = AppConfigManager.getUseHomeId(),
            enable = true
        ).apply {
            // For local_auto and cevt only the first trigger's params become a single AND
            // condition and no triggers are sent. Other types OR their triggers and use the logic
            // stored in the tag for conditions, defaulting to OR.
            if (sceneType == "local_auto" || sceneType == "cevt") {
                val params = triggerAdapter.getItems()[0].params
                conditions = ConditionsBean("mx/logic/and", listOf(ItemsBean("mx/condition/device/property", params)))
            } else {
                triggers = ConditionsBean("mx/logic/or", triggerAdapter.getItems())
                val logic = binding.tvConditionLogic.tag?.toString()
                conditions = ConditionsBean(if (logic.isNullOrEmpty()) "mx/logic/or" else logic, conditionAdapter.getItems())
            }
        })

        // On success the returned scene goes to checkWriteRule. Failures only stop the loading
        // indicator, and errors also show their message.
        flow.loadFlow<SceneBean>(this, Lifecycle.State.CREATED, onStateLoading = {
            loading(true)
        }, onStateSuccess = { saveScene ->
            loading(false)
            checkWriteRule(saveScene!!)
        }, onStateFailed = { code, message, data ->
            loading(false)
        }, onStateError = { code, message, data ->
            loading(false)

            showToast(message.toString())
        })
    }

    /**
     * Only a new cloud_auto_tca scene whose range repeats (last cron field "*" and once not true)
     * is reclassified; every other case keeps mSceneType.
     */
    private fun createSceneType(): String {
        if (mEditScene == null && mSceneType == "cloud_auto_tca") {
            val cron = validTimeRangeParamsBean.cron?.split(" ")
            if (cron?.last() == "*" && validTimeRangeParamsBean.once != true) {
                //包含消息推送，就代表是tca
                if (actionAdapter.getItems().firstOrNull {
                        it.uri == "mx/action/message/push"
                    } != null) {
                    return "cloud_auto_tca"
                }
                //没有定时任务并且条件只有一个时，判断是否为本地联动
                if (triggerAdapter.getItems().firstOrNull {
                        it.uri == "mx/trigger/timer"
                    } == null && triggerAdapter.getItems().size == 1 && conditionAdapter.getItems().isEmpty() && validTimeRangeParamsBean.cron == "0-59 0-23 * * *") {
                    val localAutoCondition =
                        triggerAdapter.getItems().first().params.propertys?.firstOrNull {
                            it.local_auto_condtion != true
                        }
                    if (localAutoCondition == null) {
                        if (actionAdapter.getItems().firstOrNull { item ->
                                item.params.propertys == null || item.params.propertys!!.any { property ->
                                    property.local_auto_action != true
                                }
                            } == null) {
                            return "local_auto"
                        }
                    }
                }
                //网关联动
                val triggerGateway = triggerAdapter.getItems().firstOrNull { triggerItem ->
                    triggerItem.params.propertys?.any { property ->
                        property.gateway_auto_condtion != true
                    } == true
                }
                val conditionGateway = conditionAdapter.getItems().firstOrNull { conditionItem ->
                    conditionItem.params.propertys?.any { property ->
                        property.gateway_auto_condtion != true
                    } == true
                }
                if (triggerGateway == null && conditionGateway == null) {
                    if (actionAdapter.getItems().firstOrNull { bean ->
                            if (bean.uri == "mx/action/oneclick/do" || bean.uri == "mx/action/time/delay") false else bean.params.propertys == null || bean.params.propertys!!.any { property ->
                                property.gateway_auto_action != true
                            }
                        } == null) {
                        return "gateway_auto"
                    }
                }
                return "cloud_auto_tca"
            }
        }
        return mSceneType
    }

    /**
     * 更新场景
     * [sceneBean] 列表会被过滤掉的item源数据
     * [triggerList] 最新触发条件数据
     * [conditionList] 最新执行条件数据
     * [actionList] 最新执行动作数据
     */
    private fun update(sceneBean: SceneBean, triggerList: List<ItemsBean>, conditionList: List<ItemsBean>, actionList: List<ItemsBean>) {
        // cloud_auto must keep at least one condition and other types one trigger, and every type
        // one action. The lists arrive already filtered, so dropping invalid items can leave
        // nothing to save.
        if (mSceneType == "cloud_auto") {
            if (conditionList.isEmpty()) {
                sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_condition))
                sceneToastDialog.show(supportFragmentManager, "ToastDialog")
                return
            }
        } else {
            if (triggerList.isEmpty()) {
                sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_condition))
                sceneToastDialog.show(supportFragmentManager, "ToastDialog")
                return
            }
        }
        if (actionList.isEmpty()) {
            sceneToastDialog.setToastContent(getString(R.string.mx_scene_no_action))
            sceneToastDialog.show(supportFragmentManager, "ToastDialog")
            return
        }

        // The name is read back from the name row, and the icon fields are applied with !!, so
        // both must be set by this point.
        sceneBean.name = binding.sceneName.getEndDescContent()
        sceneBean.icon_image = mIconImageUrl!!
        sceneBean.icon_color = mIconColor!!
        sceneBean.attachments = ConditionsBean("mx/logic/and", listOf(ItemsBean("mx/attachment/time/range", validTimeRangeParamsBean)))
        sceneBean.actions = actionList.toMutableList()
        val logic = binding.tvConditionLogic.tag?.toString()
        // The mapping matches create, except that triggers are cleared for cevt, local_auto and
        // cloud_auto. For cevt and local_auto the whole trigger list, not only its first item,
        // becomes the conditions.
        when {
            mSceneType == "cevt" || mSceneType == "local_auto" -> {
                sceneBean.triggers = null
                sceneBean.conditions = ConditionsBean("mx/logic/and", triggerList)
            }

            mSceneType == "cloud_auto" -> {
                sceneBean.triggers = null
                sceneBean.conditions = ConditionsBean(if (logic.isNullOrEmpty()) "mx/logic/or" else logic, conditionList)
            }

            else -> {
                sceneBean.triggers = ConditionsBean("mx/logic/or", triggerList)
                sceneBean.conditions = ConditionsBean(if (logic.isNullOrEmpty()) "mx/logic/or" else logic, conditionList)
            }
        }

        val flow = viewModel.modifyScene(sceneBean)

        flow.loadFlow<SceneBean>(this, Lifecycle.State.CREATED, onStateLoading = {
            loading(true)
        }, onStateSuccess = { saveScene ->
            loading(false)

            checkWriteRule(saveScene!!)
        }, onStateFailed = { code, message, data ->
            loading(false)
        }, onStateError = { code, message, data ->
            loading(false)

            showToast(message.toString())
        })
    }

    private fun checkWriteRule(saveScene: SceneBean) {
        // Only local_auto and one_click scenes go on to the device write step with deletedList,
        // and showMeshDisconnectDialog takes over when the mesh is not connected. Other types
        // leave straight away.
        if (saveScene.scene_type == "local_auto" || saveScene.scene_type == "one_click") {
            if (MXMesh.isConnected()) {
                filterNeedWriteDevice(saveScene, saveScene.scene_id, deletedList)
            } else {
                showMeshDisconnectDialog(saveScene, saveScene.scene_id, deletedList)
            }
        } else finishPage()
    }

    private fun createSceneName(): String {
        // Builds the default name from the first trigger, which save ensures exists. For a timer
        // with cron "30 7 * * *" the time part is formatTime(7, 30), followed by the execute-once
        // text or the week text of the valid range. Otherwise the name is the trigger's name plus
        // a description of its properties, which must not be null.
        val first = triggerAdapter.getItems().first()
        return if (first.uri == "mx/trigger/timer") {
            val cron = first.params.cron?.split(" ")
            val time = if (cron.isNullOrEmpty()) "" else SceneManager.formatTime(cron[1].toInt(), cron[0].toInt())
            val week = if (validTimeRangeParamsBean.once == true) binding.root.context.getString(R.string.mx_execute_once) else SceneManager.formatTimerWeek(binding.root.context, validTimeRangeParamsBean.cron!!.split(" ").last())
            "${getString(R.string.mx_scene_timer)} $time $week"
        } else "${first.params.name} ${SceneActionTools.getDescFromProperties(first.params.propertys!!)}"
    }

    override fun finishPage() {
        // Every exit through here posts 0 on "scene.refresh" before navigating.
        LiveDataBus.with("scene.refresh").postValue(0)
        // The three scene-chooser callers get a plain finish back to them, while "h5" callers go
        // to the device panel and any other caller to the main page.
        when (fromPage) {
            "EventBoundSceneActivity", "ChooseSceneActivity", "LocalChooseSceneActivity" -> {
                finish()
            }

            "h5" -> MxRouter.build("/page_device/DevicePanelActivity").navigation(this)
            else -> MxRouter.build("/page_start/MainActivity").navigation(this)
        }
    }

    override fun onBackPressed() {
        // Unsaved changes open the save-or-exit sheet, and a back press while the sheet shows
        // falls through to the normal back handling.
        if (edit && !bottomDialog.isShowing) bottomDialog.show()
        else super.onBackPressed()
    }
}
