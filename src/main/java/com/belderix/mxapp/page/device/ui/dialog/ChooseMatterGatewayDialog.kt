/*
 * A bottom-anchored dialog that lists the DeviceBean items it was given and hands back the one the
 * user taps. The list is fixed at construction and passed once to a DeviceSyncMatterAdapter in
 * initView. Tapping an item calls itemClickListener with that device and then dismisses. The close
 * button dismisses without calling back. Back and outside taps do not close it. The window height
 * is picked from the list size before the list is shown.
 */
package com.belderix.mxapp.page.device.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.base.device.R
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ShapeRadius
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.device.adapter.DeviceSyncMatterAdapter
import com.belderix.mxapp.page.device.databinding.DialogChooseMatterGatewayBinding

/**
 * 选择matter网关
 */
class ChooseMatterGatewayDialog(private val itemClickListener: (DeviceBean) -> Unit = {},private val list: List<DeviceBean> = emptyList()) : DialogFragment() {
    // Assigned in onCreateView, so it can only be used from onViewCreated onward.
    private lateinit var binding: DialogChooseMatterGatewayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogChooseMatterGatewayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window styling runs before the list is bound, and both need the dialog's window and
        // binding, which exist by this point.
        initDialog()
        initView()
    }

    private fun initDialog() {
        // Clearing the window background leaves the shape drawn on rootView as the only visible
        // background.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = generateShape(
            requireContext().getColor(R.color.global_background_forth),
            radius = ShapeRadius(20, 20, 0, 0))
        // The window attributes are edited and then assigned back, because the window only applies
        // them on assignment.
        val on = dialog?.window?.attributes
        on?.width = ViewGroup.LayoutParams.MATCH_PARENT
        on?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = on
        // With both cancel paths off, only the close button or picking a device closes the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        trimSize()
    }

    private fun trimSize(){
        // For example, 0 or 1 device gives a fixed 200dp, 3 devices wrap their content, and 7
        // devices cap the height at 600dp, so the list scrolls inside it.
        val height =when {
            list.size <= 1 -> dp2px(200)
            list.size < 5 -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> dp2px(600)
        }
        val window = dialog?.window?.attributes
        window?.height = height
        dialog?.window?.attributes = window
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvDevice.layoutManager = layoutManager
        val adapter = DeviceSyncMatterAdapter()
        adapter.setData(list)
        binding.rvDevice.adapter = adapter

        binding.close.setOnClickListener {
            this.dismiss()
        }
        // The caller gets the device before the dialog is dismissed.
        adapter.setItemClick { device ->
            itemClickListener.invoke(device)
            this.dismiss()
        }

        // The empty view's icon takes its tint from the color resource in AppConfigManager.
        binding.emptyView.setIconColor(
            ContextCompat.getColor(
            requireContext(),
            AppConfigManager.appColorRes
        ))
    }
}
