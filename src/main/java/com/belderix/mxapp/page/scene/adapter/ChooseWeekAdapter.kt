/*
 * Draws one 36 dp TextView button per entry of weeks and keeps the picked day numbers in a sorted
 * set. Because the set is sorted, getSelectedWeeks returns the days in ascending order whatever
 * order they were tapped in. A tap toggles one day and redraws only that button. setSelectedWeeks
 * replaces the whole set and redraws everything. Picked days get the app colour as background with
 * the second background colour as text. Other days get the divider colour with primary text.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R

/**
 * The days of the week to pick, one button each, in the order of weeks: a day's position is its number in a cron
 * (0 = Sunday). A tap picks or drops the day.
 */
class ChooseWeekAdapter(private val weeks: Array<String>) : RecyclerView.Adapter<ChooseWeekAdapter.Holder>() {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    /**
     * A sorted set keeps the days unique and ordered, for example taps on 5, 1, 3 give [1, 3, 5].
     */
    private val selected = sortedSetOf<Int>()

    /** The picked days' numbers, as a new list. */
    fun getSelectedWeeks(): MutableList<Int> = selected.toMutableList()

    /** Picks the given days (numbers 0-6) instead of the ones picked before. */
    fun setSelectedWeeks(days: Collection<Int>) {
        selected.clear()
        /**
         * Numbers outside weeks' indices are dropped. Example with seven names: [1, 3, 9, -1, 3]
         * leaves {1, 3}.
         */
        selected.addAll(days.filter { it in weeks.indices })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(dp2px(36), dp2px(36))
        })

    override fun getItemCount(): Int = weeks.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val context = holder.view.context
        val picked = position in selected
        holder.view.text = weeks[position]
        holder.view.isSelected = picked
        holder.view.setTextColor(ContextCompat.getColor(context, if (picked) R.color.global_background_second else R.color.global_primary_text_color))
        holder.view.background = generateShape(
            ContextCompat.getColor(context, if (picked) AppConfigManager.appColorRes else R.color.global_dividers_color), 18.dp2px()
        )
        holder.view.setOnClickListener {
            // remove returns false when the day was not picked, so this one line drops a picked
            // day or else adds it.
            if (!selected.remove(position)) selected.add(position)
            // Only this button changes, because a tap affects no other day.
            notifyItemChanged(position)
        }
    }
}
