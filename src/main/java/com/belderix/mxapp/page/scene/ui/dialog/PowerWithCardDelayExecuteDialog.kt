/*
 * Shows a bottom-anchored dialog that cannot be cancelled by back or outside touch, holding a
 * cyclic wheel of delay values. On confirm it posts the picked value on the LiveDataBus key
 * "power.with.card.delay.execute.time". onViewCreated sizes the window, fills the wheel, then
 * wires the buttons, all of which rely on the binding set in onCreateView. When the host is
 * SelectActionActivity, confirming also finishes that activity.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.getScreenWidth
import com.belderix.mxapp.base.utils.vibrateShot
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogDelayExecutePowerWithCardBinding
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.formatter.SimpleTextFormatter
import com.zyyoona7.wheel.listener.OnItemSelectedListener

class PowerWithCardDelayExecuteDialog : BaseDialogFragment() {
    private lateinit var binding: DialogDelayExecutePowerWithCardBinding
    private var second: String = "0"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDelayExecutePowerWithCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window sizing runs before the views are set up, so layout starts in its final bounds.
        trimSize()
        initView()
        initEvent()
    }

    private fun trimSize() {
        // Clearing the window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(null)
        val wM = 306.dp2px()
        // On a 1080px-wide screen at density 3, this gives 1080 - 60 = 1020px wide, 918px tall,
        // raised 30px from the bottom edge.
        val wS = getScreenWidth() - 20.dp2px()
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = wS
        layoutParams?.height = wM
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.y = 10.dp2px()
        dialog?.window?.attributes = layoutParams
        // With both flags off, only the cancel and confirm buttons close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false);
    }

    private fun initView() {

        // These raw strings are what gets posted on confirm, not their formatted labels.
        val data = arrayListOf("0", "3", "5", "10", "15", "20", "30", "40", "50", "60", "90", "120")


        binding.second.apply {
            // Cyclic mode wraps from "120" back to "0".
            isCyclic = true
            //设置声音效果
            isSoundEffect = true
            //设置显示隐藏的幕布
            isShowCurtain = true
            //设置显示分割线
            isShowDivider = true
            //设置是否弯曲
            isCurved = false
            setData(data)
            setTextFormatter(object : SimpleTextFormatter<String?>() {
                override fun formatText(item: String?): String {
                    return item?.let {
                        // "0" shows the mx_open_now text; any other value, e.g. "30", is put into
                        // the mx_delay_value_des format, and a null item shows an empty label.
                        if (it == "0") getString(R.string.mx_open_now)
                        else String.format(getString(R.string.mx_delay_value_des), it)
                    } ?: ""
                }
            })
            setOnItemSelectedListener(object : OnItemSelectedListener {

                override fun onItemSelected(
                    wheelView: WheelView, adapter: ArrayWheelAdapter<*>, position: Int
                ) {
                }
            })
            // Every position change gives a 30-unit vibration pulse, so the user feels each step
            // while scrolling.
            setOnItemPositionChangedListener { wheelView, oldPosition, newPosition ->
                requireContext().vibrateShot(30)
            }
        }
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener {
            this@PowerWithCardDelayExecuteDialog.dismiss()
        }
        binding.confirm.setOnClickListener {
            dismiss()
            confirm()
        }
    }

    fun setCurrentState(time: Int) {

    }

    private fun confirm() {
        // selectedItem is the raw list entry, so "0" is posted for the immediate choice.
        val second = binding.second.selectedItem.toString()
        LiveDataBus.with("power.with.card.delay.execute.time").postValue(second)
        if (requireActivity() is SelectActionActivity) requireActivity().finish()
    }
}
