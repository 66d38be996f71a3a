/*
 * A DialogFragment around a 24-hour TimePicker whose confirm button routes the picked time one of
 * three ways. Callers set the title and the listener before showing the dialog. The listener is
 * not saved with the state, so hadListener records that one existed; after recreation it keeps
 * confirm from falling through to the other routes. dialogType is restored the same way, so a
 * recreated dialog keeps its route.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.page.scene.databinding.DialogChooseTimeBinding
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import java.util.Locale
import java.util.TimeZone

/**
 * Asks for a time of day (hour and minute; arguments "hour" and "minute" preset it). The time goes to the complete
 * listener when one is set; else, opened with type 10 to change the timer at argument "position", it is the fragment
 * result REQUEST_KEY (position, hour, minute); else it is a timer condition ("mm HH * * *") for the automation page,
 * and the action picker it was opened from closes.
 */
class ChooseTimeDialog(private val type: Int = -1) : BaseDialogFragment() {

    companion object {
        const val REQUEST_KEY = "ChooseTimeDialog"
    }

    private lateinit var binding: DialogChooseTimeBinding
    private var title: String? = null
    private var completeListener: ((Int, Int, Int) -> Unit)? = null
    private var dialogType = type
    private var hadListener = false

    /** The title that says what the time is for. */
    fun setTimeViewData(title: String) {
        this.title = title
    }

    fun setCompleteListener(listener: (hour: Int, minute: Int, second: Int) -> Unit) {
        completeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogChooseTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", dialogType)
        outState.putBoolean("hadListener", hadListener || completeListener != null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            // A recreated fragment is built through the no-argument constructor with the default
            // type -1, so the saved value is what keeps the route.
            dialogType = it.getInt("type", type)
            hadListener = it.getBoolean("hadListener")
        }
        // title is only set before showing; after recreation it is null and no title appears.
        title?.let { dialog?.setTitle(it) }
        binding.timePicker.setIs24HourView(true)
        arguments?.let {
            // Each field is preset only if the arguments hold it; otherwise the picker keeps its
            // own start time.
            if (it.containsKey("hour")) binding.timePicker.hour = it.getInt("hour")
            if (it.containsKey("minute")) binding.timePicker.minute = it.getInt("minute")
        }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            val hour = binding.timePicker.hour
            val minute = binding.timePicker.minute
            dismiss()
            val listener = completeListener
            when {
                // Seconds are always 0, since the picker has no seconds.
                listener != null -> listener(hour, minute, 0)
                // The listener was lost to recreation, so confirm only closes the dialog.
                hadListener -> Unit
                // position is stored as null when the dialog has no arguments.
                dialogType == 10 -> parentFragmentManager.setFragmentResult(
                    REQUEST_KEY, bundleOf("position" to arguments?.getInt("position"), "hour" to hour, "minute" to minute)
                )
                else -> {
                    // Cron fields come minute first, so 7:05 gives "05 07 * * *", which means
                    // every day at that time. Locale.ROOT keeps the digits ASCII.
                    val cron = String.format(Locale.ROOT, "%02d %02d * * *", minute, hour)
                    // The device's default time zone id is sent along with the cron.
                    MxRouter.build("/page/scene/CreateAutoSceneActivity")
                        .withParcelable("scene.params.bean", ParamsBean(cron = cron, timezoneid = TimeZone.getDefault().id))
                        .navigation(requireContext())
                    // Only a SelectActionActivity host is closed; any other host stays under the
                    // new page.
                    if (requireActivity() is SelectActionActivity) requireActivity().finish()
                }
            }
        }
    }
}
