/*
 * Base screen for creating and editing a scene. It loads a saved scene by the id in its intent and
 * shows the scene's actions in a list. It edits items through dialogs chosen by each item's uri,
 * validates and saves the scene through SceneViewModel, and then writes the rules onto mesh
 * devices. After a save, any type other than cloud_auto goes to filterNeedWriteDevice, which fills
 * writtenDevices and opens writeRuleDialog; the dialog's callbacks call setDataWriting or
 * retryData, and writeToDevice walks writtenDevices one index at a time before syncDeviceStatus
 * reports iotIds to the server. The edit flag, sceneType, writtenDevices and iotIds are shared by
 * these steps, and the open hooks let the create and edit pages supply saving, empty-space clicks
 * and where to go when done.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.belderix.lib.api.device.bean.DeviceGroup
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib.api.scene.bean.SceneIconBean
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.bean.WriteLocalAutoBean
import com.belderix.lib_mesh_rule.bean.WriteOneClickBean
import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import com.belderix.lib_mesh_rule.rule.WriteRule
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.DataType
import com.belderix.mxapp.base.bean.DeviceRuleBean
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.ui.WriteRuleProcessDialog
import com.belderix.mxapp.base.dialog.BottomDialog
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.MeshCommand
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.deepCopy
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapter
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapterV2
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialog
import com.belderix.mxapp.page.scene.ui.dialog.ChooseTimeDialog
import com.belderix.mxapp.page.scene.ui.dialog.ConditionDialog
import com.belderix.mxapp.page.scene.ui.dialog.CreateNotificationDialog
import com.belderix.mxapp.scene.util.SceneActionTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * binding is the subclass's ViewBinding, passed on to MXBusinessActivity. Most collectors below
 * treat empty response data as no result, and only the scene load and save calls turn the loading
 * indicator on and off.
 */
abstract class SceneBaseActivity<binding : ViewBinding> : MXBusinessActivity<binding>() {

    companion object {
        private const val TAG = "SceneBaseActivity"
    }

    /**
     * Set by parseRecommendScene2 before it checks the bean's actions, so it holds the bean even
     * when the actions are empty.
     */
    private var recommendSceneBean: RecommendSceneBean? = null
    /**
     * Read from the "fromPage" extra in onInit; scenePageFinish uses it to choose between
     * finishing, the device panel and the main page.
     */
    private var fromPage: String? = null

    /** Takes what the light-effect page saved (posted on "scene.params.bean") into the action that opened it. */
    private var lightEffectResult: ((ParamsBean) -> Unit)? = null

    /**
     * The scene loaded by getSceneInfo when the page opens with an id, with its delay actions
     * removed. It stays null for a new scene, and in that case showExistInvalidItem and
     * showExistInvalidItemAndDelete only log and return.
     */
    internal var mSceneBean: SceneBean? = null
    /**
     * Comes from the "scene.id" extra. -1, also the default, means a new scene; any value above -1
     * makes onInit load that scene.
     */
    private var sceneId: Int = -1
    /**
     * Prefilled into the rename dialog and replaced by its trimmed input.
     */
    protected var sceneName: String = ""
    /**
     * Defaults to one_click and is overwritten by the "scene.type" extra and, on every save, by
     * the saved bean's scene_type. After a save, cloud_auto leaves at once while other types go on
     * to the mesh write, and scenePageFinish posts the home refresh only for one_click.
     */
    internal var sceneType: String = "one_click"

    /** The scene type under the name the create and edit pages use; the same value as sceneType. */
    internal var mSceneType: String
        get() = sceneType
        set(value) {
            sceneType = value
        }

    /** The valid time range of an automation (all day, every day until the user picks one). */
    internal var validTimeRangeParamsBean = ParamsBean(cron = "0-59 0-23 * * *")
    private var iconImageUrl: String? = null
    private var iconColor: String? = null
    /**
     * Set by checkExistInvalidItem when a condition or action has valid == false. next() reads it
     * right after the check, and acknowledging showExistInvalidItem resets it.
     */
    protected var isExistInvalidItem: Boolean = false

    /**
     * Scoped to this activity, so every flow below comes from the same SceneViewModel instance.
     */
    internal val viewModel: SceneViewModel by viewModels()

    /**
     * Created on first use. The first callback starts writing from index 0 and the second retries
     * the failed devices. The third leaves through finishPage unless writeRuleCompleteInterceptor
     * returns true. Its data tag holds the scene id that writeToDevice sends.
     */
    internal val writeRuleDialog: WriteRuleProcessDialog by lazy {
        WriteRuleProcessDialog({
            setDataWriting()
        }, {
            retryData()
        }, {
            if (!writeRuleCompleteInterceptor()) {
                finishPage()
            }
        })
    }

    /**
     * Sent as "iotids" in syncDeviceStatus: the devices that took their rules (WriteDeviceResultListener adds them).
     */
    internal val iotIds = ArrayList<String>()

    /**
     * Click positions come from items.indexOf(itemBean), which gives the first item equal to the
     * clicked one. Clicks reach doItemClick without an adapter argument, so the notifyItemChanged
     * calls inside its dialog callbacks are skipped for this list.
     */
    protected val adapter: CreateSceneItemAdapterV2 by lazy {
        CreateSceneItemAdapterV2(getSceneItemAdapterType()).apply {
            setItemClick { itemBean -> doItemClick(items.indexOf(itemBean), itemBean.uri, itemBean) }
            setItemLongClick { itemBean -> doActionItemLongClick(items.indexOf(itemBean), itemBean) }
            setEmptyClick { emptyClickAction() }
        }
    }

    /** 标记编辑成功，当变动时置为true */
    internal var edit = false

    /**
     * Shown by onBackPressed while edit is true. The first item runs the subclass's saveAndQuit;
     * the second calls finish without saving.
     */
    private val bottomDialog by lazy {
        BottomDialog(this).title(getString(R.string.mx_exit_not_saved))
            .addItem(getString(R.string.mx_saved_exit)) { _, _ ->
                saveAndQuit()
            }.addItem(getString(R.string.mx_exit)) { _, _ ->
                finish()
            }.create()
    }

