/*
 * Edits a single home. initData reads a HomeBean from the intent and fills the setting rows. The
 * stored role value then decides which rows respond and which owner-only actions are offered. Each
 * server action (rename, delete, member list, hand-over) gets a flow from HomeViewModel and
 * collects it in lifecycleScope. LOADING shows the loading indicator, and SUCCESS, ERROR and
 * FILTER hide it. Renaming, picking a location and deleting set the shared isRefreshHome flag, and
 * finish turns that flag into RESULT_OK for the caller. onInit's call order matters because the
 * role must be read before the member adapter is first built.
 */
package com.belderix.mxapp.page.home.ui

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.MemberBean
import com.belderix.lib.api.home.bean.HomeBean
import com.belderix.lib.api.home.bean.LocationBean
import com.belderix.lib.api.home.vm.HomeViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.base.widget.SettingItemViewType
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.adapter.HomeSettingMemberAdapter
import com.belderix.mxapp.page.home.databinding.ActivityHomeEditBinding
import com.belderix.mxapp.page.home.ui.dialog.HandOverListDialog
import com.belderix.mxapp.page.home.utils.HomeManager
import kotlinx.coroutines.launch

class HomeEditActivity : MXBusinessActivity<ActivityHomeEditBinding>() {

  /**
   * Home id taken from the intent's HomeBean in initData. It stays 0 until then, and every request
   * and route on this screen sends it.
   */
  private var _homeId = 0

  /**
   * Null means nothing on this screen has changed. It is only ever set to true, after a successful
   * rename, a location pick or a successful delete. finish returns RESULT_OK only when it is
   * non-null.
   */
  private var isRefreshHome: Boolean? = null

