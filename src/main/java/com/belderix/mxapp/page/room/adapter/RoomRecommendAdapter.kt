/*
 * Fills a plain ViewGroup with one rounded TextView per recommended room rather than acting as a
 * RecyclerView adapter; each call to setData rebuilds the views from scratch.
 */
package com.belderix.mxapp.page.room.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belderix.lib.api.room.bean.RoomRecommendBean
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.room.R

/** The room names that the cloud suggests, one tag each in a flowing layout; a tap hands on the name. */
class RoomRecommendAdapter {

    /**
     * Read at tap time, so a listener set after setData still gets the taps; with none set a tap
     * does nothing.
     */
    private var itemClickListener: ((RoomRecommendBean, Int) -> Unit)? = null

    fun setItemClickListener(listener: (RoomRecommendBean, Int) -> Unit) {
        itemClickListener = listener
    }

    /** Shows list in layout, in place of what it showed. */
    fun setData(layout: ViewGroup, list: List<RoomRecommendBean>) {
        layout.removeAllViews()
        list.forEach { bean ->
            layout.addView(TextView(layout.context).apply {
                text = bean.name
                setPadding(dp2px(12), dp2px(6), dp2px(12), dp2px(6))
                background = generateShape(ContextCompat.getColor(context, R.color.global_background_second), dp2px(14))
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(0, 0, dp2px(8), dp2px(8)) }
                // The second argument is the bean's hashCode, not its index in the list.
                setOnClickListener { itemClickListener?.invoke(bean, bean.hashCode()) }
            })
        }
    }
}
