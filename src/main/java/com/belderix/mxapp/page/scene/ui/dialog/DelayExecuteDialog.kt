/*
 * Builds two wheels with one shared setup. Each lists 0 to 59 with its unit and loops past the
 * end. Confirm reads the wheels' selected positions, not their items. This works because each item
 * equals its position, so the sum in seconds comes straight from the indexes.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogDelayExecuteBinding
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.zyyoona7.wheel.formatter.SimpleTextFormatter

/**
 * Asks how long an automation waits before its next actions: minutes (0-59) and seconds (0-59) on two wheels. A
 * wait above none goes to the automation page as a delay action ("mx/action/time/delay", delay_time in seconds),
 * and the action picker it was opened from closes.
 */
class DelayExecuteDialog : BaseDialogFragment() {

    private lateinit var binding: DialogDelayExecuteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDelayExecuteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no window background, only the layout's own background shows; the gravity puts the
        // dialog at the bottom.
        dialog?.window?.setBackgroundDrawable(null)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        binding.minute.wheel(R.string.mx_minute)
        binding.second.wheel(R.string.mx_second)
        binding.cancel.setOnClickListener { dismiss() }
        binding.confirm.setOnClickListener {
            // Example: minute at position 2 and second at position 30 give 2*60+30 = 150 seconds.
            val seconds = binding.minute.selectedPosition * 60 + binding.second.selectedPosition
            // A zero wait is ignored: the tap neither closes the dialog nor adds a delay.
            if (seconds == 0) return@setOnClickListener
            dismiss()
            MxRouter.build("/page/scene/CreateAutoSceneActivity").withParcelableArrayList(
                "scene.item.list", arrayListOf(ItemsBean("mx/action/time/delay", ParamsBean(delay_time = seconds)))
            ).navigation(requireContext())
            // Only a SelectActionActivity host is closed.
            if (requireActivity() is SelectActionActivity) requireActivity().finish()
        }
    }

    private fun com.zyyoona7.wheel.WheelView.wheel(unit: Int) {
        // Cyclic, so scrolling past 59 comes back round to 0.
        isCyclic = true
        isShowCurtain = true
        isShowDivider = true
        data = (0..59).toList()
        setTextFormatter(object : SimpleTextFormatter<Int>() {
            // Each item shows as the number, a space and the unit's text, so 5 on the minute wheel
            // reads as 5 followed by the mx_minute string.
            override fun formatText(item: Int): String = "$item ${getString(unit)}"
        })
    }
}
