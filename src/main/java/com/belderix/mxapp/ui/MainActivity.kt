/*
 * Runs the app's main screen: it hosts the home, room and scene tab fragments, keeps the selected
 * home in step with the server, and owns the Bluetooth mesh and cloud message channels while it
 * lives. onInit wires everything once: the fragment list, the Bluetooth and location receiver,
 * LiveDataBus and ViewModel observers, the mesh scan and state subscriptions, and the click
 * listeners. The first onStart selects the home tab and fires the network requests, and the
 * heartbeat timer it creates marks that this has already happened. Home changes go through
 * getCurrentHome and parseHomeData, which reset and rebuild the mesh network only when the home id
 * changes. Results reach the fragments through LiveDataBus keys such as "device.mesh.data" and
 * "home.data.refresh", and onDestroy tears the channels, listeners, timer and receiver down again.
 */
package com.belderix.mxapp.ui

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.lib.api.home.bean.FamilyBindShareCode
import com.belderix.lib.api.home.bean.HomeBean
import com.belderix.lib.api.home.bean.HomeResponse
import com.belderix.lib.api.home.bean.LocationBean
import com.belderix.lib.api.home.vm.HomeViewModel
import com.belderix.lib.api.mine.bean.FaqBean
import com.belderix.lib.api.mine.bean.MessageUnReadBean
import com.belderix.lib.api.mine.vm.UserViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.lib_utils.MQTTManage
import com.belderix.lib_utils.MQTTType
import com.belderix.lib_utils.WebSocketMange
import com.belderix.lib_utils.WebSocketType
import com.belderix.mxapp.R
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.base.bean.HomeAttrBean
import com.belderix.mxapp.base.bean.ScanResult
import com.belderix.mxapp.base.bean.WebSocketBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.utils.DeviceManage
import com.belderix.mxapp.base.dialog.AgreementDialog
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.upgrade.AppUpgrade
import com.belderix.mxapp.base.upgrade.AppUpgradeState
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.AppUtil
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.KeyboardUtil
import com.belderix.mxapp.base.utils.NightModeManager
import com.belderix.mxapp.base.utils.NotificationUtil
import com.belderix.mxapp.base.utils.PermissionUtil
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.ScanManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.databinding.ActivityMainBinding
import com.belderix.mxapp.page.home.widget.HomeFamilyPopupWindow
import com.belderix.mxapp.ui.fragment.RoomFragment
import com.belderix.mxapp.ui.fragment.SceneFragment
import com.belderix.mxapp.ui.fragment.SmartHomeFragment
import com.belderix.mxapp.utils.CloudMessageUtil
import com.belderix.mxapp.utils.mob.MobPushUtil
import com.belderix.mxapp.viewmodel.MainViewModel
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

/** Main page of app */
class MainActivity : MXBusinessActivity<ActivityMainBinding>() {

    /**
     * Created on the first tap of the add button and reused afterwards, so its scan callback is
     * bound only once.
     */
    private var addPop: HomeAddPop? = null
    /**
     * Set to true and false by the MQTT subscription in injectMesh. onStart reads it so that it
     * does not ask for MQTT info while a connection is already open.
     */
    private var isMQTTOpen: Boolean = false
    /**
     * Kept up to date by the WebSocket subscription in injectMesh. The heartbeat timer reconnects
     * every 5 s while this is false.
     */
    private var isSocketOpen: Boolean = false
    /**
     * Time of the last back press that did not exit. onBackPressed compares the next press against
     * it.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Refreshed by showAddRedPointer. The heartbeat hides the add red dot once 5000 ms pass
     * without a new refresh.
     */
    private var lastFindValidDeviceTime: Long = 0
    /**
     * Assigned only in timerCheckHeartbeat and never set back to null, so it also marks that the
     * one-time startup requests in onStart have run.
     */
    private var mainTimer: Timer? = null
    /**
     * Home id from a scanned invite, or -1 when no invite is pending. The agree and reject buttons
     * only call the server when it is not -1.
     */
    var newHomeId: Int = -1
    /**
     * The join-home dialog that is showing, or null. Both dialog buttons clear it again.
     */
    var mxJoinHomeDialog: AlertDialog? = null

    companion object {
        /**
         * Longest gap, in milliseconds, between two back presses that still counts as a double
         * press and exits the app.
         */
        private const val BACK_PRESS_INTERVAL: Int = 1500
        private const val TAG: String = "MainActivity"
        private const val connectType: Int = 0
    }

    /**
     * Activity-scoped ViewModel that supplies the WebSocket, MQTT, home attribute, privacy, mesh
     * info and import-state flows collected here.
     */
    private val vm: MainViewModel by viewModels()

    val userVM: UserViewModel by viewModels()

    val homeVM: HomeViewModel by viewModels()

    /**
     * Inflates the view binding that the base activity uses as the content view and exposes as
     * binding.
     */
    override fun getLayoutBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    /**
     * Filled by initView in tab order, so index 0 is SmartHomeFragment, 1 is RoomFragment and 2 is
     * SceneFragment. showFragment and the tab listeners depend on this order.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Unicast addresses of replaced devices that arrived while the mesh was not connected, kept so
     * their cache can be cleared later. Being a set, an address that is replaced twice is stored
     * once.
     */
    val replacedMeshAddressSet: MutableSet<Int> by lazy {
        mutableSetOf()
    }

    /**
     * Built on first use and reused. Its create, switch, manage and invite actions all call back
     * into this activity, and showHomePopupWindow refills its data each time it opens.
     */
    private val homePop: HomeFamilyPopupWindow by lazy {
        HomeFamilyPopupWindow(this).apply {
            setFamilyCreateClick {
                showCreateFamilyDialog()
            }.setFamilyExchangeClick { homeBean ->
                HomePopSwitchHome(this, this@MainActivity)(homeBean.homeId)
            }.setFamilyManageListener(HomePopManageAction(this, this@MainActivity))
                .setInviteListener(HomePopHomeSelected(this@MainActivity))
        }
    }

