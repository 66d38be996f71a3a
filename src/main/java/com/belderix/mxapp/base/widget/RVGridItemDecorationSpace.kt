/*
 * Splits hor across the columns so every gap has the same width, and adds ver above every row but
 * the first.
 */
package com.belderix.mxapp.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** hor px between the columns and ver px between the rows of a grid. */
class RVGridItemDecorationSpace(private val hor: Int, private val ver: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        // For example, with 3 columns and hor 30, the lefts are 0, 10, 20 and the rights are 20,
        // 10, 0, so each gap adds to 30; each item counts as one column.
        val column = position % spanCount
        outRect.left = column * hor / spanCount
        outRect.right = hor - (column + 1) * hor / spanCount
        if (position >= spanCount) outRect.top = ver
    }
}