    protected fun hasWriteRuleFailed(): Boolean {
        return writeRuleDialog.hasFailed()
    }

    /**
     * Reads the intent extras and registers the light-effect observer first. With a scene id above
     * -1 it loads the scene, fills the adapter with its actions, calls getEditSceneBeanSuccess and
     * then checks for invalid items; without one it marks the page as edited at once.
     */
    override fun onInit() {
        sceneId = intent.getIntExtra("scene.id", -1)
        fromPage = intent.getStringExtra("fromPage")
        // Registered with this activity as owner, so observation ends at destroy. Nothing happens
        // until doItemClick has set lightEffectResult, and that callback only takes params whose
        // iotid and first identifier match its item; posts from the action dialogs below reach it
        // too.
        LiveDataBus.with<ParamsBean>("scene.params.bean").observe(this) { lightEffectResult?.invoke(it) }
        // A missing extra keeps the one_click default.
        val sceneTypeTemp = intent.getStringExtra("scene.type")
        if (sceneTypeTemp != null) {
            sceneType = sceneTypeTemp
        }
        if (sceneId > -1) {
            val getSceneInfoStateFlow = viewModel.getSceneInfo(sceneId)
            lifecycleScope.launch {
                // The block runs while the activity is at least CREATED, which lasts until it is
                // destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    getSceneInfoStateFlow.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> {
                                loading(true)
                            }

                            NetState.Status.SUCCESS -> {
                                loading(false)
                                val json = it.data
                                // Empty data leaves the page as it is, with only the loading
                                // indicator turned off.
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, SceneBean::class.java)
                                }
                                if (bean != null) {
                                    // The delay actions are removed from the loaded bean's own
                                    // list before the adapter gets it, so mSceneBean keeps no
                                    // delay action afterwards; the cast needs actions to be an
                                    // ArrayList.
                                    mSceneBean = bean
                                    (mSceneBean!!.actions as ArrayList<ItemsBean>).removeAll { item ->
                                        item.uri == "mx/action/delay"
                                    }
                                    adapter.setData(mSceneBean!!.actions)
                                    // 编辑成功回调抽象方法，由子类实现
                                    getEditSceneBeanSuccess()
                                    // 0：条件无效，1：动作无效
                                    checkExistInvalidItem(mSceneBean) { type ->
                                        if (type == 0) {
                                            // Conditions are checked before actions and only the
                                            // first finding is reported, so a scene with both
                                            // kinds of invalid item shows only this dialog.
                                            showLocalRuleInvalidCondition()
                                        } else {
                                            showExistInvalidItem()
                                        }
                                    }
                                }
                            }
                            // 参数过滤
                            NetState.Status.FILTER -> {
                                loading(false)
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, SceneBean::class.java)
                                }
                            }

                            NetState.Status.ERROR -> {
                                loading(false)
                                val state = it.state
                                val errorCode = state.code
                                val errorMsg = state.message
                                // Code 10404 takes the same exit as a finished save, with its
                                // refresh posts and fromPage routing; any other error only shows
                                // the message.
                                if (10404 == errorCode) {
                                    scenePageFinish()
                                } else {
                                    showToast(errorMsg.toString())
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A new scene counts as changed from the start, so leaving it with back asks first.
            edit = true
        }
    }

    /**
     * 保存并退出
     */
    open fun saveAndQuit() {}

    /**
     * 修改名称
     */
    protected fun modifySceneName(name: (String) -> Unit) {
        // The confirm button cancels the dialog before checking, so blank or overlong input closes
        // it with a toast and leaves sceneName and edit unchanged. The callback receives the
        // trimmed name.
        MXDialog.Builder(this).title(getString(R.string.mx_set_name))
            .edittextHint(getString(R.string.mx_input_name)).edittextText(sceneName).edittextBg(
                generateStoke(
                    2, ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes()), 8
                ) as Drawable
            ).leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.mx_confirm)) { dialog, content ->
                dialog.cancel()
                if (content.isNullOrBlank()) {
                    showToast(getString(R.string.mx_no_input))
                    return@rightButton
                }
                if (content.length > 15) { //长度不能超过15
                    showToast(getString(R.string.mx_name_invalid))
                    return@rightButton
                }
                edit = true
                // Trimming comes after the length check. A 14-letter name with a space on each
                // side is 16 characters and is rejected, though its trimmed form would fit.
                sceneName = content.trim()
                name.invoke(sceneName)
            }.create().show()
    }

    /**
     * 点击空白区域，由子类处理
     */
    open fun emptyClickAction() {}

    /**
     * 获得适配器item的布局样式
     */
    open fun getSceneItemAdapterType(): String = ""

    /**
     * Item点击事件判断及处理
     */
    internal fun doItemClick(position: Int, itemBean: ItemsBean, adapter: CreateSceneItemAdapter) =
        doItemClick(position, itemBean.uri, itemBean, adapter)

    /**
     * Dispatches on the item's uri. One-click, condition, timer, scene-switch and message items
     * are edited in their own dialogs and return. The group and device property-set uris fall
     * through to the code after the when, and any other uri is ignored. When an adapter is given,
     * it is refreshed at position after an edit.
     */
    internal fun doItemClick(
        position: Int, uri: String, itemBean: ItemsBean, adapter: CreateSceneItemAdapter? = null
    ) {
        when (uri) {
            "mx/action/oneclick/do" -> {
                // One-click actions are not edited here; the toast points the user to long press,
                // which deletes.
                showToast("如需删除请长按")
                return
            }

            "mx/condition/device/property", "mx/trigger/device/property" -> {
                val params = itemBean.params
                // Only the first property is edited, so propertys must be non-null and non-empty.
                // The dialog's value and comparison type overwrite it in place.
                ConditionDialog(this, params.propertys!![0]) { value, compareType ->
                    edit = true
                    params.propertys!![0].value = value
                    params.propertys!![0].compare_type = compareType
                    adapter?.notifyItemChanged(position)
                }.show()
                return
            }

            "mx/condition/timer", "mx/trigger/timer" -> {
                val params = itemBean.params
                val dialog = ChooseTimeDialog(10)
                // Fields 0 and 1 of the cron are minute and hour and must be plain numbers: "30 07
                // * * 1,5" opens the picker at 7:30. A null cron opens it without a preset time.
                val times = params.cron?.split(" ")
                val bundle = Bundle()
                bundle.putInt("position", position)
                if (!times.isNullOrEmpty()) {
                    val minute = times[0]
                    val hour = times[1]
                    bundle.putInt("hour", hour.toInt())
                    bundle.putInt("minute", minute.toInt())
                }
                dialog.arguments = bundle
                // The dialog hands the new time back for this item; the days keep what they were.
                supportFragmentManager.setFragmentResultListener(ChooseTimeDialog.REQUEST_KEY, this) { _, result ->
                    edit = true
                    // Example: with "30 07 * * 1,5" and 8:05 picked, days is "* * 1,5" and the new
                    // cron is "05 08 * * 1,5"; without a cron the days become "* * *".
                    val days = times?.drop(2)?.joinToString(" ") ?: "* * *"
                    // Locale.ROOT keeps the digits ASCII whatever the device language, and %02d
                    // pads 5 to 05.
                    params.cron = String.format(Locale.ROOT, "%02d %02d %s", result.getInt("minute"), result.getInt("hour"), days)
                    adapter?.notifyItemChanged(position)
                }
                // The listener registered above for REQUEST_KEY replaces any earlier one on this
                // FragmentManager, so the picked time goes to the item clicked last.
                dialog.show(supportFragmentManager, "ChooseStartTimeDialog")
                return
            }

            "mx/action/group/property/set" -> {}
            "mx/action/scene/switch" -> {
                val params = itemBean.params
                // switch must be set. true and false become the bool values 1 and 0 for the single
                // auto_scene_switch property shown.
                val sceneStateNum = if (params.switch!!) {
                    1
                } else {
                    0
                }
                val actionDialog = ActionDialog()
                actionDialog.property = arrayListOf(
                    PropertyBean(
                        "auto_scene_switch", null, sceneStateNum, null, DataType("bool", null)
                    )
                )
                // A result value of 1 turns the switch on and anything else turns it off; the
                // item's status is set to 1 either way.
                actionDialog.completePropertyListener = {
                    edit = true
                    itemBean.params.switch = it.value == 1
                    itemBean.params.status = 1
                    adapter?.notifyItemChanged(position)
                    actionDialog.dismiss()
                }
                actionDialog.show(supportFragmentManager, "auto_scene")
                return
            }

            "mx/action/message/push" -> {
                val params = itemBean.params
                val createNotificationDialog = CreateNotificationDialog(10)
                val bundle = Bundle()
                bundle.putInt("position", position)
                bundle.putString("message", params.message)
                createNotificationDialog.arguments = bundle
                // As with the timer, this replaces any earlier listener for the same key. A result
                // without "message" sets the message to null.
                supportFragmentManager.setFragmentResultListener(CreateNotificationDialog.REQUEST_KEY, this) { _, result ->
                    edit = true
                    params.message = result.getString("message")
                    adapter?.notifyItemChanged(position)
                }
                createNotificationDialog.show(supportFragmentManager, "CreateNotificationDialog")
                return
            }

            "mx/action/device/property/set" -> {}
            else -> {
                return
            }
        }

        // Only the two property-set uris reach here. A group item opens the action dialog once the
        // group is fetched. A device item whose first property is Breath goes to the light-effect
        // page, and any other device item opens the action dialog at once; propertys needs at
        // least one entry for that check.
        val params = itemBean.params
        if (itemBean.params.group_id != null) {
            // group_id was just checked, so the !! holds. The dialog opens only when the group
            // call returns a non-empty body that parses.
            val getGroupInfoStateFlow = viewModel.getGroupInfo(itemBean.params.group_id!!)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    getGroupInfoStateFlow.collect {
                        when (it.state.status) {
                            NetState.Status.SUCCESS -> {
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, DeviceGroup::class.java)
                                }
                                if (bean != null) {
                                    val actionDialog = ActionDialog(
                                        params, sceneType, propertys = itemBean.params.propertys, isFromGroup = true
                                    )
                                    // Marks the page edited and posts the same params object on
                                    // "scene.params.bean", where onInit's observer passes it on to
                                    // lightEffectResult.
                                    actionDialog.completeListener = {
                                        edit = true
                                        LiveDataBus.with("scene.params.bean").postValue(params)
                                    }
                                    actionDialog.show(supportFragmentManager, "dialog")
                                }
                            }

                            // 参数过滤
                            NetState.Status.FILTER -> {
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, DeviceGroup::class.java)
                                }
                            }

                            NetState.Status.ERROR -> {
                                val errorMsg = it.state.message
                                showToast(errorMsg.toString())
                            }

                            else -> {}
                        }
                    }
                }
            }
        } else {
            //判断是否是灯效推荐页
            if (itemBean.params.propertys!![0].identifier == "Breath") {
                // Set before navigating. When a result is posted back, only params with the same
                // iotid whose first property is still Breath replace this item's properties. The
                // callback stays set, so later matching posts also update this item.
                lightEffectResult = { saved ->
                    if (saved.iotid == itemBean.params.iotid && saved.propertys?.firstOrNull()?.identifier == "Breath") {
                        itemBean.params.propertys = saved.propertys
                        edit = true
                        adapter?.notifyItemChanged(position)
                    }
                }
                MxRouter.build("/page/scene/LightEffectWebActivity")
                    .withParcelable("scene.params.bean", itemBean.params)
                    .withString("scene.type", sceneType)
                    .withString("sub.path", "scenceSet")
                    .navigation(this@SceneBaseActivity)
                return
            }
            // Other device items edit their own propertys in the dialog. On completion the page is
            // marked edited and the params are posted, as on the group path.
            val actionDialog = ActionDialog(
                params, sceneType, propertys = params.propertys
            )
            actionDialog.completeListener = {
                edit = true
                LiveDataBus.with("scene.params.bean").postValue(params)
            }
            actionDialog.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * 长按删除item后回调
     */
    open fun itemDelete(itemBean: ItemsBean) {}

    /**
     * Prompts only when something changed and the prompt is not already up; a back press while it
     * shows goes to the default handling.
     */
    override fun onBackPressed() {
        if (edit && !bottomDialog.isShowing) {
            bottomDialog.show()
        } else super.onBackPressed()
    }

    /**
     * 获取到场景数据，子类处理
     */
    open fun getEditSceneBeanSuccess() {}

    /** Collects a server call while owner is at least state: the data parsed as T goes to onStateSuccess. */
    internal inline fun <reified T> Flow<NetStateResponse>.loadFlow(
        owner: LifecycleOwner, state: Lifecycle.State, crossinline onStateLoading: () -> Unit,
        crossinline onStateSuccess: (T?) -> Unit, crossinline onStateFailed: (Int, String?, String?) -> Unit,
        crossinline onStateError: (Int, String?, String?) -> Unit
    ) = launchAndCollectIn(owner, state) {
        // FILTER goes to onStateFailed and ERROR to onStateError, both with the code, message and
        // raw data. Unlike the hand-written collectors, the data goes to JsonUtil without an
        // emptiness check.
        when (it.state.status) {
            NetState.Status.LOADING -> onStateLoading()
            NetState.Status.SUCCESS -> onStateSuccess(JsonUtil.fromJson(it.data, T::class.java))
            NetState.Status.FILTER -> onStateFailed(it.state.code, it.state.message, it.data)
            NetState.Status.ERROR -> onStateError(it.state.code, it.state.message, it.data)
        }
    }

    /** The same for a list of T. */
    internal inline fun <reified T> Flow<NetStateResponse>.loadFlowList(
        owner: LifecycleOwner, state: Lifecycle.State, crossinline onStateLoading: () -> Unit,
        crossinline onStateSuccess: (List<T>?) -> Unit, crossinline onStateFailed: (Int, String?, String?) -> Unit,
        crossinline onStateError: (Int, String?, String?) -> Unit
    ) = launchAndCollectIn(owner, state) {
        when (it.state.status) {
            NetState.Status.LOADING -> onStateLoading()
            // Same branches as loadFlow; only the parser differs, with JsonUtil.fromJsonMXList
            // building a list of T.
            NetState.Status.SUCCESS -> onStateSuccess(JsonUtil.fromJsonMXList(it.data, T::class.java))
            NetState.Status.FILTER -> onStateFailed(it.state.code, it.state.message, it.data)
            NetState.Status.ERROR -> onStateError(it.state.code, it.state.message, it.data)
        }
    }

    /**
     * 长按item事件，(父类处理)
     */
    internal fun doActionItemLongClick(position: Int, itemBean: ItemsBean) {
        // Asks before deleting. On confirm the page is marked edited, and the row at position,
        // taken with indexOf at click time, is removed last.
        MXDialog.Builder(this).title(getString(R.string.mx_tips))
            .content(getString(R.string.mx_del_scene_item_confirm))
            .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                edit = true
                // itemDelete runs while the item is still in the adapter, so subclasses can still
                // find it there.
                itemDelete(itemBean)
                dialog.dismiss()
                adapter.removeData(position)
            }.create().show()
    }

    /**
     * Deletes a single scene by id. On success the scene list refresh is posted and the page
     * leaves through scenePageFinish, which posts that refresh again.
     */
    private fun deleteScene(sceneBean: SceneBean) {
        MXDialog.Builder(this).title(getString(R.string.mx_del_scene))
            .content(getString(R.string.mx_del_scene_confirm))
            .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                dialog.cancel()
                val deleteSceneStateFlow = viewModel.deleteScene(arrayListOf(sceneBean.scene_id))
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        deleteSceneStateFlow.collect {
                            when (it.state.status) {
                                NetState.Status.SUCCESS -> {
                                    LiveDataBus.with("scene.refresh").postValue(0)
                                    scenePageFinish()
                                }

                                // 参数过滤
                                NetState.Status.FILTER -> {
                                    val json = it.data
                                    val bean = if (json.isNullOrEmpty()) {
                                        null
                                    } else {
                                        JsonUtil.fromJson(json, Any::class.java)
                                    }
                                }

                                NetState.Status.ERROR -> {
                                    val errorMsg = it.state.message
                                    showToast(errorMsg.toString())
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }.create().show()
    }

    /**
     * Runs the invalid-item check without a callback, then saves. If any item is invalid, saving
     * waits for the user to agree and then drops only the actions with valid == false; invalid
     * conditions stay in the bean.
     */
    protected fun next(sceneBean: SceneBean) {
        checkExistInvalidItem(sceneBean)
        if (isExistInvalidItem) {
            showExistInvalidItemAndDelete {
                (sceneBean.actions as ArrayList<ItemsBean>).removeAll { it.params.valid == false }
                createScene(sceneBean)
            }
        } else {
            createScene(sceneBean)
        }
    }

    /**
     * Validates, then creates when scene_id is -1 and modifies otherwise. Non-one_click scenes
     * need a conditions object with at least one item, and every scene needs an action; each
     * failed check shows a toast and stops. error runs only on an ERROR response.
     */
    internal fun createScene(sceneBean: SceneBean, error: (() -> Unit)? = null) {
        // sceneType is taken from the bean first, so the post-save routing and scenePageFinish
        // follow the type being saved.
        sceneType = sceneBean.scene_type
        if (sceneBean.scene_type != "one_click") {
            if (sceneBean.conditions == null) {
                showToast(getString(R.string.mx_scene_no_condition))
                return
            }
            if (sceneBean.conditions!!.items.isEmpty()) {
                showToast(getString(R.string.mx_scene_no_condition))
                return
            }
        }
        if (sceneBean.actions.isEmpty()) {
            showToast(getString(R.string.mx_scene_no_action))
            return
        }
        if (sceneBean.scene_id == -1) {
            val createSceneStateFlow = viewModel.createScene(sceneBean)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    createSceneStateFlow.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> {
                                loading(true)
                            }

                            NetState.Status.SUCCESS -> {
                                loading(false)
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, SceneBean::class.java)
                                }
                                // cloud_auto scenes need no mesh write and leave at once. Other
                                // types write rules under the id the server assigned; the response
                                // must carry that scene because its id is read with !!. The
                                // actions still come from the bean that was sent.
                                if (sceneType == "cloud_auto") {
                                    scenePageFinish()
                                } else {
                                    if (MeshHelper.isConnected()) {
                                        filterNeedWriteDevice(sceneBean, bean!!.scene_id)
                                    } else {
                                        showMeshDisconnectDialog(sceneBean, bean!!.scene_id)
                                    }
                                }
                            }

                            // 参数过滤
                            NetState.Status.FILTER -> {
                                loading(false)
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, SceneBean::class.java)
                                }
                            }

                            NetState.Status.ERROR -> {
                                loading(false)
                                val errorMsg = it.state.message
                                showToast(errorMsg.toString())
                                error?.invoke()
                            }
                        }
                    }
                }
            }
        } else {
            // Unlike create, modify posts the scene refresh itself and then works from the
            // returned bean. For types other than cloud_auto, an empty response leaves the page
            // open with nothing more done.
            val modifySceneStateFlow = viewModel.modifyScene(sceneBean)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    modifySceneStateFlow.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> {
                                loading(true)
                            }

                            NetState.Status.SUCCESS -> {
                                loading(false)
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, SceneBean::class.java)
                                }
                                LiveDataBus.with("scene.refresh").postValue(0)
                                if (sceneType == "cloud_auto") {
                                    scenePageFinish()
                                } else if (bean != null) {
                                    if (MeshHelper.isConnected()) {
                                        filterNeedWriteDevice(bean, bean.scene_id)
                                    } else {
                                        showMeshDisconnectDialog(bean, bean.scene_id)
                                    }
                                }
                            }

                            // 参数过滤
                            NetState.Status.FILTER -> {
                                loading(false)
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, SceneBean::class.java)
                                }
                            }

                            NetState.Status.ERROR -> {
                                loading(false)
                                val errorMsg = it.state.message
                                showToast(errorMsg.toString())
                                error?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shown when the mesh is not connected after a save. Back leaves without writing, though the
     * scene is already saved on the server; confirm tries the write anyway. deleted defaults to
     * the adapter's deleteItems at the time of the call.
     */
    internal fun showMeshDisconnectDialog(sceneBean: SceneBean, writeSceneId: Int, deleted: List<ItemsBean> = adapter.deleteItems) {
        MXDialog.Builder(this).title(getString(R.string.mx_sync_unconnect_title))
            .content(getString(R.string.mx_sync_unconnect_des))
            .leftButton(getString(R.string.mx_back)) { dialog, which ->
                dialog.dismiss()
                finishPage()
            }.rightButton(getString(R.string.mx_confirm)) { dialog, which ->
                dialog.dismiss()
                filterNeedWriteDevice(sceneBean, writeSceneId, deleted)
            }.create().show()
    }

    /**
     * Drops invalid actions, then rebuilds writtenDevices from the remaining actions followed by
     * the deleted items, so devices that lost an action also get their rules rewritten. With no
     * device to write it leaves at once. Otherwise the dialog is tagged with the scene id and
     * shown, and writing starts from its callbacks.
     */
    internal fun filterNeedWriteDevice(sceneBean: SceneBean, writeSceneId: Int, deleted: List<ItemsBean> = adapter.deleteItems) {
        (sceneBean.actions as ArrayList<ItemsBean>).removeAll { it.params.valid == false }
        // Cleared first so a second save does not append to the previous queue; iotIds is not
        // cleared here.
        writtenDevices.clear()
        parseNeedSyncData(sceneBean.actions)
        parseNeedSyncData(deleted)

        if (writtenDevices.isEmpty()) {
            finishPage()
        } else {
            writeRuleDialog.setDataTagId(writeSceneId)
            writeRuleDialog.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * A single MeshCommand, created on first write, serves every WriteRule built in writeToDevice.
     */
    private val meshCommand by lazy {
        MeshCommand()
    }

    /**
     * The write queue, holding one entry per iotid. parseNeedSyncData fills it, retryData replaces
     * it with the failed entries, and writeToDevice walks it by index.
     */
    private val writtenDevices by lazy {
        arrayListOf<DeviceWriteStateBean>()
    }

    /**
     * Adds each device at most once, in the order first met, and the first action that reaches a
     * device gives its description. Group items add their nodes whose status is not 1, and those
     * nodes must carry iotid and uuid. Device items are skipped unless both are set. Example: an
     * action on device A followed by a group of A and B queues A with the first action's text and
     * B with the group's.
     */
    private fun parseNeedSyncData(itemBeans: List<ItemsBean>) {
        for (item in itemBeans) {
            if (item.params.group_id != null) {
                //分组
                val groupDevices = item.params.nodes?.filter { it.status != 1 }
                groupDevices?.forEach {
                    if (writtenDevices.find { device ->
                            device.iotid == it.iotid
                        } == null) {
                        val descFromProperties =
                            SceneActionTools.getDescFromProperties(item.params.propertys)
                        val device =
                            DeviceWriteStateBean(
                                it.iotid!!,
                                it.uuid!!,
                                product_name = it.product_name,
                                product_image = it.product_image,
                                nick_name = it.nick_name
                            )
                        device.writeDescription = descFromProperties
                        writtenDevices.add(device)
                    }
                }
            } else {
                if (writtenDevices.find { it.iotid == item.params.iotid } == null && item.params.iotid != null && item.params.uuid != null) {
                    val descFromProperties = SceneActionTools.getDescFromProperties(item.params.propertys)
                    val device =
                        DeviceWriteStateBean(
                            item.params.iotid!!, item.params.uuid!!, product_image = item.params.image, nick_name = item.params.name
                        )
                    device.writeDescription = descFromProperties
                    writtenDevices.add(device)
                }
            }
        }
    }

    open fun createSceneCloudSuccess() {

    }

    /** Leaves the page once its scene is saved (and written); the create and edit pages choose where to. */
    open fun finishPage() = scenePageFinish()

    /**
     * Posts the refresh events, then routes by fromPage. The three chooser pages just finish this
     * activity, "h5" opens the device panel, and anything else, null included, opens the main
     * page; in those last two cases this method does not call finish.
     */
    internal fun scenePageFinish() {
        if (sceneType == "one_click") {
            LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.SCENE)
        }
        LiveDataBus.with("scene.refresh").postValue(0)
        when (fromPage) {
            "LocalChooseSceneActivity",
            "EventBoundSceneActivity",
            "ChooseSceneActivity" -> {
                this.finish()
            }
            "h5" -> {
                MxRouter.build("/page_device/DevicePanelActivity").navigation(this)
            }
            else -> {
                MxRouter.build("/page_start/MainActivity").navigation(this)
            }
        }
    }

    /**
     * Returning true keeps the page open when the write dialog reports completion; the default
     * false lets finishPage run.
     */
    open fun writeRuleCompleteInterceptor(): Boolean {
        return false
    }

    /**
     * Resets the dialog on the main thread and replaces the queue with the entries the dialog
     * reports as failed. It then starts over from index 0 under the same scene id tag.
     */
    internal fun retryData() {
        CoroutineScope(Dispatchers.Main).launch {
            writeRuleDialog.reStartState()
        }
        writtenDevices.clear()
        writtenDevices.addAll(writeRuleDialog.getFailedData())
        setDataWriting()
    }

    /**
     * Hands the queue to the dialog, then writes from index 0.
     */
    internal fun setDataWriting() {
        writeRuleDialog.setDatas(writtenDevices)
        writeToDevice()
    }

    /**
     * Writes one device per call and moves on by index. A missing attribute config, or a FILTER or
     * ERROR response, marks the entry failed and goes straight to index + 1. Once index reaches
     * the queue size, the results are reported through syncDeviceStatus.
     */
    internal fun writeToDevice(index: Int = 0) {
        // The scene id comes from the dialog's tag set in filterNeedWriteDevice, so retries keep
        // it; this local shadows the sceneId field.
        val sceneId = writeRuleDialog.getDataTagId()
        if (index < writtenDevices.size) {
            val item = writtenDevices[index]
            writeRuleDialog.writeRule(index)
            val params = mapOf(
                "home_id" to AppConfigManager.getUseHomeId(), "iotid" to item.iotid, "scene_id" to sceneId
            )

            val attrConfigJson = AppConfigManager.getAttrConfig()
            if (attrConfigJson.isNullOrEmpty()) {
                MXLog.e(TAG, "attrConfigJson is empty")
                writeRuleDialog.failed(index)
                writeToDevice(index + 1)
                return
            }
            // The stored config must be valid JSON; JSONObject throws on a malformed string.
            val attrConfig = JSONObject(attrConfigJson)
            // Fetches the rules the server keeps for this device in this home and scene.
            val getDeviceRuleV5StateFlow = viewModel.getDeviceRuleV5(params)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    getDeviceRuleV5StateFlow.collect {
                        when (it.state.status) {
                            NetState.Status.SUCCESS -> {
                                val json = it.data
                                val bean = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, DeviceRuleBean::class.java)
                                }
                                // Each one-click rule becomes a WriteOneClickBean with its rule
                                // id, vid and identifier/value pairs, in server order.
                                val oneClickDatas = arrayListOf<WriteOneClickBean>()
                                bean?.one_click?.let { oneclickDatas ->
                                    oneclickDatas.forEach { oneClickBean ->
                                        val actions = arrayListOf<WritePropertyBean>()
                                        oneClickBean.actions.forEach { actionBean ->
                                            actions.add(
                                                WritePropertyBean(actionBean.identifier, actionBean.value)
                                            )
                                        }
                                        oneClickDatas.add(
                                            WriteOneClickBean(
                                                oneClickBean.ruleid, oneClickBean.vid, actions
                                            )
                                        )
                                    }
                                }
                                // Local automation rules are collected the same way, with their
                                // own trigger identifier and value.
                                val localAutoDatas = arrayListOf<WriteLocalAutoBean>()
                                bean?.local_auto?.let { localAutoDatasTemp ->
                                    localAutoDatasTemp.forEach { localAutoBean ->
                                        val actions = arrayListOf<WritePropertyBean>()
                                        localAutoBean.actions.forEach { actionBean ->
                                            actions.add(
                                                WritePropertyBean(actionBean.identifier, actionBean.value)
                                            )
                                        }
                                        // Local automation rules without a mesh_address are left
                                        // out of the write; the address is converted with toInt().
                                        localAutoBean.mesh_address?.let { it1 ->
                                            localAutoDatas.add(
                                                WriteLocalAutoBean(
                                                    it1.toInt(),
                                                    localAutoBean.ruleid,
                                                    localAutoBean.identifier,
                                                    localAutoBean.value,
                                                    actions
                                                )
                                            )
                                        }
                                    }
                                }
                                // WriteRule addresses the device by its uuid and carries the
                                // attribute config together with both rule lists.
                                WriteRule(
                                    meshCommand, attrConfig, item.uuid, oneClickDatas, localAutoDatas
                                ).apply {
                                    // 空数据时清空设备规则
                                    if (oneClickDatas.isEmpty() && localAutoDatas.isEmpty()) {
                                        // Neither branch calls writeToDevice from here; the
                                        // listener receives this index and item.
                                        clear(WriteDeviceResultListener(this@SceneBaseActivity, index, item, Ref.IntRef().also { it.element = index }))
                                    } else {
                                        writing(WriteDeviceResultListener(this@SceneBaseActivity, index, item, Ref.IntRef().also { it.element = index }))
                                    }
                                }
                            }

                            // 参数过滤
                            NetState.Status.FILTER -> {
                                val json = it.data
                                val deviceRule = if (json.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(json, DeviceRuleBean::class.java)
                                }
                                // A FILTER response counts as a failure for this device, and the
                                // next one is tried.
                                writeRuleDialog.failed(index)
                                writeToDevice(index + 1)
                            }

                            NetState.Status.ERROR -> {
                                writeRuleDialog.failed(index)
                                writeToDevice(index + 1)
                            }

                            else -> {}
                        }
                    }
                }
            }
        } else {
            // Past the last entry, including an empty queue, the written devices are reported.
            syncDeviceStatus(sceneId)
        }
    }

    /**
     * Reports iotIds with the home and scene id. It completes the dialog on SUCCESS and also,
     * after a toast, on ERROR, so a reporting error still ends the write dialog.
     */
    private fun syncDeviceStatus(sceneId: Int) {
        val params = mapOf(
            "home_id" to AppConfigManager.getUseHomeId(), "iotids" to iotIds, "scene_id" to sceneId
        )
        val writtenV5StateFlow = viewModel.writtenV5(params)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                writtenV5StateFlow.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            val json = it.data
                            val bean = if (json.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(json, Any::class.java)
                            }
                            writeRuleDialog.complete()
                        }

                        // 参数过滤
                        NetState.Status.FILTER -> {
                            val json = it.data
                            val bean = if (json.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(json, Any::class.java)
                            }
                        }

                        NetState.Status.ERROR -> {
                            val errorMsg = it.state.message
                            showToast(errorMsg.toString())
                            writeRuleDialog.complete()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 解析一个结果
     */
    protected fun parseResult(paramsBean: ParamsBean) {
        // A null group_id means a device action, and so does 0; both are marked valid. Any other
        // group_id makes a group action with valid left as it was. Example: group_id 0 with
        // propertys set updates or appends a device-set item matched by iotid. Params without
        // propertys are dropped.
        val uri = when {
            paramsBean.group_id != null -> {
                //分组
                if (paramsBean.group_id == 0) {
                    paramsBean.valid = true
                    "mx/action/device/property/set"
                } else {
                    "mx/action/group/property/set"
                }
            }

            else -> {
                //设备
                paramsBean.valid = true
                "mx/action/device/property/set"
            }
        }
        when (uri) {
            "mx/action/device/property/set" -> {
                if (paramsBean.propertys != null) {
                    checkHas(uri, paramsBean)
                }
            }

            "mx/action/group/property/set" -> {
                if (paramsBean.propertys != null) {
                    checkHas(uri, paramsBean)
                }
            }
        }
    }

    /**
     * 修改已有数据或添加新数据
     */
    protected fun parseListResult(list: ArrayList<ItemsBean>) {
        // The match uses the existing item's uri, and the update uses the incoming item's.
        // One-click items take the whole params, group and device items their properties (device
        // items also become valid), scene switches their switch and messages their text. An
        // incoming message push matches the first message push in the list, so it replaces that
        // message instead of adding another.
        val localList = adapter.items as ArrayList<ItemsBean>
        for (item in list) {
            val isExist = localList.find {
                when (it.uri) {
                    "mx/action/oneclick/do" -> {
                        item.params.one_click_id == it.params.one_click_id
                    }

                    "mx/action/group/property/set" -> {
                        item.params.group_id == it.params.group_id
                    }

                    "mx/action/scene/switch" -> {
                        item.params.scene_id == it.params.scene_id
                    }

                    "mx/action/message/push" -> {
                        item.uri == it.uri
                    }

                    else -> {
                        item.params.iotid == it.params.iotid
                    }
                }
            }
            if (isExist != null) {
                when (item.uri) {
                    "mx/action/oneclick/do" -> {
                        isExist.params = item.params
                    }

                    "mx/action/group/property/set" -> {
                        isExist.params.propertys = item.params.propertys
                    }

                    "mx/action/scene/switch" -> {
                        isExist.params.switch = item.params.switch
                    }

                    "mx/action/message/push" -> {
                        isExist.params.message = item.params.message
                    }

                    else -> {
                        isExist.params.valid = true
                        isExist.params.propertys = item.params.propertys
                    }
                }
            } else {
                adapter.appendData(item)
            }
        }
        // One full refresh covers both the in-place updates and the appended rows.
        adapter.notifyDataSetChanged()
    }

    /**
     * Empty actions skip block. Otherwise block runs inside repeatOnLifecycle while the activity
     * is at least CREATED, and is cancelled at destroy.
     */
    private fun parseRecommendScene2(bean: RecommendSceneBean, roomId: Int, block: (RecommendSceneBean) -> Unit) {
        recommendSceneBean = bean
        if (bean.actions.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                block.invoke(bean)
            }
        }
    }

    /**
     * Group actions match by uri and group_id, other actions by iotid, and only the first match is
     * updated. Two other entries whose iotid is null count as the same. A matched status of 1
     * becomes 2.
     */
    private fun checkHas(uri: String, paramsBean: ParamsBean) {
        var isExist = false
        val localList = adapter.items as ArrayList<ItemsBean>
        run exitLoop@{
            localList.forEach {
                val same = if (uri == "mx/action/group/property/set") {
                    it.uri == uri && it.params.group_id == paramsBean.group_id
                } else {
                    it.params.iotid == paramsBean.iotid
                }
                if (same) {
                    isExist = true
                    it.params.propertys = paramsBean.propertys
                    if (it.params.status == 1) {
                        it.params.status = 2
                    }
                    return@exitLoop
                }
            }
        }
        if (!isExist) {
            // With no match, a new item with the uri that parseResult picked is appended.
            val item = ItemsBean(uri, paramsBean)
            adapter.appendData(item)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Expands a group into device items, and every node gets its own deep copy of the given
     * properties so editing one device does not change another. A node whose iotid is already
     * listed takes the copy as its properties. Otherwise a device item is appended, named by
     * nick_name unless it is blank, then by product_name.
     */
    private fun getGroupInfo(groupId: Int, paramsBeans: ParamsBean) {
        val getGroupInfoStateFlow = viewModel.getGroupInfo(groupId)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                getGroupInfoStateFlow.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            val json = it.data
                            val bean = if (json.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(json, DeviceGroup::class.java)
                            }

                            if (bean != null) {
                                val localList = adapter.items as ArrayList<ItemsBean>
                                bean.nodes.forEach {
                                    val propertys: MutableList<PropertyBean> = mutableListOf()
                                    paramsBeans.propertys?.forEach { propertyBean ->
                                        propertys.add(deepCopy(propertyBean))
                                    }
                                    val existData = localList.firstOrNull { params ->
                                        params.params.iotid == it.iotid
                                    }
                                    if (existData != null) {
                                        existData.params.propertys = propertys
                                    } else {
                                        val data = ItemsBean(
                                            "mx/action/device/property/set",
                                            ParamsBean(
                                                iotid = it.iotid,
                                                image = it.product_image,
                                                name = if (it.nick_name.isNullOrBlank()) it.product_name else it.nick_name,
                                                propertys = propertys,
                                                uuid = it.uuid
                                            )
                                        )
                                        adapter.appendData(data)
                                    }
                                }
                                adapter.notifyDataSetChanged()
                            }
                        }

                        // 参数过滤
                        NetState.Status.FILTER -> {
                            val json = it.data
                            val bean = if (json.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(json, DeviceGroup::class.java)
                            }
                        }

                        NetState.Status.ERROR -> {
                            val errorMsg = it.state.message
                            showToast(errorMsg.toString())
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Non-empty data is parsed as an array of icons and passed on, with a null parse passed as an
     * empty list. Empty data and other statuses do not call iconList.
     */
    protected fun fetchIconList(iconList: (List<SceneIconBean>) -> Unit) {
        val getIconListStateFlow = viewModel.getIconList()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                getIconListStateFlow.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            val json = it.data
                            if (!json.isNullOrEmpty()) {
                                val list = JsonUtil.fromJson(json, Array<SceneIconBean>::class.java)?.toList() ?: emptyList()
                                iconList.invoke(list)
                            }
                        }

                        // 参数过滤
                        NetState.Status.FILTER -> {
                            val json = it.data
                            val bean = if (json.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(json, Array<SceneIconBean>::class.java)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * A null bean only logs and leaves isExistInvalidItem as it was. Otherwise the flag is reset
     * and conditions are checked before actions. Only an explicit valid == false counts, and
     * invalidType is called at most once, with 0 for a condition or 1 for an action.
     */
    protected fun checkExistInvalidItem(sceneBean: SceneBean?, invalidType: ((type: Int) -> Unit)? = null) {
        if (sceneBean == null) {
            MXLog.e(TAG, "checkExistInvalidItem()-> sceneBean is null")
            return
        }
        isExistInvalidItem = false
        sceneBean.conditions?.items?.let { itemList ->
            for (item in itemList) {
                if (item.params.valid == false) {
                    isExistInvalidItem = true
                    invalidType?.invoke(0)
                    break
                }
            }
        }
        if (!isExistInvalidItem) {
            sceneBean.actions.firstOrNull { it.params.valid == false }?.also {
                isExistInvalidItem = true
                invalidType?.invoke(1)
            }
        }
    }

    /**
     * Cancel just finishes. Confirm deletes the loaded scene, which needs mSceneBean to be set, as
     * it is when onInit calls this; it then posts the scene refresh and finishes without
     * scenePageFinish's routing.
     */
    internal fun showLocalRuleInvalidCondition() {
        MXDialog.Builder(this@SceneBaseActivity).title(getString(R.string.mx_tips))
            .content(String.format(getString(R.string.mx_scene_local_condition_invalid), getString(R.string.mx_scene_auto_local)))
            .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                dialog.cancel()
                finish()
            }
            .rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                dialog.cancel()
                val deleteSceneStateFlow = viewModel.deleteScene(arrayListOf(mSceneBean!!.scene_id))
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        deleteSceneStateFlow.collect {
                            when (it.state.status) {
                                NetState.Status.SUCCESS -> {
                                    LiveDataBus.with("scene.refresh").postValue(0)
                                    finish()
                                }

                                // 参数过滤
                                NetState.Status.FILTER -> {
                                    val json = it.data
                                    val bean = if (json.isNullOrEmpty()) {
                                        null
                                    } else {
                                        JsonUtil.fromJson(json, Any::class.java)
                                    }
                                }

                                NetState.Status.ERROR -> {
                                    val errorMsg = it.state.message
                                    showToast(errorMsg.toString())
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }.create().show()
    }

    /**
     * Only informs: there is no cancel button, and acknowledging clears isExistInvalidItem while
     * the invalid items stay in the list.
     */
    internal fun showExistInvalidItem() {
        if (mSceneBean == null) {
            MXLog.e(TAG, "showExistInvalidItem()-> sceneBean is null")
            return
        }
        MXDialog.Builder(this).title(getString(R.string.mx_tips))
            .content(getString(R.string.mx_scene_action_invalid)).leftButton(null)
            .rightButton(getString(R.string.mx_i_know)) { dialog, _ ->
                dialog.dismiss()
                isExistInvalidItem = false
            }.create().show()
    }

    /**
     * agree runs only from the save button, and cancel keeps the page as it is. Without a loaded
     * scene it logs and returns, so next() on a new scene with an invalid item does not save.
     */
    protected fun showExistInvalidItemAndDelete(agree: () -> Unit) {
        if (mSceneBean == null) {
            MXLog.e(TAG, "showExistInvalidItem()-> sceneBean is null")
            return
        }
        MXDialog.Builder(this).title(getString(R.string.mx_tips))
            .content(getString(R.string.mx_scene_action_invalid_save))
            .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.mx_save)) { dialog, _ ->
                dialog.dismiss()
                agree.invoke()
            }.create().show()
    }
}
