/*
 * Inflates its row layout into itself, finds the title, description, red point and end icon, and
 * sets the title from app:title; the setters return the view so calls can be chained.
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belderix.mxapp.base.R

/** A row with its name (app:title), a description, a red point for news and an end arrow. */
class NotifyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView: TextView
    private val describeView: TextView
    private val redPoint: View
    private val endIcon: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notify_item, this, true)
        titleView = requireViewById(R.id.notify_item_title)
        describeView = requireViewById(R.id.notify_item_describe)
        redPoint = requireViewById(R.id.notify_item_red_point)
        endIcon = requireViewById(R.id.notify_item_end_icon)
        val a = context.obtainStyledAttributes(attrs, R.styleable.NotifyItemView)
        // Without app:title, getString gives null, which leaves the title empty.
        titleView.text = a.getString(R.styleable.NotifyItemView_title)
        a.recycle()
    }

    fun setDescribeText(text: String): NotifyItemView = apply { describeView.text = text }

    fun getDescribeText(): String = describeView.text.toString()

    /**
     * Hidden as GONE, so the point takes no room when it is off.
     */
    fun setShowRedPoint(show: Boolean): NotifyItemView = apply { redPoint.visibility = if (show) View.VISIBLE else View.GONE }

    /**
     * Nothing in this class shows the icon again once it is gone.
     */
    fun setEndIconGone(): NotifyItemView = apply { endIcon.visibility = View.GONE }
}
