/*
 * A dialog that offers two kinds of scene condition: a device state and a time. Tapping either row
 * closes this dialog and opens the matching next dialog on the parent fragment manager. The
 * device-state path passes on the list stored by setChosenAction, which is read only when the row
 * is tapped. Call setTimeItemEnable before the view is created, because initView reads it once to
 * decide whether the time row gets a click listener or is only dimmed.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogChooseConditionBinding

class ChooseConditionDialog : BaseDialogFragment() {

    private lateinit var binding: DialogChooseConditionBinding
    /**
     * Holds a copy of the caller's items, so later changes to the caller's list do not show up
     * here.
     */
    private val chosenActionList = ArrayList<ItemsBean>()
    /**
     * Read only in initView, so changing it after the view exists has no effect.
     */
    private var timeItemEnable = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // attachToRoot is false because the dialog's window attaches the returned root itself.
        binding = DialogChooseConditionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rounded background is painted in code onto the inflated root.
        binding.root.background = generateShape(
            requireContext().getColor(R.color.global_background_forth),
            cornerRadius = 20
        )

        initView()
    }

    private fun initView() {
        // 设备状态
        binding.stateChange.startIcon(R.drawable.ic_device_state_changed)
            .trimStartIconMeasure(dp2px(24))
            .startContent(getString(R.string.mx_scene_eg_device))
            .startDesc(getString(R.string.mx_scene_eg_device_des))
            .implement()
        // Dismisses first, then opens the next dialog on parentFragmentManager, so the new dialog
        // is not hosted by the one being closed.
        binding.stateChange.setOnClickListener {
            // 选择设备状态
            dismiss()
            val dialog = DeviceListDialog("cloud_auto",3)
            dialog.setChosenAction(chosenActionList)
            dialog.show(parentFragmentManager,"DeviceListDialog")
        }

        // 时间
        binding.time.startIcon(R.drawable.ic_time)
            .trimStartIconMeasure(dp2px(24))
            .startContent(getString(R.string.mx_scene_eg_time))
            .startDesc(getString(R.string.mx_scene_eg_time_des))
            .implement()

        if (timeItemEnable) {
            binding.time.setOnClickListener {
                // 时间
                dismiss()
                ChooseTimeDialog(3).show(parentFragmentManager, "ChooseTimeDialog")
            }
        } else {
            // The disabled row gets no listener, so taps do nothing; it is only drawn at 60%
            // opacity.
            binding.time.alpha = 0.6f
        }

    }

    fun setTimeItemEnable(enable: Boolean) {
        timeItemEnable = enable
    }

    /**
     * Returns this so it can be chained before show().
     */
    fun setChosenAction(actions: ArrayList<ItemsBean>): ChooseConditionDialog {
        chosenActionList.clear()
        chosenActionList.addAll(actions)
        return this
    }
}