  // 跳转到房间管理界面
  private val launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    if (result.resultCode == Activity.RESULT_OK) {
      // If the room screen sends no "roomCount" extra, getIntExtra falls back to 0, so the row
      // shows "0".
      val roomCount = result.data?.getIntExtra("roomCount", 0)
      binding.roomManager.content = roomCount.toString()
    }
  }

  /**
   * Result of the member detail screen, which is opened through this launcher. Only RESULT_OK
   * reloads the member list, and any other code leaves the list as it is.
   */
  private val memberLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    when (result.resultCode) {
      Activity.RESULT_OK -> {
        fetchMemberList()
      }
      else -> {

      }
    }
  }

  private val viewMode: HomeViewModel by viewModels()

  override fun getLayoutBinding(): ActivityHomeEditBinding =
    ActivityHomeEditBinding.inflate(layoutInflater)

  /**
   * The current account's role in this home, copied from HomeBean in initData and -1 before that.
   * Value 0 unlocks renaming, location editing and the hand-over button. Value 2 makes the rows
   * unclickable and blocks room management and inviting.
   */
  private var cutAccountHomeRole = -1

  /**
   * initData must run before initView. It sets cutAccountHomeRole, and initView is the first to
   * touch the lazy adapter, which captures the role when it is built. In the other order the
   * adapter would be created with -1.
   */
  override fun onInit() {
    initData()
    initView()
    checkViewState()
    initEvent()
    fetchMemberList()
  }

  private fun initView() {
    binding.memberList.layoutManager = LinearLayoutManager(this)
    binding.memberList.adapter = adapter
    // Only role 2 gets unclickable rows here. The click handlers in initEvent still check the role
    // again on their own.
    if (cutAccountHomeRole == 2) {
      binding.familyName.setType(SettingItemViewType.TYPE_UN_CLICKABLE)
      binding.roomManager.setType(SettingItemViewType.TYPE_UN_CLICKABLE)
      binding.familyLocation.setType(SettingItemViewType.TYPE_UN_CLICKABLE)

    } else {
      binding.familyName.setType(SettingItemViewType.TYPE_CLICKABLE)
      binding.roomManager.setType(SettingItemViewType.TYPE_CLICKABLE)
      binding.familyLocation.setType(SettingItemViewType.TYPE_CLICKABLE)
    }
  }

  private fun checkViewState() {
    // The same isSupportHomeShare flag later decides whether hand-over picks a member from the
    // list or asks for an account in a text dialog.
    if (HomeManager.isSupportHomeShare()) {
      binding.tvMember.visibility = View.VISIBLE
      binding.memberList.visibility = View.VISIBLE
    } else {
      binding.tvMember.visibility = View.GONE
      binding.memberList.visibility = View.GONE
    }
    if (HomeManager.isSupportHomeLocation()) {
      binding.familyLocation.visibility = View.VISIBLE
    } else {
      binding.familyLocation.visibility = View.GONE
    }
  }

  /**
   * Passed to HandOverListDialog and called with the chosen member. It requests a hand-over code
   * for that member, and on SUCCESS opens the verification screen with the member id, home id and
   * member name.
   */
  private val sendVerificationCallback: (MemberBean) -> Unit = {
    val flow = viewMode.handOverCode(_homeId, it.member_id)
    lifecycleScope.launch {
      // repeatOnLifecycle(CREATED) keeps collecting until the activity is destroyed, so a response
      // that arrives while the screen is stopped is still handled.
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        flow.collect { state ->
          when (state.state.status) {
            NetState.Status.SUCCESS -> {
              loading(false)
              //发送验证码成功
              val data = state.data
              if (!data.isNullOrEmpty()) {
                JsonUtil.fromJson(data, Any::class.java)
              }
              MxRouter.build("/page/home/HandOverVerificationActivity")
                .withInt("member.id", it.member_id)
                .withInt("home.id", _homeId)
                .withString("member.name", it.name)
                .navigation(this@HomeEditActivity)
            }
            NetState.Status.LOADING -> {
              loading(true)
            }
            NetState.Status.ERROR -> {
              loading(false)
              state.state.code
              val message = state.state.message
              state.data
              showToast(message.toString())
            }
            NetState.Status.FILTER -> {
              loading(false)
              //发送验证码过滤了
              val data = state.data
              if (!data.isNullOrEmpty()) {
                JsonUtil.fromJson(data, Any::class.java)
              }
              state.state.code
              state.state.message
            }
            else -> {
            }
          }
        }
      }
    }
  }

  /**
   * Lazy, so it is built on first use in initView with the role already set by initData. A later
   * change to cutAccountHomeRole would not reach it.
   */
  private val adapter by lazy {
    HomeSettingMemberAdapter(this, cutAccountHomeRole).apply {
      //成员点击
      setItemClickListener { type, bean ->
        when (type) {
          // The INVITE item goes to the invite flow. Any other item with a non-null bean opens
          // member details for a result, so changes made there reload the list through
          // memberLaunch.
          INVITE -> {
            itemInvite()
          }
          else -> {
            bean?.let {
              MxRouter.build("/page/home/HomeMemberDetailActivity")
                .withInt("member.id", it.member_id)
                .withInt("home.id", _homeId)
                .withString("member.name", it.name)
                .withString("member.account", it.account)
                .withString("member.avatar", it.avatar_url)
                .withInt("current.user.role", cutAccountHomeRole)
                .withInt("member.role", it.role)
                .withIntegerArrayList("room.ids", (it.room_ids as ArrayList<Int>?) ?: ArrayList())
                .navigation(this@HomeEditActivity, memberLaunch)
            }
          }
        }
      }
    }
  }

  private fun initData() {
    // The caller must put a HomeBean under "home.bean". Without it the !! throws, and the screen
    // fails during onInit.
    val data = intent.getParcelableExtra<HomeBean>("home.bean")!!
    _homeId = data.homeId
    val roomCount = data.roomCount
    val deviceCount = data.deviceCount
    cutAccountHomeRole = data.role
    val homeName = data.name
    binding.familyName.content = homeName
    binding.roomManager.content = roomCount.toString()
    binding.deviceCount.content = deviceCount.toString()
    val country = data.countryName
    val province = data.provinceName
    val city = data.cityName
    // The three parts are joined with single spaces, for example "A B C". The LiveDataBus observer
    // below uses the same format.
    binding.familyLocation.content = country.plus(" ").plus(province).plus(" ").plus(city)
    // 如果不是拥有者就不显示转移按钮
    binding.handOver.visibility =
      if (cutAccountHomeRole == 0) {
        View.VISIBLE
      } else {
        View.GONE
      }
  }

  private fun initEvent() {
    // Back closes the screen through the overridden finish. The right toolbar action opens the
    // delete confirmation for this home.
    binding.toolbar.left {
      finish()
    }.right {
      deleteFamily(_homeId)
    }
    binding.familyName.setOnClickListener {
      // Renaming is only offered to role 0. Everyone else gets the owner-required dialog.
      if (cutAccountHomeRole == 0) {
        MXDialog.Builder(this)
          .title(getString(R.string.mx_family_name))
          .edittextHint(getString(R.string.mx_input_name))
          .edittextText(binding.familyName.content)
          .edittextBg(
            generateStoke(
              2,
              ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes),
              8
            )
          )
          .leftButton(getString(R.string.mx_cancel)) { it, _ ->
            it.cancel()
          }
          .rightButton(getString(R.string.mx_confirm)) { it, transport ->
            if (transport.isNullOrBlank()) {
              showToast(getString(R.string.mx_no_input))
              return@rightButton
            }
            // Length is checked before trimming, so surrounding spaces count. A 16-character input
            // whose trimmed text is 14 characters is still rejected.
            if (transport.length > 15) {
              showToast(getString(R.string.mx_name_invalid))
              return@rightButton
            }
            // The dialog closes only after the input passes both checks, so invalid input leaves
            // it open for correction.
            it.cancel()
            val name = transport.trim()
            val flow = viewMode.updateHomeName(_homeId, name)
            lifecycleScope.launch {
              repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { state ->
                  when (state.state.status) {
                    NetState.Status.SUCCESS -> {
                      loading(false)
                      //编辑家庭名称成功
                      val data = state.data
                      if (!data.isNullOrEmpty()) {
                        JsonUtil.fromJson(data, Any::class.java)
                      }
                      // The row shows the trimmed name, and only after the server confirms it.
                      binding.familyName.content = name
                      isRefreshHome = true
                      showToast(getString(R.string.mx_update_success))
                    }
                    NetState.Status.LOADING -> {
                      loading(true)
                    }
                    NetState.Status.ERROR -> {
                      loading(false)
                      state.state.code
                      val message = state.state.message
                      state.data
                      showToast(message.toString())
                    }
                    NetState.Status.FILTER -> {
                      loading(false)
                      //编辑家庭名称过滤了
                      val data = state.data
                      if (!data.isNullOrEmpty()) {
                        JsonUtil.fromJson(data, Any::class.java)
                      }
                      state.state.code
                      state.state.message
                    }
                    else -> {
                    }
                  }
                }
              }
            }
          }.create().show()
      } else {
        /**
         * 弹窗提示。需要家庭拥有者才能进行操作
         */
        RoleManager.showOwnerDialog(this)
      }
    }
    binding.roomManager.setOnClickListener {
      // Role 2 taps are ignored here with no dialog, unlike the name and location rows.
      if (cutAccountHomeRole == 2) return@setOnClickListener
      MxRouter.build("/page/room/RoomManageActivity")
        .withInt("home.id", _homeId)
        .navigation(this, launch)
    }
    binding.familyLocation.setOnClickListener {
      if (cutAccountHomeRole == 0) {
        // The chosen location does not come back as an activity result. It arrives through the
        // "location.selected" LiveDataBus event observed below.
        MxRouter.build("/page/home/LocationActivity")
          .withInt("home.id", _homeId)
          .navigation(this@HomeEditActivity)
      } else {
        RoleManager.showOwnerDialog(this)
      }
    }
    binding.handOver.setOnClickListener {

      if (HomeManager.isSupportHomeShare()) {
        // A list with one item or none is treated as having no other member to hand over to, and
        // only a toast is shown.
        if (adapter.items.size <= 1) {
          showToast(getString(R.string.mx_role_no_member))
          return@setOnClickListener
        }
        HandOverListDialog(this, adapter.items, sendVerificationCallback).create().show()
      } else {
        showAccountHandOverDialog()
      }

    }
    // Bound to this activity's lifecycle, so events are delivered only while the screen is active.
    // Each event rewrites the location row and marks the home for refresh.
    LiveDataBus.with<LocationBean>("location.selected").observe(this) {
      binding.familyLocation.content =
        it.country_name.plus(" ").plus(it.province_name).plus(" ").plus(it.city_name)
      isRefreshHome = true
    }
  }

  private fun itemInvite() {
    // Role 2 cannot invite and gets the user-role dialog instead.
    if (cutAccountHomeRole == 2) {
      RoleManager.showUserDialog(this)
      return
    }
    // Sends the name currently shown, so a rename made on this screen is already included.
    MxRouter.build("/page/share/InviteMemberActivity")
      .withInt("home.id", _homeId)
      .withString("home.name", binding.familyName.content)
      .withInt("memberInCurrentHomeRole", cutAccountHomeRole)
      .navigation(this)
  }

  private fun fetchMemberList() {
    // Runs once from onInit and again after each RESULT_OK from member details. Each call starts a
    // new request and a new collector.
    val flow = viewMode.memberList(_homeId)
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        flow.collect { item ->
          when (item.state.status) {
            NetState.Status.SUCCESS -> {
              loading(false)
              //获取成员列表成功
              val data = JsonUtil.fromJsonMXList(item.data, MemberBean::class.java)
              // If parsing gives null, the adapter keeps whatever it showed before.
              data?.let {
                adapter.setData(it)
              }
            }
            NetState.Status.LOADING -> {
              loading(true)
            }
            NetState.Status.ERROR -> {
              loading(false)
              item.state.code
              val message = item.state.message
              item.data
              showToast(message.toString())
            }
            NetState.Status.FILTER -> {
              loading(false)
              //获取成员列表过滤了
              JsonUtil.fromJsonMXList(item.data, MemberBean::class.java)
              item.state.code
              item.state.message
            }
            else -> {
            }
          }
        }
      }
    }

    viewMode.launchMain {
    }
  }

  //删除家庭
  private fun deleteFamily(homeId: Int) {
    // Nothing is sent until the user confirms. Cancel only closes the dialog.
    MXDialog.Builder(this)
      .title(getString(R.string.mx_del_home_title))
      .content(getString(R.string.mx_family_del_des))
      .leftButton(getString(R.string.mx_cancel)) { it, _ ->
        it.cancel()
      }
      .rightButton(getString(R.string.mx_confirm)) { it, _ ->
        it.cancel()
        val flow = viewMode.deleteFamily(homeId)
        lifecycleScope.launch {
          repeatOnLifecycle(Lifecycle.State.CREATED) {
            flow.collect { state ->
              when (state.state.status) {
                NetState.Status.SUCCESS -> {
                  loading(false)
                  //删除家庭成功
                  val data = state.data
                  if (!data.isNullOrEmpty()) {
                    JsonUtil.fromJson(data, Any::class.java)
                  }
                  showToast(getString(R.string.mx_del_success))
                  // The flag is set before finish, so the overridden finish reports RESULT_OK for
                  // the deleted home.
                  isRefreshHome = true
                  finish()
                }
                NetState.Status.LOADING -> {
                  loading(true)
                }
                NetState.Status.ERROR -> {
                  loading(false)
                  state.state.code
                  val message = state.state.message
                  state.data
                  showToast(message.toString())
                }
                NetState.Status.FILTER -> {
                  loading(false)
                  //删除家庭过滤了
                  val data = state.data
                  if (!data.isNullOrEmpty()) {
                    JsonUtil.fromJson(data, Any::class.java)
                  }
                  state.state.code
                  state.state.message
                }
                else -> {
                }
              }
            }
          }
        }
      }.create().show()
  }

  /**
   * Hand-over path used when home sharing is not supported: the new owner is entered as an account
   * string instead of picked from the member list.
   */
  private fun showAccountHandOverDialog() {
    MXDialog.Builder(this)
      .title(getString(R.string.mx_role_hand_over))
      .edittextHint(getString(R.string.mx_account_hint))
      .edittextBg(
        generateStoke(
          2,
          ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes),
          8
        )
      )
      .leftButton(getString(R.string.mx_cancel)) { it, _ ->
        it.cancel()
      }.rightButton(getString(R.string.mx_confirm)) { it, data ->
        if (data.isNullOrEmpty()) {
          showToast(getString(R.string.mx_no_input))
          return@rightButton
        }
        it.dismiss()
        val flow = viewMode.handOverByAccount(_homeId, data)
        lifecycleScope.launch {
          repeatOnLifecycle(Lifecycle.State.CREATED) {
            flow.collect { result ->
              when (result.state.status) {
                NetState.Status.SUCCESS -> {
                  loading(false)
                  //认证成功
                  val resultData = result.data
                  if (!resultData.isNullOrEmpty()) {
                    JsonUtil.fromJson(resultData, Any::class.java)
                  }
                  showToast(getString(R.string.mx_role_hand_over_successful))
                  // After a successful hand-over the stored home data is cleared, and every
                  // activity except the main one is finished, including this screen.
                  AppConfigManager.clearUseHomeData()
                  MXBusinessApplication.mxBusinessApp.finishAllActivityExcept(
                    MXBusinessApplication.mxBusinessApp.appMainActivity
                  )

                }
                NetState.Status.LOADING -> {
                  loading(true)
                }
                NetState.Status.ERROR -> {
                  loading(false)
                  result.state.code
                  val message = result.state.message
                  result.data
                  showToast(message.toString())
                }
                NetState.Status.FILTER -> {
                  loading(false)
                  //认证过滤了
                  val resultData = result.data
                  if (!resultData.isNullOrEmpty()) {
                    JsonUtil.fromJson(resultData, Any::class.java)
                  }
                  result.state.code
                  result.state.message
                }
                else -> {
                }
              }
            }
          }
        }
      }.create().show()
  }

  override fun finish() {
    // Any recorded change returns RESULT_OK. Otherwise no result is set, and the caller receives
    // the platform default. This runs for the toolbar back action, after a delete and on any other
    // finish call.
    isRefreshHome?.let {
      setResult( RESULT_OK)
    }
    super.finish()
  }
}
