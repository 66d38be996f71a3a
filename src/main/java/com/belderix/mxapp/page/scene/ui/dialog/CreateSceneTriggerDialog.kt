/*
 * A DialogFragment with two rows that sits at the bottom of the screen. Each row is built with the
 * row view's chained startIcon, startContent and startDesc calls and finished by implement. Both
 * rows go through open, which first closes the dialog and then routes to the chosen picker with
 * sceneType. Callers set sceneType with setSceneType before showing; otherwise it stays
 * cloud_auto_tca.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogChooseConditionBinding

/**
 * Asks what starts an automation: a device's state, which opens the device picker, or a time, which opens the
 * timer; both for the automation's scene type, and both answer the automation page.
 */
class CreateSceneTriggerDialog : BaseDialogFragment() {

    private lateinit var binding: DialogChooseConditionBinding
    /**
     * Not saved with the state, so a recreated dialog goes back to this default.
     */
    private var sceneType = "cloud_auto_tca"

    fun setSceneType(type: String) {
        sceneType = type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before the content is inflated, so the dialog shows no title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChooseConditionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // The root gets a shape drawn in the global_background_forth colour.
        binding.root.background = generateShape(requireContext().getColor(R.color.global_background_forth), 20)
        binding.stateChange.startIcon(R.drawable.ic_device_state_changed).trimStartIconMeasure(dp2px(24))
            .startContent(getString(R.string.mx_scene_eg_device))
            .startDesc(getString(R.string.mx_scene_eg_device_des)).implement()
        binding.time.startIcon(R.drawable.ic_time).trimStartIconMeasure(dp2px(24))
            .startContent(getString(R.string.mx_scene_eg_time))
            .startDesc(getString(R.string.mx_scene_eg_time_des)).implement()
        binding.stateChange.setOnClickListener { open("/page/scene/DeviceListActivity") }
        binding.time.setOnClickListener { open("/page/scene/TimerActivity") }
    }

    private fun open(path: String) {
        // Dismissed first, so the dialog is not left behind when the new page opens.
        dismiss()
        MxRouter.build(path).withString("sceneType", sceneType).navigation(requireContext())
    }
}