    /**
     * Registered in inject and unregistered in onDestroy. It re-evaluates mesh scanning whenever
     * the Bluetooth adapter or the location providers change, and passes false so no settings
     * dialog pops up.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra returns BluetoothAdapter.ERROR, which matches no branch and
                    // is ignored. Only OFF, TURNING_OFF and ON are handled.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_OFF -> {
                            MXLog.d(TAG, "手机蓝牙已关闭")
                            checkPermissionAndStartMesh(false)
                        }

                        // While the adapter is still shutting down, an open proxy connection is
                        // dropped and scanning stops before the radio goes away. Without a proxy
                        // connection nothing is done here.
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            if (MeshSDKManage.isConnectProxy()) {
                                MXLog.d(TAG, "手机蓝牙正在关闭")
                                MeshHelper.stopScan()
                                MeshHelper.disConnect()
                            }
                        }

                        BluetoothAdapter.STATE_ON -> {
                            MXLog.d(TAG, "手机蓝牙打开")
                            checkPermissionAndStartMesh(false)
                        }
                    }
                }

                // This action arrives only where inject registered it, that is below Android S or
                // on HarmonyOS.
                LocationManager.PROVIDERS_CHANGED_ACTION -> checkPermissionAndStartMesh(false)

                else -> {}
            }
        }
    }

    /**
     * Lazy, but injectMesh subscribes it during onInit, so it exists from then on. onDestroy
     * unsubscribes the same instance.
     */
    private val scanProxyListener: AbsScanListener by lazy { ProxyScanListener(this) }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started. It handles the result of the QR scanner that
     * ScanManager.startScan launches.
     */
    val scanQRCodeResultLaunch: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (Activity.RESULT_OK == result.resultCode) {
            val scanResult: ScanResult? = result.data?.getParcelableExtra("scan.result")
            if (scanResult != null) {
                // A scan result without text is rejected with a toast, so no invite request is
                // made.
                if (scanResult.originValue.isNullOrBlank()) {
                    ToastUtil.showToast(this@MainActivity, "qrcode is null")
                    return@registerForActivityResult
                }
                // Each scan launches its own coroutine. repeatOnLifecycle(CREATED) keeps
                // collecting until the activity is destroyed.
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        homeVM.bindShareFamilyByCode(0, scanResult.originValue!!).collect { netStateResponse ->
                            when (netStateResponse.state.status) {
                                NetState.Status.SUCCESS -> {
                                    netStateResponse.data?.let {
                                        val response = JsonUtil.fromJson(it, FamilyBindShareCode::class.java)
                                        if (response != null) {
                                            // A response without home_id stores -1, and then the
                                            // agree and reject buttons only close the dialog.
                                            newHomeId = response.home_id ?: -1
                                            MXLog.d(TAG, "newHomeId -> $newHomeId")
                                            mxJoinHomeDialog =
                                                MXDialog.Builder(this@MainActivity)
                                                    .title(getString(R.string.mx_join_home_title))
                                                    .navigationBarDisable()
                                                    .content(
                                                        getString(
                                                            R.string.mx_join_home_content,
                                                            response.owner_name,
                                                            response.home_name
                                                        )
                                                    ).leftButton(getString(R.string.mx_agree)) { dialog, _ ->
                                                        if (newHomeId != -1) homeVM.operationNewHome(
                                                            newHomeId,
                                                            1
                                                        ) { _, _ ->
                                                            getCurrentHome()
                                                            // After a successful agree, getCurrentHome has
                                                            // already been called so that the newly joined home
                                                            // is loaded. The pending invite state is then
                                                            // cleared.
                                                            newHomeId = -1
                                                            mxJoinHomeDialog = null
                                                        }
                                                        // The dialog closes at once without waiting for the
                                                        // server call, and the invite state is cleared here
                                                        // as well as in the callback.
                                                        dialog.cancel()
                                                        mxJoinHomeDialog = null
                                                    }.rightButton(getString(R.string.mx_reject)) { dialog, _ ->
                                                        if (newHomeId != -1) homeVM.operationNewHome(
                                                            newHomeId,
                                                            2
                                                        ) { _, _ ->
                                                            newHomeId = -1
                                                            mxJoinHomeDialog = null
                                                        }
                                                        dialog.cancel()
                                                        mxJoinHomeDialog = null
                                                    }.create().apply {
                                                        show()
                                                    }
                                        }
                                    }
                                }

                                NetState.Status.FILTER -> {
                                    val result =
                                        netStateResponse.data?.let {
                                            JsonUtil.fromJson(it, FamilyBindShareCode::class.java)
                                        }
                                    netStateResponse.state.code
                                    netStateResponse.state.message
                                }

                                // Server errors are shown to the user as a toast with the state
                                // message.
                                NetState.Status.ERROR -> {
                                    netStateResponse.state.code
                                    netStateResponse.state.message
                                    netStateResponse.data
                                    showToast(netStateResponse.state.message.toString())
                                }

                                else -> {}
                            }
                        }
                    }
                }

            }
        }
    }

    /** 向所有节点发送消息，清除该单播地址相关的缓存 */
    fun clearMeshNetworkCache(unicastAddress: Int) {
        // The address is formatted as four uppercase hex digits, for example 18 gives "0012" and
        // 0x1A3 gives "01A3". That string goes through MeshSDKManage.stringReversedToLittleEndian.
        val address = String.format("%04X", unicastAddress)
        val littleEndian = MeshSDKManage.stringReversedToLittleEndian(address)   //小端序
        // The payload is the fixed "03" prefix followed by the reordered address string. It is
        // sent as a group message with the "15" argument.
        val data = "03$littleEndian"
        MeshHelper.sendGroupMessage(0xFFFF, "15", data)
    }

    /**
     * Subscribed in injectMesh together with the proxy listener and the listener for other
     * devices.
     */
    private val scanProvisioningListener: AbsScanListener by lazy { ProvisioningScanListener(this) }

    private val scanOtherListener: AbsScanListener by lazy { OtherScanListener(this, ScanListenerType.OTHER) }
    /**
     * Index of the fragment that is showing, or -1 before the first showFragment call. Tab
     * listeners compare against it so that tapping the active tab does nothing.
     */
    private var oldPosition: Int = -1

    /**
     * Shows the red dot on the add button. For RoleManager.isUser() the dot is hidden and the
     * timestamp is left alone.
     */
    fun showAddRedPointer() {
        if (RoleManager.isUser()) {
            binding.addRedPointer.visibility = View.INVISIBLE
            return
        }
        // The timestamp is stored before the UI update, so the heartbeat's 5000 ms window starts
        // from this call.
        lastFindValidDeviceTime = System.currentTimeMillis()
        // The visibility change is posted to lifecycleScope, which runs on the main thread, so a
        // caller on another thread still updates the view correctly.
        lifecycleScope.launch {
            if (binding.addRedPointer.visibility != View.VISIBLE) {
                binding.addRedPointer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The order matters: fragments must exist before tabs can show them, and observers and mesh
     * subscriptions are in place before initEvent enables the clicks that trigger them.
     */
    override fun onInit() {
        initView()

        (MXBusinessApplication.mxBusinessApp).appMainActivity = TAG

        checkViewState()

        inject()

        injectMesh()

        initEvent()
    }

    /**
     * Runs on every return to the foreground. The dot reset and the permission check happen each
     * time, and the network bootstrap only once.
     */
    override fun onStart() {
        super.onStart()
        // The dot starts hidden on each start and reappears only when showAddRedPointer is called
        // again.
        binding.addRedPointer.visibility = View.INVISIBLE

        // Mesh proxy connecting is re-enabled on each start, before any scan is begun.
        MeshSDKManage.setConnectProxy(true)
        // The Bluetooth warning banner is hidden only when all four conditions hold: location
        // permission granted, location enabled, Bluetooth permission granted and Bluetooth
        // enabled. The same visibility is posted on "ble_permissions_state" so that other screens
        // can mirror it.
        PermissionUtil.checkFindBlePermission(applicationContext) { isGrantedLocationPermission, isEnabledLocation, isGrantedBluetoothPermission, isEnabledBluetooth ->
            val visibility =
                if (isGrantedLocationPermission && isEnabledLocation && isGrantedBluetoothPermission && isEnabledBluetooth)
                    View.GONE
                else
                    View.VISIBLE

            binding.bleState.visibility = visibility

            LiveDataBus.with("ble_permissions_state").postValue(visibility)
        }
        // mainTimer is still null only before the heartbeat has been created, so this block
        // effectively runs on the first start only.
        if (mainTimer == null) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The tab click and the MQTT request touch views and must run on the main thread,
                // so they leave the IO dispatcher first. Tapping the home tab shows fragment 0.
                withContext(Dispatchers.Main) {
                    binding.tabHome.performClick()
                    if (!isMQTTOpen) getMQTTInfo()
                }
                // Each of these calls launches its own coroutine and returns at once. The order
                // here does not wait for any response.
                findHomeAttr()
                getCurrentHome()
                getWebSocketInfo()
                checkPrivacyChange()
                timerCheckHeartbeat()
                MobPushUtil.reStartMobPush()
                checkAppUpgrade()

                vm.userStat()
            }
        }
    }

    /**
     * Refreshes the unread-message dot every time the activity resumes, for example when returning
     * from the message center.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            checkMessageUnReadCount()
        }
    }

    private fun checkViewState() {
        binding.notifications.visibility = View.VISIBLE
        if (DeviceManage.isSupportAddDevice()) {
            binding.layoutAddSmall.visibility = View.VISIBLE
        } else {
            binding.layoutAddSmall.visibility = View.VISIBLE
        }
    }

    /**
     * The order of these adds fixes the tab indices that showFragment and the three tab listeners
     * use.
     */
    private fun initView() {
        fragments.add(SmartHomeFragment())
        fragments.add(RoomFragment())
        fragments.add(SceneFragment())
    }

    /**
     * Hides the current fragment and shows the one at position, using hide and show so that
     * fragment state is kept between tabs. commitAllowingStateLoss lets the switch go through even
     * after the state has been saved.
     */
    private fun showFragment(position: Int) {
        // 开启一个Fragment事务
        val transaction = supportFragmentManager.beginTransaction()
        // 隐藏上一次显示的Fragment
        if (oldPosition > -1) {
            // Nothing is hidden on the first call, because oldPosition starts at -1.
            transaction.hide(fragments[oldPosition])
        }
        // 获取即将显示的Fragment
        val targetFragment = fragments[position]
        // A fragment is added to frame_container only on its first display. After that it is only
        // shown and hidden.
        if (!targetFragment.isAdded) {
            // 如果Fragment没有被添加过，则添加Fragment到视图
            transaction.add(R.id.frame_container, targetFragment)
        }
        // 显示Fragment
        transaction.show(targetFragment)
        // 提交事务
        transaction.commitAllowingStateLoss()
        // 更新当前显示的位置
        oldPosition = position
    }

    /**
     * Binds the header buttons, the Bluetooth banner and the three bottom tabs. The banner passes
     * true so that the missing permission or switch leads to a settings dialog.
     */
    private fun initEvent() {
        binding.ivMenu.setOnClickListener {
            // Opens the mine page through MxRouter with a scene transition built from this
            // activity.
            val messenger = MxRouter.build("/page/mine/MineActivity")
            val compat: ActivityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this@MainActivity)
            messenger.withSceneTransition(compat).navigation(this@MainActivity)
        }

        binding.notifications.setOnClickListener {
            MxRouter.build("/page/mine/MessageCenterActivity").navigation(this@MainActivity)
        }

        binding.layoutAddSmall.setOnClickListener {
            showAddPopupWindow()
        }

        binding.familyManager.setOnClickListener {
            showHomePopupWindow()
        }

        binding.bleState.setOnClickListener {
            checkPermissionAndStartMesh(true)
        }

        // Each tab listener plays its own Lottie animation, picking the dark variant in night
        // mode. It hides its static icon, shows the other two, and colours only its own label as
        // checked.
        binding.tabHome.setOnClickListener {
            if (oldPosition != 0) {
                // The animation is set again on every switch, so a change of night mode takes
                // effect the next time this tab is selected.
                binding.lottieView.setAnimation(if (NightModeManager.isNightMode()) R.raw.home_dark else R.raw.home)
                binding.lottieView.playAnimation()

                binding.ivHome.visibility = View.GONE
                binding.ivRoom.visibility = View.VISIBLE
                binding.ivScene.visibility = View.VISIBLE

                binding.lottieView.visibility = View.VISIBLE
                binding.lottieViewRoom.visibility = View.GONE
                binding.lottieViewScene.visibility = View.GONE

                binding.homeName.setTextColor(getColor(R.color.global_main_tab_checked_color))
                binding.roomName.setTextColor(getColor(R.color.global_main_tab_normal_color))
                binding.sceneName.setTextColor(getColor(R.color.global_main_tab_normal_color))

                showFragment(0)
            }
        }
        binding.tabRoom.setOnClickListener {
            if (oldPosition != 1) {
                binding.lottieViewRoom.setAnimation(if (NightModeManager.isNightMode()) R.raw.device_dark else R.raw.device)
                binding.lottieViewRoom.playAnimation()

                binding.ivHome.visibility = View.VISIBLE
                binding.ivRoom.visibility = View.GONE
                binding.ivScene.visibility = View.VISIBLE

                binding.lottieView.visibility = View.GONE
                binding.lottieViewRoom.visibility = View.VISIBLE
                binding.lottieViewScene.visibility = View.GONE

                binding.roomName.setTextColor(getColor(R.color.global_main_tab_checked_color))
                binding.homeName.setTextColor(getColor(R.color.global_main_tab_normal_color))
                binding.sceneName.setTextColor(getColor(R.color.global_main_tab_normal_color))

                showFragment(1)
            }
        }
        binding.tabScene.setOnClickListener {
            if (oldPosition != 2) {
                binding.lottieViewScene.setAnimation(if (NightModeManager.isNightMode()) R.raw.smart_dark else R.raw.smart)
                binding.lottieViewScene.playAnimation()

                binding.ivHome.visibility = View.VISIBLE
                binding.ivRoom.visibility = View.VISIBLE
                binding.ivScene.visibility = View.GONE

                binding.lottieView.visibility = View.GONE
                binding.lottieViewRoom.visibility = View.GONE
                binding.lottieViewScene.visibility = View.VISIBLE

                binding.sceneName.setTextColor(getColor(R.color.global_main_tab_checked_color))
                binding.roomName.setTextColor(getColor(R.color.global_main_tab_normal_color))
                binding.homeName.setTextColor(getColor(R.color.global_main_tab_normal_color))

                showFragment(2)
            }
        }
    }

    /**
     * Fetches the WebSocket settings from the server, stores them and opens the socket. Only the
     * SUCCESS branch has an effect.
     */
    private fun getWebSocketInfo() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.getWebSocketInfo().collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            netStateResponse.data?.let {
                                val response = JsonUtil.fromJson(it, WebSocketBean::class.java)
                                if (response != null) {
                                    // An unparsable body is skipped, but the collector emit and
                                    // the connect below still run on SUCCESS.
                                    AppConfigManager.saveWebSocketInfoBean(response)
                                }
                            }
                            WebSocketInfoCollector<NetStateResponse>().emit(netStateResponse)
                            // The connection is started only after the settings have been saved.
                            // If it fails later, the heartbeat keeps calling initSocketAndConnect
                            // while isSocketOpen is false.
                            WebSocketMange.initSocketAndConnect()
                        }

                        NetState.Status.FILTER -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Requests MQTT connection data and hands the raw body to MQTTManage.openConnect. The OPEN
     * state that follows sets isMQTTOpen through the subscription in injectMesh.
     */
    private fun getMQTTInfo() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.getMQTTInfo().collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            MQTTManage.openConnect(netStateResponse.data)
                        }

                        NetState.Status.FILTER -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Every response, whatever its status, goes to FindHomeAttrCollector before the status is
     * checked.
     */
    private fun findHomeAttr() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.findHomeAttrConfig().collect { netStateResponse ->
                    FindHomeAttrCollector<NetStateResponse>().emit(netStateResponse)
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            netStateResponse.data?.let {
                                val response = JsonUtil.fromJson(it, HomeAttrBean::class.java)
                                if (response != null) {
                                    // Only is_open_reconnect equal to 1 is stored as true. Any
                                    // other value, 0 or 2 for example, is stored as false.
                                    AppConfigManager.saveSwitchConfigBean(response.is_open_reconnect == 1)
                                }
                            }
                        }

                        NetState.Status.FILTER -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Loads the user's homes and applies the selected one through parseHomeData. It is public so
     * that the invite flow and the "home.refresh" observer can reload, and each call starts a new
     * collector.
     */
    fun getCurrentHome() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                homeVM.findHomes().collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            // An empty or missing body gives a null result, and then nothing
                            // happens for this emission.
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }
                                    ?.let { JsonUtil.fromJson(it, HomeResponse::class.java) }
                            result?.list?.run {
                                // The home the server marks as selected wins. The other branches
                                // run only when no home carries the flag.
                                val homeBean = find { it.isSelected }
                                homeBean?.also {
                                    parseHomeData(it)
                                } ?: run {
                                    // With an empty list the user has no home at all, so the
                                    // create-home guide opens.
                                    if (isEmpty()) {
                                        MxRouter.build("/page/home/CreateHomeGuideActivity").navigation(this@MainActivity)
                                    } else {
                                        // With no selected home the first home in the list is
                                        // used. It is applied on the main thread because
                                        // parseHomeData updates views.
                                        this[0].also { bean ->
                                            lifecycleScope.launch(Dispatchers.IO) {
                                                withContext(Dispatchers.Main) {
                                                    parseHomeData(bean)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        NetState.Status.FILTER -> {
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }
                                    ?.let { JsonUtil.fromJson(it, HomeResponse::class.java) }

                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                            dismissLoading()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Shows the home's name and stores its role on every call, even for the home that is already
     * active. Everything after the id check runs only when the home actually changes.
     */
    private fun parseHomeData(homeBean: HomeBean) {
        binding.familyName.text = homeBean.name
        // RoleManager.CURRENT_HOME_ROLE is a shared static, so the role of the last parsed home
        // applies to every role check in the app, for example isUser in showAddRedPointer.
        RoleManager.CURRENT_HOME_ROLE = homeBean.role
        // Returning here keeps the mesh network and the listeners untouched when the same home is
        // reported again, for example on every "home.refresh".
        if (homeBean.homeId == AppConfigManager.useHomeId) return
        // The old mesh network is reset before the new home id and network key are stored and the
        // mesh info is requested. Without this, the previous home's mesh would stay in place.
        MeshHelper.resetMeshNetwork()
        AppConfigManager.setUseHomeData(homeBean.homeId, homeBean.networkKey)
        // After the mesh info request, fragments are told to reload for HomeDataRefresh.HOME
        // through the "home.data.refresh" key.
        vm.getMeshInfo(homeBean.homeId)
        LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.HOME)
        // A location is posted only when the home has a location key. Missing city, country or
        // province names become empty strings, and the two middle fields are always empty.
        if (!homeBean.locationKey.isNullOrEmpty()) {
            val locationBean = LocationBean(
                homeBean.cityName ?: "",
                "",
                "",
                homeBean.countryName ?: "",
                homeBean.locationKey ?: "",
                homeBean.provinceName ?: ""
            )
            LiveDataBus.with("location.selected").postValue(locationBean)
        }
    }

    /**
     * Registers the system receiver and all observers that live as long as this activity. It is
     * called once from onInit.
     */
    private fun inject() {
        IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // PROVIDERS_CHANGED_ACTION is added only below Android S or on HarmonyOS. Elsewhere
            // only Bluetooth state changes reach the receiver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || AppUtil.isHarmonyOs()) addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }.also { registerReceiver(broadcastReceiver, it) }

        // Receives the document requested by getPolicy from the privacy dialog's links and opens
        // ProtocolActivity with its title and URL. A body that cannot be parsed opens nothing.
        userVM.docInfoState.observe(this@MainActivity) { netStateResponse ->
            when (netStateResponse.state.status) {
                NetState.Status.SUCCESS -> {
                    val result = JsonUtil.fromJson(netStateResponse.data, FaqBean::class.java)
                    if (result != null) {
                        MxRouter.build("/page_start/ProtocolActivity")
                            .withString("top.bar.title", result.title)
                            .withString("load.url", result.url)
                            .navigation(this)
                    }
                }

                NetState.Status.FILTER -> {
                    val result = JsonUtil.fromJson(netStateResponse.data, FaqBean::class.java)
                    netStateResponse.state.code
                    netStateResponse.state.message
                }

                NetState.Status.ERROR -> {
                    netStateResponse.state.code
                    netStateResponse.state.message
                    netStateResponse.data
                    showToast(netStateResponse.state.message.toString())
                }

                else -> {}
            }
        }

        // Fires when another login is signalled on "other.login". The dialog offers only the
        // re-login button because the left button is null.
        LiveDataBus.with("other.login").observe(this) {
            // Re-login clears the push alias, closes the WebSocket, disconnects the mesh and
            // clears roles and login data on the IO dispatcher. It then routes to the login guide
            // and finishes every activity.
            MXDialog.Builder(this).title(getString(R.string.mx_tips))
                .content(getString(R.string.mx_other_login))
                .leftButton(null).rightButton(getString(R.string.mx_re_login)) { _, _ ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        MobPushUtil.setAlias("")
                        WebSocketMange.closeWebSocket()
                        MeshHelper.disConnect()
                        RoleManager.clearAll()
                        AppConfigManager.clearLoginData()
                        MxRouter.build("/page_start/LoginGuideActivity").navigation(this@MainActivity)
                        (MXBusinessApplication.mxBusinessApp).finishAllActivity()
                    }
                }
                .create()
                .show()
        }

        // Any "home.refresh" post hides the add dot and reloads the homes. parseHomeData skips the
        // mesh reset when the home id has not changed.
        LiveDataBus.with("home.refresh").observe(this@MainActivity) {
            binding.addRedPointer.visibility = View.INVISIBLE
            getCurrentHome()
        }

        // Logout goes through the same cleanup as a forced re-login, and also clears the
        // authorization and closes MQTT.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                userVM.collectLogout().collect { logoutEvent ->
                    if (logoutEvent.success) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            MobPushUtil.setAlias("")
                            AppConfigManager.clearAuthorization()
                            WebSocketMange.closeWebSocket()
                            MQTTManage.close()
                            MeshHelper.disConnect()
                            RoleManager.clearAll()
                            AppConfigManager.clearLoginData()
                            // Navigation and finishing the activities switch back to the main
                            // thread after the IO cleanup is done.
                            withContext(Dispatchers.Main) {
                                MxRouter.build("/page_start/LoginGuideActivity").navigation(this@MainActivity)
                                (MXBusinessApplication.mxBusinessApp).finishAllActivity()
                            }
                        }
                    }
                }
            }
        }

        // Any device share push refreshes the unread counters. The posted count itself is not
        // used.
        LiveDataBus.with("device.share.push").observe(this) { count ->
            checkMessageUnReadCount()
        }

        lifecycleScope.launch {
            // Collects vm.importMeshState through launchInjectCollect, tied to the CREATED state
            // of this activity.
            launchInjectCollect(Lifecycle.State.CREATED, vm.importMeshState, this@MainActivity)
        }

        // Runs observeExchangeHome in its own coroutine so that it does not block the other
        // registrations.
        lifecycleScope.launch { observeExchangeHome() }

        // An unknown uuid gives no node and is ignored. A known node either has its cache cleared
        // at once or waits in replacedMeshAddressSet.
        LiveDataBus.with<String>("device.replace").observe(this) { uuid ->
            val node = MeshHelper.getNode(uuid)
            node?.let {
                // Clearing needs a live mesh connection to send the group message. Without one,
                // the address is remembered instead.
                if (MeshHelper.isConnected()) {
                    clearMeshNetworkCache(node.unicastAddress)
                } else {
                    replacedMeshAddressSet.add(node.unicastAddress)
                }
            }
        }
    }

    /**
     * Subscribes the three scan listeners and the connection, message, sequence, WebSocket and
     * MQTT callbacks. Each callback returns early once the activity is finishing, so late events
     * do not touch a closing screen.
     */
    private fun injectMesh() {
        MeshHelper.subscribeScanDataListener(scanProxyListener)
        MeshHelper.subscribeScanDataListener(scanProvisioningListener)  //订阅配网通道
        MeshHelper.subscribeScanDataListener(scanOtherListener) //订阅其余设备

        //SDK连接通道状态监听
        MeshHelper.subscribeConnectState { state ->
            if (this.isFinishing) return@subscribeConnectState
            // Only DISCONNECTED is handled. It posts a mesh state of false for the fragments and
            // then restarts the proxy connection and scanning.
            when (state) {
                MeshState.DISCONNECTED -> {
                    // The map carries only "device.mesh.state", with no "uuid" key.
                    updateMeshMessage(mapOf("device.mesh.state" to false))
                    // The reconnect runs in a fresh scope on the main dispatcher. It is not bound
                    // to the activity lifecycle, but the isFinishing check above stops it for a
                    // closing activity.
                    CoroutineScope(Dispatchers.Main).launch {
                        resetConnectProxying()
                        MeshHelper.startScan()
                    }
                }

                else -> {}
            }
        }
        //mesh数据监听
        MeshHelper.subscribeDeviceMeshMessage { map ->
            if (this.isFinishing) return@subscribeDeviceMeshMessage
            // Messages without a "uuid" entry are dropped. Every other map is forwarded unchanged.
            map["uuid"]?.let {
                updateMeshMessage(map)
            }
        }
        //mesh消息序列号监听
        MeshHelper.subscribeMeshMessageSequenceState(50) { sequence ->
            vm.setMeshSeq(AppConfigManager.useHomeId, sequence)
        }
        //Socket状态监听
        WebSocketMange.subscribeWebSocketMessage { socketState, msg ->
            if (this.isFinishing) return@subscribeWebSocketMessage
            // OPEN sets the flag and MSG is parsed by CloudMessageUtil. Every other state marks
            // the socket closed, so the heartbeat reconnects on its next tick.
            when (socketState) {
                WebSocketType.OPEN -> {
                    isSocketOpen = true
                }

                WebSocketType.MSG -> {
                    CloudMessageUtil.parseMsg(msg)
                }

                else -> {
                    // Any non-open, non-message state counts as closed here.
                    isSocketOpen = false
                }
            }
        }

        // MQTT follows the same pattern as the WebSocket. Its messages go to the same
        // CloudMessageUtil.parseMsg, so both channels feed one parser.
        MQTTManage.subscribeMessage { mqttState, msg ->
            if (this.isFinishing) return@subscribeMessage
            MXLog.d(TAG, "mqtt state: $mqttState")
            when (mqttState) {
                MQTTType.OPEN -> {
                    isMQTTOpen = true
                }

                MQTTType.MSG -> {
                    CloudMessageUtil.parseMsg(msg)
                }

                else -> {
                    // A closed MQTT state only clears the flag. It is reopened by getMQTTInfo,
                    // which runs only from the first onStart.
                    isMQTTOpen = false
                }
            }
        }
    }

    /**
     * Uses postValue, so it can be called from any thread. If several maps are posted before the
     * main thread runs, LiveData delivers only the last one.
     */
    fun updateMeshMessage(map: Map<String, Any>) {
        LiveDataBus.with("device.mesh.data").postValue(map)
    }

    /**
     * Starts the 5 s heartbeat that reconnects the WebSocket and hides the stale add dot. It also
     * marks startup as done through mainTimer.
     */
    private fun timerCheckHeartbeat() {
        // false creates a non-daemon timer thread. It runs until onDestroy cancels it.
        mainTimer = Timer("mainTimer", false)
        // Zero delay and a 5000 ms period, run at a fixed rate on the timer thread.
        mainTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!isSocketOpen) {
                    WebSocketMange.initSocketAndConnect()
                }
                // Example: the last valid device was found at t=10000 ms and the tick is at
                // t=15200. The gap is 5200 ≥ 5000, so the dot is hidden. At t=14000 the gap is
                // 4000 and the dot stays.
                if (System.currentTimeMillis() - lastFindValidDeviceTime >= 5000L) {
                    if (binding.addRedPointer.visibility != View.INVISIBLE) {
                        // The view is changed on the main dispatcher because this runs on the
                        // timer thread.
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.addRedPointer.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }, 0L, 5000L)
    }

    /**
     * Compares the server's privacy version with the stored one and asks for consent when the
     * server's version is higher.
     */
    private fun checkPrivacyChange() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.privacyChange().collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            val preVersion = AppConfigManager.getPrivacyVersion()
                            // A body that is not an integer stops handling of this emission, so
                            // neither the dialog nor the store happens.
                            val newVersion = netStateResponse.data?.toIntOrNull() ?: return@collect
                            // Example: stored 3 and server 4 shows the dialog, and the version is
                            // saved only if the user agrees. Stored 4 and server 4, or server 3,
                            // just stores the server's value.
                            if (preVersion < newVersion) {
                                showPrivacyChangeTips(newVersion)
                            } else {
                                AppConfigManager.setPrivacyVersion(newVersion)
                            }
                        }

                        NetState.Status.FILTER -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Shows the consent dialog for privacy version id. Agreeing stores id and reports it to the
     * server, and disagreeing changes nothing, so the same check shows the dialog again next time.
     */
    fun showPrivacyChangeTips(id: Int) {
        val spannableString: SpannableString = textSpan()
        AgreementDialog.Builder()
            .setCenterText(spannableString)
            .setAgreeButtonBgColor(R.color.global_main_color)
            .onAgree {
                // The version is stored before readPrivacy is called, so a failed server call
                // still counts locally as agreed.
                AppConfigManager.setPrivacyVersion(id)
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        vm.readPrivacy(id).collect { PrivacyChangeResponseHandler()(it) }
                    }
                }
            }
            .onDisagree { }
            .create().show(supportFragmentManager, "AgreementDialog")
    }

    /**
     * Builds the consent text from mx_agreement_dialog_txt with the app name twice and then the
     * two document titles. Each title is made a clickable span that fetches its document.
     */
    private fun textSpan(): SpannableString {
        val privacy = getString(R.string.mx_account_agreement)
        val useProtocol = getString(R.string.mx_account_privacy_policy)
        val appName = AppConfigManager.appName
        val content = getString(R.string.mx_agreement_dialog_txt)
        val text: String = String.format(content, appName, appName, privacy, useProtocol)
        val spannableString = SpannableString(text)
        // Both titles are found by case-sensitive search from the start, so a span covers the
        // first occurrence of that title in the formatted text.
        val start1: Int = text.indexOf(privacy, 0, false)
        val start2: Int = text.indexOf(useProtocol, 0, false)
        // Tapping the text of privacy (mx_account_agreement) requests document 2, and tapping
        // useProtocol requests document 1. The docInfoState observer in inject opens the result.
        val privacyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getPolicy(2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.global_main_color)
                ds.isUnderlineText = false
            }
        }
        val privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getPolicy(1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.global_main_color)
                ds.isUnderlineText = false
            }
        }
        // Each span runs from the title's start index for the title's length. INCLUSIVE_EXCLUSIVE
        // makes text inserted at the start join the span and text at the end stay outside it.
        spannableString.setSpan(privacyClick, start1, start1 + privacy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicyClick, start2, start2 + useProtocol.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Requests a document by type. The answer arrives through userVM.docInfoState, observed in
     * inject.
     */
    private fun getPolicy(type: Int) {
        userVM.docInfo(type)
    }

    /**
     * Opens the add menu and passes it the current visibility of the add dot so that the menu can
     * mirror it.
     */
    private fun showAddPopupWindow() {
        if (addPop == null) {
            // The menu's scan action starts the QR scanner when the camera permission is granted.
            // Otherwise it explains why the permission is needed before asking.
            addPop = HomeAddPop(this) {
                if (XXPermissions.isGranted(this@MainActivity, Permission.CAMERA)) {
                    ScanManager.startScan(this, scanQRCodeResultLaunch)
                } else {
                    openPermissionDialog()
                }
            }
        }
        // showRadPointer and checkViewState run before every show, so the menu reflects the dot's
        // state at the moment it opens.
        addPop?.showRadPointer(binding.addRedPointer.visibility)?.checkViewState()
        addPop?.show()
    }

    /**
     * Explains the camera requirement. Only the agree button requests the permission, and the
     * reject button leaves the dialog as it is.
     */
    private fun openPermissionDialog() {
        MXDialog.Builder(this@MainActivity)
            .title(getString(R.string.mx_permission_camera_denied))
            .content(String.format(getString(R.string.mx_permission_camera_denied_des), AppConfigManager.appName))
            .leftButton(getString(R.string.mx_reject)) { dialog, _ ->
                // do nothing
            }
            .rightButton(getString(R.string.mx_agree)) { dialog, _ ->
                dialog.dismiss()
                // XXPermissions asks for CAMERA. The scanner starts only if every requested
                // permission is granted, and a denial shows a toast.
                XXPermissions.with(this@MainActivity).permission(Permission.CAMERA).request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) {
                            ScanManager.startScan(this@MainActivity, scanQRCodeResultLaunch)
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        showToast(getString(R.string.mx_permission_camera_denied))
                    }

                })
            }
            .create()
            .show()
    }

    /**
     * Shows the home popup first and then fills it from a fresh findHomes request. Each opening
     * starts a new collector.
     */
    private fun showHomePopupWindow() {
        homePop.showAtLocation(binding.root, Gravity.TOP, 0, 0)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                homeVM.findHomes().collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            val response = JsonUtil.fromJsonMXList(netStateResponse.data, HomeBean::class.java)
                            if (response != null) {
                                homePop.setData(response)
                                // The header name follows the home the server marks as selected.
                                // The active mesh home is not changed here.
                                response.find { it.isSelected }?.let {
                                    binding.familyName.text = it.name
                                }
                            }
                        }

                        NetState.Status.FILTER -> {
                            val result = JsonUtil.fromJsonMXList(netStateResponse.data, HomeBean::class.java)
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                            showToast(netStateResponse.state.message.toString())
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Asks for a new home name. Blank input and names over 15 characters keep the dialog open with
     * a toast.
     */
    private fun showCreateFamilyDialog() {
        MXDialog.Builder(this@MainActivity)
            .title(getString(R.string.mx_family_name))
            .edittextHint(getString(R.string.mx_input_name))
            .edittextBg(
                generateStoke(
                    2,
                    ContextCompat.getColor(this@MainActivity, R.color.global_main_color),
                    8
                )
            )
            .leftButton(getString(R.string.mx_cancel)) { dialog, str ->
                // do nothing
            }
            .rightButton(getString(R.string.mx_confirm)) { dialog, str ->
                if (str.isNullOrBlank()) {
                    ToastUtil.showLongToast(this, getString(R.string.mx_no_input))
                    return@rightButton
                }
                // The length is checked before trimming. For example, 14 letters plus two spaces
                // is 16 and is rejected, even though the trimmed name would pass.
                if (str.length > 15) {
                    ToastUtil.showLongToast(this, getString(R.string.mx_name_invalid))
                    return@rightButton
                }
                // The dialog is dismissed and the keyboard hidden before the request starts, so
                // the loading indicator is not covered.
                dialog.dismiss()
                dialog.currentFocus?.let {
                    KeyboardUtil.hideKeyboard(it)
                }
                // The trimmed name is sent, for example "  My Home " becomes "My Home".
                createHomeSetDefaultRoom(str.trim())
            }
            .create()
            .show()
    }

    /**
     * Creates a home together with the default room names from R.array.home_rooms in one request.
     */
    private fun createHomeSetDefaultRoom(inputHomeName: String) {
        val rooms = resources.getStringArray(R.array.home_rooms).toMutableList()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                homeVM.createFamilyFlow(inputHomeName, rooms).collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        // The loading indicator is shown on LOADING and turned off in each of the
                        // success, filter and error branches.
                        NetState.Status.LOADING -> loading(true)
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }?.let { JsonUtil.fromJson(it, HomeBean::class.java) }
                            // On success the home popup closes and a toast confirms. The list is
                            // not reloaded here, so a new popup opening fetches it again.
                            homePop.dismiss()
                            showToast(getString(R.string.mx_create_successfully))
                        }

                        NetState.Status.FILTER -> {
                            loading(false)
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }?.let { JsonUtil.fromJson(it, HomeBean::class.java) }
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            loading(false)
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                            showToast(netStateResponse.state.message.toString())
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Scans the raw advertising record for the byte at index followed by a two-byte value at
     * index+1 and index+2 matching the given pair. Records shorter than 16 bytes always return
     * false.
     */
    fun aliParser(scanRecordBytes: ByteArray): Boolean {
        if (scanRecordBytes.size >= 16) {
            var index = 0
            // The loop stops once index+4 reaches the size. For a 16-byte record, indices 0
            // through 11 are tested, and the first match returns true.
            while (index + 4 < scanRecordBytes.size) {
                val aliTag0 = MeshParserUtils.unsignedByteToInt(scanRecordBytes[index])
                // The two bytes are combined by Nordic's MeshParserUtils.unsignedBytesToInt, so
                // the byte order that the comparison uses is fixed by that library.
                val aliTag1 = MeshParserUtils.unsignedBytesToInt(scanRecordBytes[index + 1], scanRecordBytes[index + 2])
                if ((aliTag0 == 0xFF) && (aliTag1 == 0x01a8)) {
                    return true
                }
                index++
            }
        }
        return false
    }

    /**
     * Reports whether the advertising record carries the ASCII letters "fog" at byte positions 25,
     * 26 and 27.
     */
    fun fogParser(scanRecordBytes: ByteArray): Boolean {
        // At least 28 bytes are needed so that index 27 exists. Shorter records return false
        // without indexing.
        if (scanRecordBytes.size >= 28) {
            if (scanRecordBytes[25].toChar() == 'f' && scanRecordBytes[26].toChar() == 'o' && scanRecordBytes[27].toChar() == 'g') {
                return true
            }
        }
        return false
    }

    /**
     * Shows the notification red dot when any unread count is above zero. When all three are zero
     * it hides the dot with GONE.
     */
    private fun checkMessageUnReadCount() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                userVM.messageUnReadCount.collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }?.let {
                                    JsonUtil.fromJson(it, MessageUnReadBean::class.java)
                                }
                            result?.also {
                                // Example: counts 0, 0 and 2 show the dot, and counts 0, 0 and 0
                                // hide it. A missing or unparsable body leaves the dot unchanged.
                                if (it.device_message_count > 0 || it.notify_message_count > 0 || it.share_message_count > 0) {
                                    binding.notificationRedPointer.visibility = View.VISIBLE
                                } else {
                                    binding.notificationRedPointer.visibility = View.GONE
                                }
                            }
                        }

                        NetState.Status.FILTER -> {
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }?.let {
                                    JsonUtil.fromJson(it, MessageUnReadBean::class.java)
                                }
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the latest app version and lets AppUpgrade.checkVersion decide whether a
     * dialog is needed.
     */
    private fun checkAppUpgrade() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                userVM.checkAppVersionFlow().collect { netStateResponse ->
                    when (netStateResponse.state.status) {
                        NetState.Status.SUCCESS -> {
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }?.let {
                                    JsonUtil.fromJson(it, AppUpgradeBean::class.java)
                                }
                            result?.run {
                                val localVersion = AppUtil.getVersionName()
                                val remoteVersion = version
                                // upgrade_type equal to 1 is passed as true, and any other value
                                // as false. The returned state alone picks the dialog below.
                                val state = AppUpgrade.checkVersion(localVersion, remoteVersion, upgrade_type == 1)
                                showAppUpgradeDialog(state, result)
                            }
                        }

                        NetState.Status.FILTER -> {
                            val result =
                                netStateResponse.data?.takeIf { it.isNotEmpty() }?.let {
                                    JsonUtil.fromJson(it, AppUpgradeBean::class.java)
                                }
                            netStateResponse.state.code
                            netStateResponse.state.message
                        }

                        NetState.Status.ERROR -> {
                            netStateResponse.state.code
                            netStateResponse.state.message
                            netStateResponse.data
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * FORCE_UPGRADE shows a dialog with only the download button. NORMAL_UPGRADE also offers
     * cancel, and every other state shows nothing.
     */
    private fun showAppUpgradeDialog(state: AppUpgradeState, appUpgradeBean: AppUpgradeBean) {
        when (state) {
            AppUpgradeState.FORCE_UPGRADE -> {
                // With the left button null, the only way out of this dialog is the download
                // button.
                MXDialog.Builder(this@MainActivity)
                    .title(getString(R.string.mx_new_version))
                    .content(appUpgradeBean.remark ?: "")
                    .leftButton(null, null)
                    .rightButton(getString(R.string.mx_download_upgrade)) { dialog, _ ->
                        downloadApk(appUpgradeBean.url, appUpgradeBean.version_code)
                        dialog.cancel()
                    }
                    .create().show()
            }

            // Cancel closes the dialog without downloading. The same check runs again only on a
            // fresh first start.
            AppUpgradeState.NORMAL_UPGRADE -> {
                MXDialog.Builder(this@MainActivity)
                    .title(getString(R.string.mx_new_version))
                    .content(appUpgradeBean.remark ?: "")
                    .leftButton(getString(R.string.mx_cancel)) { _, _ -> }
                    .rightButton(getString(R.string.mx_download_upgrade)) { dialog, _ ->
                        downloadApk(appUpgradeBean.url, appUpgradeBean.version_code)
                        dialog.cancel()
                    }
                    .create().show()
            }

            else -> {

            }
        }
    }

    /**
     * Taken from the application context, so it does not hold this activity.
     */
    private val notificationManager: NotificationManager by lazy {
        MXBusinessApplication.mxBusinessApp.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Used on Android O and later. Both builders use the package name as channel id and are marked
     * ongoing, so the progress notification cannot be swiped away.
     */
    private val notification: Notification.Builder by lazy {
        NotificationUtil.getNotificationBuilder(
            context = this,
            channelId = this.packageName,
            channelName = null,
            smallIcon = R.mipmap.ic_launcher_app,
            isOngoing = true,
        )
    }

    /**
     * Used below Android O. It is built lazily like the framework builder above, so only the one
     * that matches the device's version is created.
     */
    private val notificationCompat: NotificationCompat.Builder by lazy {
        NotificationUtil.getNotificationCompatBuilder(
            context = this,
            channelId = this.packageName,
            channelName = null,
            smallIcon = R.mipmap.ic_launcher_app,
            isOngoing = true,
        )
    }

    /**
     * Installs a cached APK if it exists. Otherwise it downloads to a temporary file, shows
     * progress in notification 3, and installs after renaming the file.
     */
    private fun downloadApk(url: String, versionCode: Long) {
        // The file name comes from the version code, for example 1024 gives "1024.apk" in the
        // external cache directory, so each version has its own file.
        val file = File(externalCacheDir, "$versionCode.apk")
        // An existing file for this version code is installed directly, without any download.
        if (file.exists()) {
            val path = file.path
            AppUpgrade.installApk(this@MainActivity, path)
            return
        }
        // Runs in GlobalScope, so the download is not tied to this activity's lifecycle and keeps
        // going after the activity is destroyed.
        AppUpgrade.download(
            GlobalScope,
            url,
            externalCacheDir!!.path,
            "$versionCode.apk.tmp",
            DownloadApkStarter(url, this),
            { current, totalLen, ratio, isDone ->
                MXLog.i(TAG, "download onProgress, totalLen: $totalLen, current: $current, ratio: $ratio, isDone: $isDone")
                // ratio is a fraction. For example 0.437 becomes 43, which is used as both the
                // progress value out of 100 and the "43%" text.
                val ratioInt = (ratio * 100).toInt()
                // The builder is picked by API level, and the same notification id 3 is used
                // throughout, so every update replaces the one progress notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setProgress(100, ratioInt, false)
                    notification.setContentText("${ratioInt}%")
                    notificationManager.notify(3, notification.build())
                } else {
                    notificationCompat.setProgress(100, ratioInt, false)
                    notificationCompat.setContentText("${ratioInt}%")
                    notificationManager.notify(3, notificationCompat.build())
                }
            },
            { path ->
                path?.let {
                    notificationManager.cancel(3)
                    MXLog.i(TAG, "download success, $path")
                    // Every ".tmp" in the path is removed. For example ".../1024.apk.tmp" becomes
                    // ".../1024.apk", the name the cache check above looks for next time.
                    val targetPath = path.replace(".tmp", "")
                    // The rename result is not checked. The stored path and the install both use
                    // the target name.
                    File(path).renameTo(File(targetPath))
                    AppUpgrade.storePath(targetPath)
                    AppUpgrade.installApk(this@MainActivity, targetPath)
                }
            },
        ) { code, msg ->
            MXLog.i(TAG, "download error, code: $code, msg: $msg")
            // The error callback moves to lifecycleScope to cancel the progress notification and
            // show the message.
            lifecycleScope.launch {
                notificationManager.cancel(3)
                downloadApkToast(msg)
            }
        }
    }

    /** Shows the progress notification of the download that starts. */
    fun downloadApkCoroutine(activity: MainActivity) {
        // Posts notification 3 from the given activity's builder for this API level, the same one
        // the progress callback later updates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notify(3, activity.notification.build())
        } else {
            notificationManager.notify(3, activity.notificationCompat.build())
        }
    }

    /**
     * Starts or stops mesh scanning to match the four permission and switch states, and updates
     * the banner for this and other screens. With userOperation true it also opens a settings
     * dialog for whatever is missing.
     */
    fun checkPermissionAndStartMesh(userOperation: Boolean = false) {
        PermissionUtil.checkFindBlePermission(applicationContext) { isGrantedLocationPermission, isEnabledLocation, isGrantedBluetoothPermission, isEnabledBluetooth ->
            val visibility = if (isGrantedLocationPermission && isEnabledLocation && isGrantedBluetoothPermission && isEnabledBluetooth) {
                // Scanning runs only when location permission, location, Bluetooth permission and
                // Bluetooth are all available. Any gap stops it.
                MeshHelper.startScan() //开启扫描
                View.GONE
            } else {
                MeshHelper.stopScan() //关闭扫描
                View.VISIBLE
            }
            // The same visibility goes to the local banner and to "ble_permissions_state", so
            // listeners and this screen stay in step.
            binding.bleState.visibility = visibility
            LiveDataBus.with("ble_permissions_state").postValue(visibility)

            // Dialogs appear only for an explicit tap on the banner. Receiver and startup calls
            // pass false and stay silent.
            if (userOperation) {
                // Location is handled first. Example: location granted and on with Bluetooth off
                // opens the Bluetooth dialog with true, which shows the switch-off title. With
                // location denied, only the location dialog appears, even if Bluetooth is also
                // off.
                if (isGrantedLocationPermission && isEnabledLocation) {
                    if (!isGrantedBluetoothPermission || !isEnabledBluetooth) { //蓝牙权限/开关未授权
                        operationBluetoothDialog(isGrantedBluetoothPermission)
                    }
                } else { //定位权限/开关未授权
                    operationLocalDialog(isGrantedLocationPermission)
                }
            }
        }
    }

    /**
     * The title says the switch is off when the permission is granted, and that the permission is
     * denied otherwise. The settings button gets the same flag so it can open the right screen.
     */
    private fun operationLocalDialog(isGrantedLocationPermission: Boolean) {
        MXDialog.Builder(this@MainActivity)
            .title(
                getString(
                    if (isGrantedLocationPermission) R.string.mx_permission_location_switch_off else R.string.mx_permission_location_denied
                )
            )
            .content(String.format(getString(R.string.mx_permission_location_switch_off_des), AppConfigManager.appName))
            .leftButton(getString(R.string.mx_cancel), LocalDialogDismiss)
            .rightButton(getString(R.string.mx_go_setting), LocalDialogAction(isGrantedLocationPermission, this))
            .create()
            .show()
    }

    /**
     * Built like the location dialog, choosing the title by whether Bluetooth permission is
     * granted. It fills the description with the mx_app_name string resource.
     */
    private fun operationBluetoothDialog(isGrantedBluePermission: Boolean) {
        MXDialog.Builder(this@MainActivity)
            .title(
                getString(
                    if (isGrantedBluePermission) R.string.mx_permission_ble_switch_off else R.string.mx_permission_ble_denied
                )
            )
            .content(String.format(getString(R.string.mx_permission_ble_switch_off_des), getString(R.string.mx_app_name)))
            .leftButton(getString(R.string.mx_cancel), BluetoothDialogDismiss)
            .rightButton(getString(R.string.mx_go_setting), BluetoothDialogAction(isGrantedBluePermission, this))
            .create()
            .show()
    }

    /**
     * A first press shows a toast and stores the time. A second press within BACK_PRESS_INTERVAL
     * finishes every activity and ends the process.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: presses at 10000 and 11200 ms are 1200 apart, which is ≤ 1500, so the app
        // exits. Presses at 10000 and 12000 are 2000 apart, so the toast shows again and 12000
        // becomes the new reference.
        if (currentTime - lastBackPressTime <= BACK_PRESS_INTERVAL) {
            (MXBusinessApplication.mxBusinessApp).finishAllActivity()
            // exitProcess ends the JVM, so nothing after this runs and onDestroy is not
            // guaranteed.
            kotlin.system.exitProcess(android.os.Process.myPid())
        } else {
            showToast("再按一次退出程序")
            lastBackPressTime = currentTime
        }
    }

    /**
     * Undoes the setup from onInit and onStart: home data, cloud channels, scan and mesh
     * subscriptions, the mesh connection, the timer and the receiver. super.onDestroy runs last.
     */
    override fun onDestroy() {
        // The active home data is cleared before the channels close.
        AppConfigManager.clearUseHomeData()
        WebSocketMange.closeWebSocket()
        MQTTManage.close()
        // The same lazy listener instances that injectMesh subscribed are passed back here.
        MeshHelper.unSubscribeScanDataListener(scanProvisioningListener)
        MeshHelper.unSubscribeScanDataListener(scanOtherListener)
        MeshHelper.unSubscribeScanDataListener(scanProxyListener)
        MeshHelper.unSubscribeDeviceMeshMessage()
        MeshHelper.unSubscribeConnectState()
        MeshHelper.stopScan()
        MeshHelper.disConnect()
        // Cancelling stops the heartbeat thread. mainTimer keeps its reference and is not set to
        // null.
        mainTimer?.cancel()
        // Pairs with the registerReceiver call in inject, which always runs from onInit.
        unregisterReceiver(broadcastReceiver)
        MXLog.flush()
        // Called last, after all of this activity's own resources have been released.
        super.onDestroy()
    }

}
