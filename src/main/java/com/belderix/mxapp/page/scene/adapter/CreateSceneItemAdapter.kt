/*
 * Gives subclasses one shared binder that turns an ItemsBean into a title and a description,
 * chosen by its uri. Timers show the time from the cron plus either "once" or the repeat days.
 * Push messages show their text and delays show delay_time. Scene switches show the scene name
 * with on or off, and one-click actions show only the scene name. Any other uri shows the item's
 * name with a description of its properties. Items whose valid is false are drawn at half alpha.
 */
package com.belderix.mxapp.page.scene.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.utils.SceneManager
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * The lists of a scene's triggers, conditions and actions (ItemsBean): each item shows as a CreateSceneItemView
 * row, what it acts on above what it does; an item whose device is gone (valid false) shows faded.
 */
abstract class CreateSceneItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected fun bindItem(view: CreateSceneItemView, item: ItemsBean) {
        val context = view.context
        val params = item.params
        val (title, desc) = when (item.uri) {
            "mx/trigger/timer", "mx/condition/timer" -> {
                // The cron is split on single spaces. Field 1 then field 0 are passed to
                // formatTime, and the last field is the repeat, for example "30 7 * * 1,2" gives
                // formatTime(7, 30) and repeat "1,2".
                val cron = params.cron.orEmpty().split(" ")
                // With fewer than two fields the time text is left empty. A field that is not a
                // number makes toInt throw NumberFormatException.
                val time = if (cron.size < 2) "" else SceneManager.formatTime(cron[1].toInt(), cron[0].toInt())
                val week = if (params.once == true) context.getString(R.string.mx_execute_once)
                else SceneManager.formatTimerWeek(context, item.timerRepeat ?: cron.last())
                context.getString(R.string.mx_scene_timer) to "$time $week"
            }
            "mx/action/message/push" -> context.getString(R.string.mx_send_notification) to params.message.orEmpty()
            "mx/action/time/delay" ->
                context.getString(R.string.mx_scene_action_delay) to context.getString(R.string.mx_delay_value_des, "${params.delay_time}")
            "mx/action/scene/switch" ->
                (params.scene_name ?: params.name).orEmpty() to context.getString(if (params.switch == true) R.string.mx_on else R.string.mx_off)
            "mx/action/oneclick/do" -> (params.scene_name ?: params.name).orEmpty() to ""
            else -> params.name.orEmpty() to SceneActionTools.getDescFromProperties(params.propertys).toString()
        }
        view.startContent(title).startDesc(desc).implement()
        // valid null counts as valid; only an explicit false fades the row.
        view.alpha = if (params.valid == false) 0.5f else 1f
    }
}
