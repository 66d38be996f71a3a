/*
 * Lets the user pick a time of day and a repeat mode, turns them into a five-field cron string
 * (minute, hour, day, month, weekday) and opens the auto-scene creation screen with it. onInit
 * reads the scene type from the intent first, because initView uses it to decide whether the
 * repeat section is shown. initData then selects the current time and the everyday mode. On
 * confirm, the wheel positions supply the minute and hour, and the checked radio button supplies
 * the weekday field. For custom mode, the week adapter's selection supplies it instead. The
 * activity then navigates on and finishes.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseWeekAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityTimerBinding
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 *定时器
 */
class SceneTimerActivity : MXBusinessActivity<ActivityTimerBinding>() {
    /**
     * Replaced by the "sceneType" extra when present, and forwarded unchanged to the next screen.
     */
    private var mSceneType = "cloud_auto_tca"
    /**
     * Lazy, so the week labels are read from resources only once the activity is running.
     */
    private val weekAdapter: ChooseWeekAdapter by lazy {
        ChooseWeekAdapter(resources.getStringArray(R.array.scene_week))
    }

    override fun getLayoutBinding(): ActivityTimerBinding =
        ActivityTimerBinding.inflate(layoutInflater)

    /**
     * Order matters: initView depends on mSceneType, and initData selects positions and checks a
     * radio button that initView has already configured.
     */
    override fun onInit() {
        intent.getStringExtra("sceneType")?.let {
            mSceneType = it
        }
        initView()
        initData()
    }

    private fun initView() {
        val hourList = mutableListOf<String>()
        // The lists start at 00, so a wheel position equals its numeric value; confirm relies on
        // this when it reads selectedPosition.
        for (i in 0..23) {
            hourList.add(String.format(Locale.CHINA, "%02d", i))
        }
        binding.hour.apply {
            isCyclic = true
            isSoundEffect = true
            isShowCurtain = true
            isShowDivider = true
            isCurved = false
            data = hourList
        }

        val minuteList = mutableListOf<String>()
        for (i in 0..59) {
            minuteList.add(String.format(Locale.CHINA, "%02d", i))
        }
        binding.minute.apply {
            isCyclic = true
            isSoundEffect = true
            isShowCurtain = true
            isShowDivider = true
            isCurved = false
            data = minuteList
        }

        // Only the repeat UI is hidden for gateway scenes; initData still checks everyday, so
        // confirm produces a weekday field of "* * *" for them.
        if (mSceneType == "gateway_auto") {
            binding.tvRepeat.visibility = View.GONE
            binding.layoutRepeat.visibility = View.GONE
        } else {
            // Colours the checked option with the app colour and the rest with the primary text
            // colour; only the custom option also shows or hides the weekday list.
            binding.rgRepetitionMode.setOnCheckedChangeListener { group, checkedId ->
                val noCheckColor = ContextCompat.getColor(this,R.color.global_primary_text_color)
                val hasCheckedColor =
                    ContextCompat.getColor(this, AppConfigManager.getAppColorRes())
                binding.repeatOnce.setTextColor(if (R.id.repeat_once == checkedId) hasCheckedColor else noCheckColor)
                binding.repeatEveryday.setTextColor(if (R.id.repeat_everyday == checkedId) hasCheckedColor else noCheckColor)
                binding.repeatWorkday.setTextColor(if (R.id.repeat_workday == checkedId) hasCheckedColor else noCheckColor)
                binding.repeatWeekend.setTextColor(if (R.id.repeat_weekend == checkedId) hasCheckedColor else noCheckColor)
                if (checkedId == R.id.repeat_custom) {
                    binding.rvCustomWeek.visibility = View.VISIBLE
                    binding.repeatCustom.setTextColor(hasCheckedColor)
                } else {
                    binding.rvCustomWeek.visibility = View.GONE
                    binding.repeatCustom.setTextColor(noCheckColor)
                }

            }
            binding.rvCustomWeek.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.rvCustomWeek.addItemDecoration(
                RVLinearItemDecorationSpace(
                    16.dp2px(),
                    0
                )
            )
            binding.rvCustomWeek.adapter = weekAdapter


        }
        binding.toolbar.left { finish() }
        binding.btnConfirm.setBtnBackgroundColor(ContextCompat.getColor(this, AppConfigManager.getAppColorRes()))
        binding.btnConfirm.setOnClickListener {
            // Once and everyday produce the same weekday field, so this flag is the only thing
            // that tells them apart downstream.
            var once = false
            val week: String = when (binding.rgRepetitionMode.checkedRadioButtonId) {
                R.id.repeat_once -> {
                    once = true
                    "* * *"
                }
                R.id.repeat_everyday -> {
                    "* * *"
                }
                // Standard cron weekday numbering, where 0 is Sunday: workdays are 1 to 5, and the
                // weekend is 0 and 6.
                R.id.repeat_workday -> {
                    "* * 1,2,3,4,5"
                }
                R.id.repeat_weekend -> {
                    "* * 0,6"
                }
                R.id.repeat_custom -> {
                    // no days or all seven days selected means every day
                    if (weekAdapter.getSelectedWeeks().size == 0 || weekAdapter.getSelectedWeeks().size == 7) {
                        "* * *"
                    } else {
                        // Sorting gives a stable ascending field, e.g. selections 5, 1, 3 become
                        // "* * 1,3,5".
                        val selectedWeeks = weekAdapter.getSelectedWeeks()
                        selectedWeeks.sort()
                        "* * ${selectedWeeks.joinToString(",")}"
                    }
                }
                else -> {
                    "* * "
                }
            }
            // The positions are the values themselves, since both lists begin at 00.
            val hour = binding.hour.selectedPosition
            val minute = binding.minute.selectedPosition
            // Cron puts the minute first; e.g. 7:05 with everyday gives "05 07 * * *".
            val cronStr = "${String.format(Locale.CHINA, "%02d", minute)} ${
                String.format(
                    Locale.CHINA,
                    "%02d",
                    hour
                )
            } $week"
            // The default time zone id is sent alongside, so the receiver can read the hour and
            // minute in the device's own zone.
            Messenger.navigation(
                MxRouter.build("/page/scene/CreateAutoSceneActivity").withString("sceneType", mSceneType).withParcelable(
                    "scene.params.bean", ParamsBean(
                        cron = cronStr,
                        timezoneid = TimeZone.getDefault().id,
                        once = once
                    )
                ), this
            )
            // Closes the picker so that going back from the creation screen skips it.
            finish()
        }
    }

    private fun initData() {
        val calendar = Calendar.getInstance()
        // The current local time is used, which matches the default time zone sent on confirm.
        binding.hour.setSelectedPosition(calendar[Calendar.HOUR_OF_DAY])
        binding.minute.setSelectedPosition(calendar[Calendar.MINUTE])
        // Checking everyday fires the listener from initView when it is registered, which sets the
        // initial label colours.
        binding.rgRepetitionMode.check(R.id.repeat_everyday)
    }


}
