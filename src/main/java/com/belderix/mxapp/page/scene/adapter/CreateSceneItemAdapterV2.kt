/*
 * Keeps a scene's items in a public list and draws them through the parent's bindItem, always with
 * at least one row. When items is empty, row 0 is an add row: its tap goes to emptyClick and it
 * has no long press. removeData moves an item into deleteItems, which is only ever added to here;
 * setData replaces items but leaves deleteItems as it is. The click lambdas default to doing
 * nothing, so taps before a setter is called have no effect.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView

/**
 * A scene's items (for a page whose rows are of the given type): a tap goes to the item click, a long press to the
 * long click, and the empty list shows one add row ("+") that goes to the empty click. Items removed with removeData are kept in
 * deleteItems, so that their devices' rules can be written again.
 */
class CreateSceneItemAdapterV2(type: String) : CreateSceneItemAdapter() {

    val items = ArrayList<ItemsBean>()
    val deleteItems = ArrayList<ItemsBean>()
    private var itemClick: (ItemsBean) -> Unit = {}
    private var itemLongClick: (ItemsBean) -> Unit = {}
    private var emptyClick: () -> Unit = {}

    fun setItemClick(listener: (ItemsBean) -> Unit) {
        itemClick = listener
    }

    fun setItemLongClick(listener: (ItemsBean) -> Unit) {
        itemLongClick = listener
    }

    fun setEmptyClick(listener: () -> Unit) {
        emptyClick = listener
    }

    fun setData(list: List<ItemsBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(item: ItemsBean) {
        // No notify is sent here, so the new row shows only after a later notify or setData.
        items.add(item)
    }

    fun removeData(position: Int) {
        // removeAt throws IndexOutOfBoundsException for a position outside items, for example the
        // add row's position 0 when items is empty.
        deleteItems.add(items.removeAt(position))
        notifyDataSetChanged()
    }

    /**
     * Example: 0 items give 1 row (the add row); 3 items give 3 rows.
     */
    override fun getItemCount() = maxOf(items.size, 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(CreateSceneItemView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as CreateSceneItemView
        val item = items.getOrNull(position)
        if (item == null) {
            view.startContent("+").startDesc("").implement()
            view.setOnClickListener { emptyClick() }
            // Views are recycled, so the add row clears any long press left over from an item row
            // that used the same view.
            view.setOnLongClickListener(null)
        } else {
            bindItem(view, item)
            view.setOnClickListener { itemClick(item) }
            // Returning true consumes the long press, so no click follows it.
            view.setOnLongClickListener { itemLongClick(item); true }
        }
    }
}
