/*
 * Shows and edits the details of one device, identified by the iotId intent extra. onInit reads
 * that id, hides rows for unsupported features, wires the click listeners and the two LiveData
 * observers, then asks the DeviceViewModel for the device info. The observer hands the parsed
 * DeviceInfoBean to parseDeviceData, which fills the rows and starts the OTA version check for
 * owned devices. Gateways are also queried over MeshSDKManage for their password, IP and link
 * state. Edits set homeDataRefresh, which onBackPressed posts on the LiveDataBus so the home page
 * reloads, and the room and OTA pages return through result launchers that feed back into this
 * screen.
 */
package com.belderix.mxapp.page.device.ui

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.belderix.lib.api.device.bean.DeviceInfoBean
import com.belderix.lib.api.device.bean.DeviceOtaV3Bean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.utils.DeviceManage
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ClipboardManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.compareVersion
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.databinding.ActivityDeviceDetailBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * Most handlers read deviceInfo or iotId and return early while they are null, so they only act
 * once the intent gave an id or the info request has succeeded. Most editing actions are also
 * gated by RoleManager.isUser(), which shows a role dialog instead.
 */
class DeviceDetailActivity : MXBusinessActivity<ActivityDeviceDetailBinding>() {
    /**
     * Source of the device info, unbind, nickname, favourite and OTA requests. Internal visibility
     * makes it reachable from the rest of the module.
     */
    internal val vm by viewModels<DeviceViewModel>()

    /**
     * Set when a change made here should make the home page reload. It stays null if nothing
     * changed, so leaving without edits posts nothing.
     */
    var homeDataRefresh: HomeDataRefresh? = null

    /**
     * Null until the device info request succeeds. Click handlers that need it return early while
     * it is null.
     */
    var deviceInfo: DeviceInfoBean? = null

    var iotId: String? = null

    /**
     * Name shown in the title and prefilled in the rename dialog: the nickname, or the product
     * name when the nickname is empty.
     */
    var editName: String? = null
    /**
     * Room id of the loaded device, -1 until parseDeviceData runs. It is compared with the id the
     * room picker returns to detect a change.
     */
    private var currentRoomId: Int = -1

    /**
     * Filled from the gateway password reply. The password row's click does nothing while this is
     * null or empty.
     */
    internal var hacPassword: String? = null

