/*
 * Shows room wrappers in a three-column grid. Tapping one opens the confirm page, passing along
 * the room name this page received in its own intent.
 */
package com.belderix.mxapp.page.room.ui

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVGridItemDecorationSpace
import com.belderix.mxapp.page.room.adapter.RoomWrapperListAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomWrapperListBinding

class RoomWrapperListActivity : MXBusinessActivity<ActivityRoomWrapperListBinding>() {
    /**
     * Created on first access in initView. The click listener reads roomName when a click happens,
     * so it forwards the value stored by onInit.
     */
    private val adapter: RoomWrapperListAdapter by lazy {
        RoomWrapperListAdapter(this).apply {
            // Opens the confirm page for the chosen wrapper
            setItemClickListener { wrapper ->
                val intent = Intent(this@RoomWrapperListActivity, RoomWrapperConfirmActivity::class.java)
                intent.putExtra("room_name", roomName)
                intent.putExtra("room.wrapper", wrapper)
                startActivity(intent)
            }
        }
    }
    /**
     * Stays null when the launching intent has no room_name, and is then forwarded as a null
     * extra.
     */
    var roomName: String? = null

    override fun getLayoutBinding(): ActivityRoomWrapperListBinding =
        ActivityRoomWrapperListBinding.inflate(layoutInflater)

    override fun onInit() {
        roomName = intent.getStringExtra("room_name")
        initView()
        initEvent()
    }

    private fun initView() {
        binding.wrapperList.layoutManager = GridLayoutManager(this, 3)
        // Both spacings are converted from dp to pixels before the decoration gets them.
        binding.wrapperList.addItemDecoration(RVGridItemDecorationSpace(dp2px(10), dp2px(32)))
        binding.wrapperList.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
    }
}
