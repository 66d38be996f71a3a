/*
 * Rows come from list, plus one add row at the end while showAdd is on; view type 0 is an item row
 * and 1 the add row, decided by whether the position lies past the list. The add row's text
 * follows the page type, and every tap reports the position read at tap time. setData and
 * removeData set showAdd, addData leaves it as it is, and every change redraws all rows.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView

/**
 * A list of the automation and one-click scene pages (type 0 triggers, 1 conditions, 2 actions): a row per item,
 * which a tap opens (onClickItem) and whose delete mark offers to remove it (onMore; no mark while hideItemEdit),
 * and below them the add row (onClickAdd) while the list takes more (setData's and removeData's showAdd).
 */
class SceneInfoListAdapter(
    private val type: Int,
    private val onClickItem: (Int) -> Unit,
    private val onClickAdd: () -> Unit,
    private val onMore: (Int) -> Unit
) : CreateSceneItemAdapter() {

    private val list = ArrayList<ItemsBean>()
    private var showAdd = true

    /**
     * The JvmName keeps this getter from clashing on the JVM with getItems, which returns the same
     * list.
     */
    val items: ArrayList<ItemsBean>
        @JvmName("itemList") get() = list

    fun getItems(): ArrayList<ItemsBean> = list

    fun setData(data: List<ItemsBean>?, showAdd: Boolean = true) {
        list.clear()
        // A null list leaves no item rows, only the add row while showAdd is on.
        data?.let { list.addAll(it) }
        this.showAdd = showAdd
        notifyDataSetChanged()
    }

    fun addData(item: ItemsBean) = addData(listOf(item))

    fun addData(data: List<ItemsBean>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Leaving out showAdd keeps its current value; a position outside the list makes removeAt
     * throw.
     */
    fun removeData(position: Int, showAdd: Boolean = this.showAdd) {
        list.removeAt(position)
        this.showAdd = showAdd
        notifyDataSetChanged()
    }

    /**
     * Three items with showAdd on give four rows, the fourth being the add row.
     */
    override fun getItemCount() = list.size + if (showAdd) 1 else 0

    override fun getItemViewType(position: Int) = if (position < list.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_scene_info else R.layout.item_scene_info_add
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position >= list.size) {
            // Any type other than 0 and 1 gets the action text.
            view.findViewById<TextView>(R.id.tv_add)!!.setText(
                when (type) {
                    0 -> R.string.mx_scene_trigger_add
                    1 -> R.string.mx_scene_condition_select
                    else -> R.string.mx_scene_action_select
                }
            )
            view.setOnClickListener { onClickAdd() }
            return
        }
        val item = list[position]
        // bindItem, inherited from CreateSceneItemAdapter, fills the row's item view.
        bindItem(view.findViewById<CreateSceneItemView>(R.id.item)!!, item)
        view.findViewById<CreateSceneItemView>(R.id.item)!!.setOnClickListener { onClickItem(holder.bindingAdapterPosition) }
        view.findViewById<View>(R.id.more)!!.apply {
            isVisible = !item.hideItemEdit
            setOnClickListener { onMore(holder.bindingAdapterPosition) }
        }
    }
}
