/*
 * Shows a small dialog pinned to the top-right corner of the activity window, with actions for
 * adding a device, group or scene and for scanning. showRadPointer and checkViewState return the
 * dialog itself, so a caller can chain them before show(). Every action dismisses the dialog
 * first. The three add actions check RoleManager.isUser() and show a role dialog instead of
 * navigating, while scan has no role check and hands control back to the caller through
 * scanListener.
 */
package com.belderix.mxapp.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.device.utils.DeviceManage
import com.belderix.mxapp.base.pair.utils.PairManager
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.databinding.PopwindowAddBinding

class HomeAddPop(activity: Activity, private val scanListener: () -> Unit) :
    AppCompatDialog(activity) {

    /**
     * Inflated with a null parent and attached only by setContentView in init; property
     * initializers run before init, so binding is ready there.
     */
    private val binding = PopwindowAddBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        setContentView(binding.root)
        window?.apply {
            // With TOP|END gravity, x and y become offsets from the right and top edges rather
            // than from the left.
            setGravity(Gravity.TOP or Gravity.END)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.y = 54.dp2px()
            params.x = 10.dp2px()
            // Assigning attributes back is what makes the window apply the changed offsets.
            attributes = params
        }
        initEvent()
    }

    fun showRadPointer(visibility: Int):HomeAddPop {
        binding.addRedPointer.visibility = visibility
        return this
    }
    /**
     * Only the add-device entry depends on DeviceManage; the other three entries are forced
     * visible on every call.
     */
    fun checkViewState():HomeAddPop {
        if (DeviceManage.isSupportAddDevice()) {
            binding.addDevice.visibility = View.VISIBLE
        } else {
            binding.addDevice.visibility = View.GONE
        }
        binding.addGroup.visibility = View.VISIBLE
        binding.addScene.visibility = View.VISIBLE
        binding.scan.visibility = View.VISIBLE
        return this
    }

    private fun initEvent() {
        binding.addDevice.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(context, 1)
                dismiss()
                return@setOnClickListener
            }
            dismiss()
            // Clears the room info held by PairManager, passing null for both values, before any
            // pairing page opens.
            PairManager.setFromRoomInfo(null,null)
            // Opens the product list when product categories are supported, and otherwise goes
            // straight to the pairing scan page.
            if (PairManager.isSupportProductCategory()){
                MxRouter.build("/page_pair/ProductActivity").navigation(context)
            }else{
                MxRouter.build("/page_pair/PairScanActivity").navigation(context)
            }
        }
        binding.addGroup.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(context, 1)
                dismiss()
                return@setOnClickListener
            }
            dismiss()
            MxRouter.build("/page/device/GroupProductActivity").navigation(context)
        }
        binding.scan.setOnClickListener {
            dismiss()
            scanListener()
        }
        binding.addScene.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(context)
                dismiss()
                return@setOnClickListener
            }
            dismiss()
            MxRouter.build("/page/scene/CreateSceneActivity").navigation(context)
        }
    }

}
