/*
 * Keeps the times in two [hour, minute] arrays, start and end. read() fills them from the
 * arguments, and ask() changes them in place through a ChooseTimeDialog. The all-day switch only
 * hides the time rows; the arrays keep their values until confirm, which resets them to
 * 00:00–23:59 when the switch is on and then writes the range. setSceneType must be called before
 * the view is created, because it decides whether the repetition group shows.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseWeekAdapter
import com.belderix.mxapp.page.scene.databinding.DialogValidTimeIntervalBinding
import java.util.Locale

/**
 * Asks when an automation may run: all day or from a start to an end time, and on which days (once, every day,
 * workdays, the weekend or chosen days). It starts from the range in argument "corn" ("startM-endM startH-endH * *
 * days") and "isOnce", and gives the complete listener the new range in the same form and whether it is once. For
 * gateway automations only the times are asked.
 */
class ValidTimeRangeDialog : BaseDialogFragment() {

    private lateinit var binding: DialogValidTimeIntervalBinding
    private var sceneType = ""
    private var completeListener: ((String, Boolean) -> Unit)? = null
    /**
     * Index 0 is the hour and index 1 is the minute. The defaults are the all-day range.
     */
    private var start = intArrayOf(0, 0)
    private var end = intArrayOf(23, 59)
    private val weekAdapter by lazy { ChooseWeekAdapter(resources.getStringArray(R.array.scene_week)) }

    fun setSceneType(type: String) {
        sceneType = type
    }

    fun setCompleteListener(listener: (cron: String, once: Boolean) -> Unit) {
        completeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogValidTimeIntervalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        binding.rvCustomWeek.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvCustomWeek.adapter = weekAdapter
        // Set before read(), so the check() call in read on the custom button already shows the
        // week row.
        binding.rgRepetitionMode.setOnCheckedChangeListener { _, checkedId ->
            binding.rvCustomWeek.isVisible = checkedId == R.id.repeat_custom
        }
        // When false, the days field is always "*" and once is always false.
        val repeat = sceneType != "gateway_auto"
        binding.rgRepetitionMode.isVisible = repeat
        // With no arguments this is the all-day, every-day range, so the switch starts on.
        read(arguments?.getString("corn") ?: "0-59 0-23 * * *", arguments?.getBoolean("isOnce") ?: false)
        binding.switchAction.setOnClickListener { showTimes() }
        binding.startTime.setOnClickListener { ask(start) }
        binding.endTime.setOnClickListener { ask(end) }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setBtnBackgroundColor(ContextCompat.getColor(requireContext(), AppConfigManager.appColorRes))
        binding.btnConfirm.setOnClickListener {
            if (binding.switchAction.isChecked) {
                // The all-day switch overrides any times picked while it was off.
                start = intArrayOf(0, 0)
                end = intArrayOf(23, 59)
            }
            val once = repeat && binding.rgRepetitionMode.checkedRadioButtonId == R.id.repeat_once
            val days = if (!repeat) "*" else when (binding.rgRepetitionMode.checkedRadioButtonId) {
                R.id.repeat_workday -> "1,2,3,4,5"
                // In cron's day numbering, 0 and 6 are the weekend days.
                R.id.repeat_weekend -> "0,6"
                // Choosing no day, or all seven, falls back to "*" (every day). Days 1 and 3 give
                // "1,3".
                R.id.repeat_custom -> weekAdapter.getSelectedWeeks().takeIf { it.size in 1..6 }?.joinToString(",") ?: "*"
                else -> "*"
            }
            dismiss()
            // Minutes come first, then hours. Start 08:30 and end 22:45 on workdays give "30-45
            // 8-22 * * 1,2,3,4,5".
            completeListener?.invoke("${start[1]}-${end[1]} ${start[0]}-${end[0]} * * $days", once)
        }
    }

    private fun read(cron: String, once: Boolean) {
        // Needs at least two space-separated fields. The days are taken from the last field,
        // however many there are.
        val fields = cron.split(" ")
        // A field with no '-' gives one part, so its first and last values are the same. "30 8"
        // reads as 08:30 to 08:30.
        val minutes = fields[0].split("-")
        val hours = fields[1].split("-")
        start = intArrayOf(hours[0].toInt(), minutes[0].toInt())
        end = intArrayOf(hours.last().toInt(), minutes.last().toInt())
        // The switch is on only for exactly 00:00 to 23:59.
        binding.switchAction.isChecked = start.contentEquals(intArrayOf(0, 0)) && end.contentEquals(intArrayOf(23, 59))
        val days = fields.last()
        // Once wins over the days field. Any days text that doesn't match a preset is treated as
        // chosen days.
        binding.rgRepetitionMode.check(
            when {
                once -> R.id.repeat_once
                days == "*" -> R.id.repeat_everyday
                days == "1,2,3,4,5" -> R.id.repeat_workday
                days == "0,6" -> R.id.repeat_weekend
                else -> R.id.repeat_custom
            }
        )
        // Parts that aren't numbers are dropped instead of failing.
        if (days != "*") weekAdapter.setSelectedWeeks(days.split(",").mapNotNull { it.toIntOrNull() })
        showTimes()
    }

    private fun showTimes() {
        val range = !binding.switchAction.isChecked
        binding.startTime.isVisible = range
        binding.endTime.isVisible = range
        // Locale.ROOT keeps ASCII digits whatever the device language.
        binding.tvStartTime.text = String.format(Locale.ROOT, "%02d:%02d", start[0], start[1])
        binding.tvEndTime.text = String.format(Locale.ROOT, "%02d:%02d", end[0], end[1])
    }

    private fun ask(time: IntArray) {
        ChooseTimeDialog().apply {
            arguments = Bundle().apply {
                putInt("hour", time[0])
                putInt("minute", time[1])
            }
            // Writes into the array that was passed in, which is the current start or end, so
            // confirm sees the new time with no other bookkeeping.
            setCompleteListener { hour, minute, _ ->
                time[0] = hour
                time[1] = minute
                showTimes()
            }
        }.show(parentFragmentManager, "ChooseTimeDialog")
    }
}
