/*
 * Puts space before every item except the first: on the top for vertical lists, or on the left for
 * horizontal ones.
 */
package com.belderix.mxapp.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** space px between the items of a linear list, along orientation (LinearLayoutManager.VERTICAL or HORIZONTAL). */
class RVLinearItemDecorationSpace(
    private val space: Int,
    private val orientation: Int = LinearLayoutManager.VERTICAL
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the first adapter position is skipped, so n items get n - 1 gaps.
        if (parent.getChildAdapterPosition(view) == 0) return
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.left = space else outRect.top = space
    }
}
