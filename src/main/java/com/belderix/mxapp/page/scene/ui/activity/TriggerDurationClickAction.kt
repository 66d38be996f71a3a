/*
 * Sets or clears the duration on a trigger's duration property, then refreshes that trigger's row
 * at the given position in the activity's trigger adapter. When adding, it opens a time picker and
 * writes the duration only once the user completes it. When removing, it sets the duration to null
 * at once.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.ui.dialog.ChooseTimeDialog

private class TriggerDurationClickAction(
    private val isAddDuration: Boolean,
    private val durationProp: PropertyBean,
    private val activity: SceneAutoInfoActivity,
    private val position: Int,
) : () -> Unit {
    override fun invoke() {
        if (isAddDuration) {
            val dialog = ChooseTimeDialog()
            dialog.setTimeViewData(activity.getString(R.string.mx_continued_duration))
            dialog.setCompleteListener { h, m, s ->
                // hours, minutes and seconds to milliseconds
                val ms = (h * 60 * 60 + m * 60 + s) * 1000
                // A zero total such as 0h 0m 0s leaves the old duration and row as they were,
                // while 1h 2m 3s gives 3,723,000 ms.
                if (ms > 0) {
                    durationProp.duration = ms
                    activity.triggerAdapter.notifyItemChanged(position)
                }
            }
            dialog.show(activity.supportFragmentManager, "ChooseTimeDialog")
        } else {
            durationProp.duration = null
            activity.triggerAdapter.notifyItemChanged(position)
        }
    }
}