    /**
     * Formats the bind time as year-month-day in the default locale. It is lazy, so it is built
     * only on first use.
     */
    private val formatter: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    /**
     * Room picker result: only a different room id updates the room row and marks home data for
     * refresh. Example: with currentRoomId 5, a returned id 5 changes nothing, while a returned 7
     * shows the returned name.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data ?: return@registerForActivityResult
            val roomId = data.getIntExtra("id", -1)
            if (currentRoomId != roomId) {
                val name = data.getStringExtra("name") ?: ""
                binding.itemRoomName.setDescribeText(name)
                homeDataRefresh = HomeDataRefresh.DEVICE
            }
        }
    }

    /**
     * OTA page result. An empty or missing version only re-queries the OTA info. A non-empty one
     * is first reported through sendVersion, whose success then re-queries.
     */
    private val otaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data
            val version = data?.getStringExtra("version")
            if (version.isNullOrEmpty()) {
                checkDeviceOtaVersion()
            } else {
                sendVersion(version)
            }
        }
    }

    override fun getLayoutBinding(): ActivityDeviceDetailBinding {
        return ActivityDeviceDetailBinding.inflate(layoutInflater)
    }

    /**
     * The order matters: iotId must be read before initData uses it. checkViewState also sets the
     * base visibility that parseDeviceData later narrows per device.
     */
    override fun onInit() {
        binding.toolbar.title(getString(R.string.mx_device_detail))
        iotId = intent.getStringExtra("iotId")
        // 检查相关type的功能展示
        checkViewState()
        // 事件注入
        inject()
        // 获取设备数据
        initData()
    }

    /**
     * Visibility here depends only on DeviceManage feature flags, not on the device. The delete
     * button follows the add-device flag.
     */
    private fun checkViewState() {
        if (DeviceManage.isSupportDeviceFeedback()) {
            binding.itemFeedback.visibility = View.VISIBLE
        } else {
            binding.itemFeedback.visibility = View.GONE
        }
        if (DeviceManage.isSupportSetCommonly()) {
            binding.layoutCommonly.visibility = View.VISIBLE
        } else {
            binding.layoutCommonly.visibility = View.GONE
        }
        if (DeviceManage.isSupportDeviceShare()) {
            binding.itemDeviceShare.visibility = View.VISIBLE
        } else {
            binding.itemDeviceShare.visibility = View.GONE
        }
        if (DeviceManage.isSupportAddDevice()) {
            binding.btnDelete.visibility = View.VISIBLE
        } else {
            binding.btnDelete.visibility = View.GONE
        }
    }

    /**
     * Wires all click listeners and the two ViewModel observers. It is called once from onInit, so
     * each observer is registered a single time.
     */
    private fun inject() {
        binding.toolbar.left { onBackPressed() }
        binding.btnEditName.setOnClickListener {
            if (deviceInfo == null) {
                return@setOnClickListener
            }
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            MXDialog.Builder(this).title(getString(R.string.mx_device_name))
                .edittextHint(getString(R.string.mx_input_name)).edittextText(editName ?: "")
                .edittextBg(generateStoke(2, ContextCompat.getColor(this.applicationContext, AppConfigManager.appColorRes), 8))
                .leftButton(getString(R.string.mx_cancel)) { dialog, _ -> dialog.dismiss() }
                .rightButton(getString(R.string.mx_confirm)) { dialog, content ->
                    val name = content?.toString().orEmpty()
                    // An empty name shows a toast and leaves the dialog open, because dismiss is
                    // only reached after this check.
                    if (name.isEmpty()) {
                        showToast(getString(R.string.mx_input_name))
                        return@rightButton
                    }
                    dialog.dismiss()
                    val id = iotId ?: return@rightButton
                    // The local name and title change before the request is sent, so the screen
                    // shows the new name without waiting for the server.
                    editName = name
                    binding.tvNickName.text = name
                    homeDataRefresh = HomeDataRefresh.DEVICE
                    vm.setDeviceNickName(id, name)
                }.create().show()
        }
        // A long press copies the text currently shown in the identifier row, not a value re-read
        // from deviceInfo.
        binding.itemDeviceIdentify.setOnLongClickListener {
            ClipboardManager.setTextToClip(this, binding.itemDeviceIdentify.getDescribeText())
            showToast(getString(R.string.mx_copy_clipboard))
            return@setOnLongClickListener true
        }
        binding.itemRoomName.setOnClickListener {
            val data = deviceInfo ?: return@setOnClickListener
            // Shared devices cannot be moved to another room, so the click is ignored.
            if (data.isShare) {
                return@setOnClickListener
            }
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // Opens the room picker with the current room preselected. Its result comes back
            // through launcher.
            MxRouter.build("/page/room/roomSelectActivity").withInt("roomId", currentRoomId)
                .withString("product_key", data.productKey).withString("iotId", iotId!!)
                .withString("uuid", data.uuid).navigation(this, launcher)
        }
        // Share opens the account picker with a one-element list holding this device's iotId, and
        // does nothing if iotId is null.
        binding.itemDeviceShare.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            (iotId)?.let { id ->
                MxRouter.build("/page/share/DeviceShareAccountActivity").withStringArrayList("iotids", arrayListOf(id))
                    .navigation(this)
            }
        }
        binding.itemDeviceReplace.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            toReplacePage()
        }
        binding.itemOtaUpdate.setOnClickListener {
            // OTA is only offered for owned devices.
            if (deviceInfo == null || deviceInfo!!.isShare) {
                return@setOnClickListener
            }
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // The row acts only after showVersion has found a newer version. otaType from the last
            // OTA answer then picks the mesh page for 2 and the other OTA page for any other
            // value; both return through otaLauncher.
            if (isNeedOta) (iotId)?.let { id ->
                if (otaType == 2) {
                    MxRouter.build("/page/ota/OTAMeshActivity").withString(
                        "iotId", id
                    ).navigation(this, otaLauncher)
                } else {
                    MxRouter.build("/page/ota/OTAFogActivity").withString(
                        "iotId", id
                    ).navigation(this, otaLauncher)
                }
            }
        }
        binding.itemChangeWifi.setOnClickListener {
            // Starts Wi-Fi pairing flagged as a Wi-Fi change, for this product key and uuid.
            MxRouter.build("/page_pair/PairWIFIActivity").withString(
                "product_key", deviceInfo!!.productKey
            ).withString("uuid", deviceInfo!!.uuid).withBoolean(
                "wifi_required", true
            ).withBoolean("change_wifi", true).navigation(this)
        }
        // The switch state read at click time is sent as the new favourite flag, and the home page
        // is marked for refresh.
        binding.commonlyUsedAction.setOnClickListener {
            val id = iotId ?: return@setOnClickListener
            val toCommonly = binding.commonlyUsedAction.isChecked()
            binding.commonlyUsedAction.setChecked(toCommonly)
            homeDataRefresh = HomeDataRefresh.DEVICE
            vm.setDeviceFavorite(id, toCommonly)
        }
        binding.btnDelete.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // Deletion asks for confirmation first, and the confirm button is handled by
            // UnbindConfirmCallback. The unBindState observer below reacts to the unbind result.
            MXDialog.Builder(this).title(getString(R.string.mx_tips))
                .content(getString(R.string.mx_del_device_des))
                .leftButton(getString(R.string.mx_cancel)) { dialog, _ -> dialog.dismiss() }
                .rightButton(getString(R.string.mx_confirm), UnbindConfirmCallback(this)).create().show()

        }
        vm.unBindState.observe(this) {
            // Unbind result: LOADING shows the loading indicator and every other status hides it.
            // ERROR also shows the server message as a toast.
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }

                NetState.Status.SUCCESS -> {
                    loading(false)
                    JsonUtil.fromJson(it.data, Any::class.java)
                    // After a successful unbind, the local mesh node for the uuid is reset for
                    // owned devices unless the product info marks a gateway. Missing product info
                    // counts as non-gateway, and a uuid with no node is skipped.
                    deviceInfo?.let { deviceInfo ->
                        if (!deviceInfo.isShare) {
                            val productInfo = deviceInfo.getProductInfo()
                            if (productInfo == null || !productInfo.isGateWay()) {
                                MeshHelper.getNode(deviceInfo.uuid)?.let { node ->
                                    MeshHelper.resetNode(node)
                                }
                            }
                        }
                    }
                    // Home is told to reload device data here directly, because the screen then
                    // navigates to the main page instead of going back through onBackPressed.
                    LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)
                    MxRouter.build("/page_start/MainActivity").navigation(this)
                }

                NetState.Status.FILTER -> {
                    loading(false)
                    JsonUtil.fromJson(it.data, Any::class.java)
                    it.state.code
                    it.state.message
                }

                NetState.Status.ERROR -> {
                    loading(false)
                    val code = it.state.code
                    val msg = it.state.message
                    val data = it.data
                    showToast(msg.toString())
                }
            }
        }

        vm.deviceInfoState.observe(this) {
            // Device info result: on SUCCESS the JSON is parsed into a DeviceInfoBean and
            // rendered. A parse that yields null leaves the screen unchanged, and ERROR shows a
            // long toast.
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }

                NetState.Status.SUCCESS -> {
                    loading(false)
                    JsonUtil.fromJson(it.data, DeviceInfoBean::class.java)?.let { bean ->
                        parseDeviceData(bean)
                    }
                }

                NetState.Status.FILTER -> {
                    loading(false)
                    JsonUtil.fromJson(it.data, DeviceInfoBean::class.java)
                    it.state.code
                    it.state.message
                }

                NetState.Status.ERROR -> {
                    loading(false)
                    val code = it.state.code
                    val msg = it.state.message
                    val data = it.data
                    ToastUtil.showLongToast(this, msg.toString())
                }
            }
        }
        binding.itemFeedback.setOnClickListener {
            val bean = deviceInfo ?: return@setOnClickListener
            // Feedback opens with the nickname, or the product name when the nickname is empty,
            // plus the product key.
            MxRouter.build("/page/feedback/FeedbackEditActivity").withString(
                "product.name", bean.nickName.ifEmpty { bean.productName }
            ).withString("product.key", bean.productKey).withInt("faq.type", 1).navigation(this)
        }
        binding.itemHasPassword.setOnClickListener {
            val password = hacPassword
            if (password.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // The dialog opens prefilled with the password read from the gateway.
            // GatewayPasswordAction handles the confirm button.
            MXDialog.Builder(this).title(getString(R.string.mx_set_password)).edittextText(password).edittextBg(
                generateStoke(2, ContextCompat.getColor(this.applicationContext, AppConfigManager.appColorRes), 8)
            ).leftButton(getString(R.string.mx_cancel)) { dialog, _ -> dialog.dismiss() }.rightButton(
                getString(R.string.mx_confirm), GatewayPasswordAction(this)
            ).create().show()
        }
    }

    /**
     * Set by showVersion from the OTA answer. The starting value 2 selects the mesh OTA page.
     */
    private var otaType = 2
    /**
     * True only while the latest OTA answer reports a version newer than the current one. It gates
     * the OTA row click.
     */
    private var isNeedOta: Boolean = false
    /**
     * Dotted address built by requestIp from the gateway reply.
     */
    private var gatewayIp: String? = null

    /**
     * Requests OTA info and collects the flow while the activity is at least CREATED; each call
     * launches a new collector. SUCCESS with empty data passes null to showVersion, which clears
     * the update mark, and ERROR clears it too.
     */
    private fun checkDeviceOtaVersion() {
        iotId?.let {
            val flow = vm.getOtaUpgradeInfoV3(it)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { baseResponse ->
                        when (baseResponse.state.status) {
                            NetState.Status.LOADING -> {
                            }

                            NetState.Status.SUCCESS -> {
                                showVersion(
                                    if (baseResponse.data.isNullOrEmpty()) {
                                        null
                                    } else {
                                        JsonUtil.fromJson(
                                            baseResponse.data!!, DeviceOtaV3Bean::class.java
                                        )
                                    }
                                )
                            }

                            NetState.Status.FILTER -> {
                                if (!baseResponse.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(baseResponse.data!!, DeviceOtaV3Bean::class.java)
                                }
                                baseResponse.state.code
                                baseResponse.state.message
                            }

                            NetState.Status.ERROR -> {
                                baseResponse.state.code
                                baseResponse.state.message
                                baseResponse.data
                                isNeedOta = false
                                binding.itemOtaUpdate.setShowRedPoint(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the scan page to replace this device. It passes the product key as a one-item list,
     * plus the old iotId, the display name, the room name and the room id.
     */
    private fun toReplacePage() {
        val bean = deviceInfo ?: return
        MxRouter.build("/page_pair/PairScanActivity").withStringArrayList("product_key.list", arrayListOf(bean.productKey))
            .withString("replaced.iotId", iotId!!)
            .withString("replaced.name", bean.nickName.ifEmpty { bean.productName })
            .withString("replaced.roomName", bean.roomName).withInt("replaced.roomId", bean.roomId)
            .navigation(this)
    }

    /**
     * Nothing is requested when the intent carried no iotId, so the screen stays unfilled.
     */
    private fun initData() {
        iotId?.let {
            vm.getDeviceInfo(it)
        }
    }

    /**
     * Renders the loaded device. Shared devices lose the share, replace and favourite rows. Owned
     * devices start the OTA check and show their favourite state. Gateways are then queried over
     * the mesh for link state, password and IP.
     */
    private fun parseDeviceData(deviceInfo: DeviceInfoBean) {
        this.deviceInfo = deviceInfo
        if (deviceInfo.isShare) {
            binding.itemDeviceShare.visibility = View.GONE
            binding.itemDeviceReplace.visibility = View.GONE
            binding.layoutCommonly.visibility = View.GONE
            binding.itemOtaUpdate.setDescribeText(deviceInfo.firmwareVersion).setEndIconGone()
            // bindTime is scaled by 1000 because the formatter reads a number as milliseconds
            // since the epoch; e.g. 1000 becomes 1000000.
            binding.tvDeviceAddTime.text = String.format(
                getString(R.string.mx_shared_time), formatter.format(deviceInfo.bindTime * 1000)
            )
        } else {
            iotId?.let {
                checkDeviceOtaVersion()
            }
            binding.commonlyUsedAction.setChecked(deviceInfo.favorite)
            binding.tvDeviceAddTime.text = String.format(
                getString(R.string.mx_added_time),
                formatter.format(deviceInfo.bindTime * 1000)
            )
        }
        // A shareType of 0 hides sharing even for owned devices, on top of the DeviceManage flag.
        if (deviceInfo.shareType == 0) {
            binding.itemDeviceShare.visibility = View.GONE
        }
        // Only gateways reach the link state query, and only outside the excluded category range.
        if (deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo()!!.isGateWay()) {
            // Gateways of category 1403xx have no OTA, Wi-Fi change or network state items
            if (deviceInfo.categoryId in 140300 until 140400) {
                binding.itemOtaUpdate.visibility = View.GONE
                binding.itemChangeWifi.visibility = View.GONE
                binding.itemNetworkConnectedState.visibility = View.GONE
            } else {
                binding.itemChangeWifi.visibility = View.VISIBLE
                getGatewayConnectedState(deviceInfo.uuid)
            }
        }
        // Coil loads the product image into the icon view.
        binding.ivDeviceIcon.load(deviceInfo.productImage)
        editName = deviceInfo.nickName.ifEmpty {
            deviceInfo.productName
        }
        binding.tvNickName.text = editName
        binding.itemRoomName.setDescribeText(deviceInfo.roomName.ifEmpty {
            getString(R.string.mx_no_set)
        })
        // Kept so the room picker result can be compared against it.
        currentRoomId = deviceInfo.roomId
        binding.itemDeviceIdentify.setDescribeText(deviceInfo.deviceName)
        // Default OTA text: for firmware 1.2.0 this is the no-update string followed by (1.2.0).
        // For owned devices, showVersion may replace it once the OTA answer arrives.
        binding.itemOtaUpdate.setDescribeText(
            getString(R.string.mx_no_update) + if (deviceInfo.firmwareVersion.isNotEmpty()) "(${deviceInfo.firmwareVersion})" else ""
        )
        if (deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo()!!.isGateWay()) {
            // Reads the password attribute from the gateway. The row becomes visible only when the
            // reply holds a data entry.
            MeshSDKManage.getMsg(deviceInfo.uuid, ATTR_TYPE_MXHAS_PASSWORD, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    if (result.containsKey("data")) {
                        binding.itemHasPassword.visibility = View.VISIBLE
                        val bytes = result["data"] as ByteArray
                        // the first two bytes are a header, the rest is the password
                        val passwordBytes = ByteArray(bytes.size - 2)
                        System.arraycopy(bytes, 2, passwordBytes, 0, passwordBytes.size)
                        hacPassword = String(passwordBytes)
                        binding.itemHasPassword.setDescribeText(hacPassword!!)

                    }
                }
            })
            // The IP is asked for first with type 2, and requestIp falls back to type 1 by itself.
            requestIp(2)
        }
    }

    /**
     * The request string is the IP constant, then 02, then the type as two hex digits, so type 2
     * gives 1B000202. A reply longer than 6 bytes with a nonzero byte 3 yields the address from
     * bytes 3 to 6. Any other reply for type 2 retries once with type 1. Type 1 never retries, and
     * errors do not retry.
     */
    private fun requestIp(type: Int) {
        MeshSDKManage.getMsg(deviceInfo!!.uuid,
            "${ATTR_TYPE_GATEWAY_REQUEST_IP}02${String.format("%02X", type)}",
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    if (result.containsKey("data")) {
                        binding.itemGatewayIp.visibility = View.VISIBLE
                        val bytes = result["data"] as ByteArray
                        if (bytes.size > 6) {
                            // Bytes are signed, so negative values get 256 added to give 0 to 255:
                            // byte -64 becomes 192. A zero first byte is treated as no address and
                            // skips to the fallback.
                            var first = bytes[3].toInt()
                            if (first != 0) {
                                first = if (first > 0) {
                                    first
                                } else {
                                    256 + first
                                }
                                var second = bytes[4].toInt()
                                second = if (second >= 0) {
                                    second
                                } else {
                                    256 + second
                                }
                                var third = bytes[5].toInt()
                                third = if (third >= 0) {
                                    third
                                } else {
                                    256 + third
                                }
                                var four = bytes[6].toInt()
                                four = if (four >= 0) {
                                    four
                                } else {
                                    256 + four
                                }
                                gatewayIp = "$first.$second.$third.$four"
                                binding.itemGatewayIp.setDescribeText(gatewayIp!!)
                                // Returning here skips the type 1 fallback below.
                                return
                            }
                        }
                        // Type 1 is the last attempt, which ends the recursion.
                        if (type == 2) {
                            requestIp(1)
                        }
                    } else {
                        if (type == 2) {
                            requestIp(1)
                        }
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                }
            })
    }

    /**
     * Reads the link state with timeout enabled. With 7 or more bytes, byte 6 equal to 1 shows
     * ethernet; otherwise byte 4 equal to 1 shows Wi-Fi. Shorter replies of at least 5 bytes check
     * byte 4 only, and any other reply leaves the row unchanged.
     */
    private fun getGatewayConnectedState(uuid: String) {
        MeshSDKManage.getMsg(
            uuid,
            MeshSDKManage.combineAttTypeAndAttValue(listOf(Pair("001B", "01"))),
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    if (result.containsKey("data")) {
                        val bytes = result["data"] as ByteArray
                        if (bytes.size >= 7) {
                            // ethernet state
                            if (bytes[6].toInt() == 1) {
                                showNetworkConnectedState(2)
                            } else if (bytes[4].toInt() == 1) {
                                showNetworkConnectedState(1)
                            }
                        } else if (bytes.size >= 5) {
                            if (bytes[4].toInt() == 1) {
                                showNetworkConnectedState(1)
                            }
                        }
                    }
                }
            }, timeout = true
        )
    }

    /**
     * 1 shows the Wi-Fi text and any other value the ethernet text. The views are updated on the
     * main dispatcher, whatever thread delivered the mesh reply.
     */
    private fun showNetworkConnectedState(idNumber: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.itemNetworkConnectedState.visibility = View.VISIBLE
            if (idNumber == 1) {
                binding.itemNetworkConnectedState.setDescribeText(getString(R.string.mx_network_state_wifi))
            } else {
                binding.itemNetworkConnectedState.setDescribeText(getString(R.string.mx_network_state_ethe))
            }
        }
    }

    /**
     * Clears the OTA mark for null data, an empty target version, or ota_type 1 without
     * need_app_confirm. Otherwise a compareVersion(current, target) result of 1 sets isNeedOta and
     * shows the new version. Any other result shows the no-update text with the current version,
     * e.g. the no-update string followed by (2.0.1).
     */
    private fun showVersion(data: DeviceOtaV3Bean?) {
        if (data == null) {
            isNeedOta = false
            binding.itemOtaUpdate.setShowRedPoint(false)
        } else {
            otaType = data.ota_type
            if (data.version.isEmpty()) {
                binding.itemOtaUpdate.setShowRedPoint(false)
                isNeedOta = false
            } else {
                if (otaType == 1 && !data.need_app_confirm!!) {
                    binding.itemOtaUpdate.setShowRedPoint(false)
                    isNeedOta = false
                } else {
                    if (compareVersion(data.current_version, data.version) == 1) {
                        isNeedOta = true
                        otaType = data.ota_type
                        binding.itemOtaUpdate.setShowRedPoint(true)
                        binding.itemOtaUpdate.setDescribeText(
                            getString(R.string.mx_new_version) + " " + data.version
                        )
                    } else {
                        binding.itemOtaUpdate.setShowRedPoint(false)
                        val txt =
                            getString(R.string.mx_no_update) + if (data.current_version.isNotEmpty()) "(${data.current_version})" else ""
                        binding.itemOtaUpdate.setDescribeText(txt)
                        isNeedOta = false
                    }
                }
            }
        }
    }

    /**
     * Posts the pending refresh kind before leaving, so the home page reloads only after a change
     * made here.
     */
    override fun onBackPressed() {
        homeDataRefresh?.let {
            LiveDataBus.with("home.data.refresh").postValue(it)
        }
        super.onBackPressed()
    }

    /**
     * Reports the version returned by the OTA page. On success it re-runs the OTA check so the row
     * reflects the new firmware; a failure is only logged.
     */
    private fun sendVersion(version: String?) {
        iotId?.let { iotId ->
            val flow = vm.updateOTAVersion(iotId, version)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> {}
                            NetState.Status.SUCCESS -> {
                                if (!it.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(it.data!!, Any::class.java)
                                }
                                MXLog.i("OtaMeshActivity", "sendOtaVersion success")
                                checkDeviceOtaVersion()
                            }

                            NetState.Status.FILTER -> {
                                if (!it.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(it.data!!, Any::class.java)
                                }
                                it.state.code
                                it.state.message
                            }

                            NetState.Status.ERROR -> {
                                val code = it.state.code
                                val msg = it.state.message
                                val data = it.data
                                MXLog.i("OtaMeshActivity", "sendOtaVersion failed, msg=$msg")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Attribute type strings passed to MeshSDKManage.getMsg for the gateway password and IP
     * requests.
     */
    companion object {
        private const val TAG = "DeviceDetailActivity"
        private const val ATTR_TYPE_MXHAS_PASSWORD = "1A00"
        private const val ATTR_TYPE_GATEWAY_REQUEST_IP = "1B00"
    }
}
