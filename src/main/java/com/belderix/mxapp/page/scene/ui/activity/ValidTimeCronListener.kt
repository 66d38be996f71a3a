/*
 * Wraps a cron string and a default flag into a ParamsBean for the activity's parseValidTimeParam.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ParamsBean

import java.util.TimeZone

private class ValidTimeCronListener(
    private val activity: SceneAutoInfoActivity,
) : (Boolean, String) -> Unit {
    override fun invoke(isDefault: Boolean, cron: String) {
        // The zone ID is read on each call, so it follows the device's current setting.
        val zone = TimeZone.getDefault().id
        activity.parseValidTimeParam(ParamsBean(cron = cron, timezoneid = zone, isAlways = isDefault))
    }
}
