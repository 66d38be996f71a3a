/*
 * Lets the user name a new room, pick a colour wrapper and create the room through RoomViewModel
 * in the current home. At start it loads recommended room names into a tappable list. The
 * toolbar's right button checks the name and loads the home's members: if some have role 2,
 * HomeMemberDialog asks which of them to keep, otherwise the room is created at once. When
 * creation succeeds, each chosen member gets the new room id added, a "room.created" event is
 * posted on LiveDataBus and the screen closes. homeId, roomWrapper and chosenMembers are shared
 * between these steps.
 */
package com.belderix.mxapp.page.room.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib.api.room.bean.RoomRecommendBean
import com.belderix.lib.api.room.viewmodel.RoomViewModel
import com.belderix.lib_http.response.NetState.Status
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.RoomCreateBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomRecommendAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomCreateBinding
import com.belderix.mxapp.page.room.utils.RoomWrapperMng
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

class RoomCreateActivity : MXBusinessActivity<ActivityRoomCreateBinding>() {


    override fun getLayoutBinding(): ActivityRoomCreateBinding =
        ActivityRoomCreateBinding.inflate(layoutInflater)
    private val viewModel: RoomViewModel by viewModels()
    /**
     * Stays 0 when the intent has no "home.id" extra, which useHomeId treats as "no home given".
     */
    private var homeId: Int = 0
    /**
     * Six hex RGB digits with no alpha; setWrapper adds the alpha prefix, and any other form makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private var roomWrapper = RoomWrapperMng.defaultRoomWrapper

    /** The members chosen in HomeMemberDialog. */
    private var chosenMembers: List<com.belderix.lib.api.device.bean.MemberBean> = emptyList()

    /**
     * For example, an intent without "home.id" leaves homeId at 0, so requests go to
     * AppConfigManager.useHomeId instead.
     */
    private fun useHomeId() = if (homeId == 0) AppConfigManager.useHomeId else homeId

    /**
     * initView paints the default wrapper before inject starts listening for picker changes, and
     * initData reads homeId before any request that calls useHomeId.
     */
    override fun onInit() {
        initView()
        initEvent()
        initData()
        inject()
    }

