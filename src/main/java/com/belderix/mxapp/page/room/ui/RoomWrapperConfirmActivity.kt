/*
 * Previews a room wrapper colour as a gradient. On confirm it posts that wrapper on the event bus
 * and closes. Both the room name and the wrapper come from the launching intent.
 */
package com.belderix.mxapp.page.room.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ActivityRoomWrapperConfirmBinding

class RoomWrapperConfirmActivity : MXBusinessActivity<ActivityRoomWrapperConfirmBinding>() {
    override fun getLayoutBinding(): ActivityRoomWrapperConfirmBinding =
        ActivityRoomWrapperConfirmBinding.inflate(layoutInflater)

    override fun onInit() {
        val roomName = intent.getStringExtra("room_name")
        val wrapper = intent.getStringExtra("room.wrapper")
        // The wrapper extra must be six hex digits without a prefix, or parseColor throws. For
        // "336699", the start is the opaque #FF336699 and the end is the fully transparent
        // #00336699.
        val wrapperStartColor = Color.parseColor("#FF$wrapper")
        val wrapperEndColor = Color.parseColor("#00$wrapper")

        // 设置 wrapper 背景
        binding.wrapper.background = GradientDrawable().apply {
            colors = intArrayOf(wrapperStartColor, wrapperEndColor)
        }

        // 设置确定按钮颜色
        val appColor = ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes())
        binding.apply.setTextColor(appColor)
        binding.apply.setOnClickListener {
            // Posts the raw hex string, not the parsed colour int, under the event key.
            LiveDataBus.with("event.room.wrapper").postValue(wrapper!!)
            finish()
        }

        // 设置title
        binding.toolbar.title(roomName!!).bgColor(R.color.transparent).left { finish() }
    }

}
