/*
 * Callback for moving an adapter item from one position to another.
 */
package com.belderix.mxapp.base.widget

/** An adapter whose items can be dragged to a new place (see SimpleItemTouchHelperCallback). */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
