/*
 * Fills the offsets from the constructor values, with null counting as 0, and adds ver to the
 * bottom of every item except the last by adapter count.
 */
package com.belderix.mxapp.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around each item, in px: left, top, bottom and right on every item, and ver between two items (not
 * after the last one).
 */
class RVItemDecorationSpace(
    private val left: Int? = null,
    private val top: Int? = null,
    private val bottom: Int? = null,
    private val right: Int? = null,
    private val ver: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = left ?: 0
        outRect.top = top ?: 0
        outRect.right = right ?: 0
        val position = parent.getChildAdapterPosition(view)
        // For example, bottom 4 and ver 8 give 12 below middle items and 4 below the last; with no
        // adapter the count is 0, so only position -1 matches.
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.bottom = (bottom ?: 0) + if (ver != null && !last) ver else 0
    }
}