    private fun initView() {
        binding.roomList.maxLines = 4
        setWrapper()
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }.right {
            fetchMemberList()
        }
        // Copies the tapped recommendation into the name field, where the user can still edit it.
        adapter.setItemClickListener { obj, itemHashCode ->
            binding.etRoomName.setText(obj.name)
        }
        // The picker screen returns its choice on the "event.room.wrapper" bus that inject
        // observes, not through an activity result.
        binding.selectWrapper.setOnClickListener {
            MxRouter.build("/page/room/RoomWrapperListActivity")
                .withString("room_name", "")
                .navigation(this)
        }
    }

    private fun initData() {
        homeId = intent.getIntExtra("home.id", 0)
        getRecommendRoom()
    }

    private fun inject() {
        viewModel.createRoomState.observe(this) {
            when (it.state.status) {
                Status.ERROR -> {
                    loading(false)
                    showToast("${it.state.message}")
                }

                Status.FILTER -> {
                    loading(false)
                    val bean = JsonUtil.fromJson(it.data, RoomCreateBean::class.java)
                }

                Status.LOADING -> {
                    loading(true)
                }

                Status.SUCCESS -> {
                    loading(false)
                    val bean = JsonUtil.fromJson(it.data, RoomCreateBean::class.java)
                    // Each updateMember flow is awaited with last(), so members are updated one
                    // after another and finish runs only after all have completed. For example,
                    // room_ids [3, 5] and new room 9 give [3, 5, 9], and null room_ids give [9].
                    // If the response has no room_id, no members are updated, but the event is
                    // still posted and the screen still closes.
                    lifecycleScope.launch {
                        // The members chosen in HomeMemberDialog may use the new room too.
                        bean?.room_id?.let { roomId ->
                            chosenMembers.forEach { member ->
                                viewModel.updateMember(useHomeId(), member.member_id, null, null, member.room_ids.orEmpty() + roomId).last()
                            }
                        }
                        LiveDataBus.with<Int>("room.created").postValue(0)
                        finish()
                    }
                }
            }
        }

        // Returning "" drops the whole inserted chunk and null keeps it. The test runs on each
        // typed or pasted piece, not on the full text, so a paste with one disallowed character is
        // rejected entirely. Blank sources, such as deletions, always pass.
        binding.etRoomName.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            if (source.isNullOrBlank()) return@InputFilter null
            // reject emoji and any text outside the allowed name characters
            if ("[\ud83e\udd00-\ud83e\uddff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?".toRegex()
                    .containsMatchIn(source) ||
                "^[\u4e00-\u9fa5a-zA-Z0-9_+-/]+$".toRegex().containsMatchIn(source).not()
            ) return@InputFilter ""

            null
        })

        // Repaints right away so the preview follows the colour picked on the wrapper list screen.
        LiveDataBus.with<String>("event.room.wrapper").observe(this) {
            roomWrapper = it
            setWrapper()
        }
    }

    /**
     * Builds a gradient from the opaque colour to the same RGB at zero alpha. For example,
     * "3A7BD5" gives #FF3A7BD5 and #003A7BD5.
     */
    private fun setWrapper() {
        val parseColor = Color.parseColor("#FF$roomWrapper")
        val parseColor2 = Color.parseColor("#00$roomWrapper")

        val background = GradientDrawable().apply {
            colors = intArrayOf(parseColor, parseColor2)  // set the colors
            cornerRadius = 8.dp2px().toFloat()
        }
        // set the background of the wrapper view
        binding.wrapper.background = background
    }

    private val adapter by lazy { RoomRecommendAdapter() }
    /**
     * Collection runs while the activity is at least CREATED, so it keeps going until the activity
     * is destroyed.
     */
    private fun getRecommendRoom() {
        val flow = viewModel.roomRecommend()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        Status.ERROR -> {
                            loading(false)
                            showToast("${it.state.message}")
                        }

                        Status.FILTER -> {
                            loading(false)
                            val roomRecommendList =
                                JsonUtil.fromJsonMXList(it.data, RoomRecommendBean::class.java)
                        }

                        Status.LOADING -> {
                            loading(true)
                        }

                        Status.SUCCESS -> {
                            loading(false)
                            val roomRecommendList =
                                JsonUtil.fromJsonMXList(it.data, RoomRecommendBean::class.java)
                            // The adapter fills roomList directly, and that list is capped at four
                            // lines in initView.
                            roomRecommendList?.let { list -> adapter.setData(binding.roomList, list) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog callback stores the selection before createRoom, because the createRoomState
     * success handler reads chosenMembers. The list is handed to the dialog after show is called.
     */
    private fun chooseMemberPermission(list:List<com.belderix.lib.api.device.bean.MemberBean>) {
        val dialog = HomeMemberDialog {
            chosenMembers = it
            createRoom()
        }
        dialog.show(supportFragmentManager, "dialog")
        dialog.setDate(list)
    }

    /**
     * The name is checked again here because the user can edit the field while the member dialog
     * is open. Length counts UTF-16 chars, so a 16-char name is rejected.
     */
    private fun createRoom() {
        val roomName = binding.etRoomName.text.toString()
        if (roomName.isBlank()) {
            showToast(getString(R.string.mx_no_input))
            return
        }

        if (roomName.length > 15) {
            showToast(getString(R.string.mx_name_invalid))
            return
        }

        // The result does not return here; it arrives through the createRoomState observer
        // registered in inject.
        viewModel.createRoom(
            useHomeId(),
            roomName,
            roomWrapper
        )


    }

    /**
     * The name is validated before the member request, so an empty or too-long name never reaches
     * the network.
     */
    private fun fetchMemberList(){
        val roomName = binding.etRoomName.text.toString()
        if (roomName.isBlank()) {
            showToast(getString(R.string.mx_no_input))
            return
        }
        if (roomName.length > 15) {
            showToast(getString(R.string.mx_name_invalid))
            return
        }
        val flow = viewModel.memberList(useHomeId())
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {

                        Status.LOADING -> {
                            loading(true)
                        }


                        Status.SUCCESS -> {
                            loading(false)
                            val list =
                                JsonUtil.fromJsonMXList(
                                    it.data,
                                    com.belderix.lib.api.device.bean.MemberBean::class.java
                                )
                            // Only role 2 members are offered for selection. For example, roles
                            // [1, 2, 2] open the dialog with two members, while [1] creates the
                            // room straight away.
                            list?.let {
                                if(it.filter { it.role == 2 }.isEmpty()){
                                    createRoom() // no member with role 2, create the room directly
                                }else{
                                    chooseMemberPermission(it.filter { it.role == 2 })
                                }
                            }
                        }

                        Status.FILTER -> {
                            loading(false)
                            val bean = JsonUtil.fromJsonMXList(it.data, com.belderix.lib.api.device.bean.MemberBean::class.java)
                        }

                        Status.ERROR -> {
                            loading(false)
                            ToastUtil.showToast(this@RoomCreateActivity, "${it.state.message}")
                        }


                    }
                }
            }
        }

    }
}
