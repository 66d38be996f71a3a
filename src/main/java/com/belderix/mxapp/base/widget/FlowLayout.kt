/*
 * Measures children into rows and records each child's row in rows; onLayout then places them from
 * that list, so layout relies on the measure pass just before it. A new row starts when the next
 * child, margins included, would go past the width inside the padding. Changing maxLines requests
 * a new measure and layout.
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/** Lays its children out in rows, left to right, starting a new row when one is full; rows past maxLines are hidden. */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    var maxLines: Int = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    /** The row of each child, from the last measure; -1 for a child past maxLines. */
    private val rows = ArrayList<Int>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        rows.clear()
        var row = 0
        var x = 0
        var rowHeight = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Gone children still get an entry, so rows stays indexed by child position.
            if (child.visibility == View.GONE) {
                rows.add(-1)
                continue
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // The x > 0 check keeps a child wider than the row on a row of its own, instead of
            // opening an empty row before it.
            if (x > 0 && x + w > width) {
                row++
                height += rowHeight
                x = 0
                rowHeight = 0
            }
            // Once a row reaches maxLines, x stays 0 and every later child is hidden too. For
            // example, with width 300, children 120 wide and maxLines 1, the first two fit; the
            // third would end at 360, so it opens row 1 and is hidden, and the height is row 0's
            // alone.
            if (row >= maxLines) {
                rows.add(-1)
                continue
            }
            rows.add(row)
            x += w
            rowHeight = maxOf(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        height += rowHeight
        setMeasuredDimension(
            resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var row = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // getOrElse hides a child with no entry, such as one added since the last measure; a
            // hidden child gets an empty box at the origin.
            if (rows.getOrElse(i) { -1 } < 0) {
                child.layout(0, 0, 0, 0)
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            // Rows are walked in order, so a change of row moves y down by the tallest child of
            // the row before.
            if (rows[i] != row) {
                row = rows[i]
                y += rowHeight
                x = paddingLeft
                rowHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += child.measuredWidth + lp.leftMargin + lp.rightMargin
            rowHeight = maxOf(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun shouldDelayChildPressedState(): Boolean = false

}
