package com.belderix.mxapp.scene.util

import androidx.annotation.StringRes
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.scene.consts.SceneConstants

/**
 * Texts that describe what scenes do.
 */
object SceneActionTools {

    /**
     * What the actions do, in one line: doRes (a text with one %s) around the names of the devices, groups and
     * scenes they act on, with notificationRes for a push message; "" when there is nothing to name.
     */
    fun getDescFromActions2(actions: List<ItemsBean>, @StringRes doRes: Int, @StringRes notificationRes: Int): String {
        val context = MXBusinessApplication.mxBusinessApp
        val names = actions.mapNotNull {
            when (it.uri) {
                SceneConstants.URI_ACTION_NOTIFICATION -> context.getString(notificationRes)
                SceneConstants.URI_ACTION_ONE_KEY, SceneConstants.URI_ACTION_SWITCH_AUTO_SCENE ->
                    it.params.scene_name ?: it.params.name
                else -> it.params.name
            }
        }.distinct()
        return if (names.isEmpty()) "" else context.getString(doRes, names.joinToString(", "))
    }
}
