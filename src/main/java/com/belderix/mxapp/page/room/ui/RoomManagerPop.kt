/*
 * A dialog menu pinned to the top end of the window, with three entries for room, device and
 * all-device management. Each entry forwards its click to a callback set through a chainable
 * setter. The layout is installed and the listeners are attached in the initializer. The listeners
 * read the callback fields only at click time, so callbacks may be set after construction. A click
 * on an entry with no callback does nothing.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.page.room.databinding.PopwindowRoomManagerBinding

class RoomManagerPop constructor(activity: FragmentActivity) : Dialog(activity) {

    private val binding: PopwindowRoomManagerBinding =
        PopwindowRoomManagerBinding.inflate(LayoutInflater.from(activity), null, false)
    private var roomManagerBlock: (() -> Unit)? = null
    private var deviceManagerBlock: (() -> Unit)? = null
    private var allDeviceManagerBlock: (() -> Unit)? = null

    init {
        setContentView(binding.root)
        window?.setGravity(Gravity.TOP or Gravity.END)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The attributes are edited and then assigned back so the window applies them. With
        // top-end gravity, y moves the dialog 100 dp down and x moves it 10 dp in from the end
        // edge.
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.apply {
            y = dp2px(100)
            x = dp2px(10)
        }
        window?.attributes = params

        initEvent()
    }

    private fun initEvent() {
        binding.roomManage.setOnClickListener {
            roomManagerBlock?.invoke()
        }
        binding.deviceManage.setOnClickListener {
            deviceManagerBlock?.invoke()
        }
        binding.allDeviceManage.setOnClickListener {
            allDeviceManagerBlock?.invoke()
        }
    }

    fun roomManageListener(block: () -> Unit): RoomManagerPop {
        this.roomManagerBlock = block
        return this
    }

    fun deviceManageListener(block: () -> Unit): RoomManagerPop {
        this.deviceManagerBlock = block
        return this
    }

    fun allDeviceManagerListener(block: () -> Unit): RoomManagerPop {
        this.allDeviceManagerBlock = block
        return this
    }
}
