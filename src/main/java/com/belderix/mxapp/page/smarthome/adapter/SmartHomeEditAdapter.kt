/*
 * Shows the home page's sections (rooms, shared devices, favorite devices, favorite scenes) as
 * rows in a RecyclerView that can be reordered and, except for the shared row, tapped. A caller
 * fills the list with setData, sets callbacks with setItemClick and setSortListener, and reads the
 * new order back through getData or data. onItemMove, called through ItemTouchHelperAdapter, swaps
 * two entries and then fires the reorder callback. With isNotDisplayArea set, every row is static,
 * with no drag handle and no click action.
 */
package com.belderix.mxapp.page.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib.api.smart_home.bean.SmartHomeEditItemBean
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.page.smarthome.R
import com.belderix.mxapp.page.smarthome.databinding.ItemSmarthomeEditBinding
import java.util.Collections

/**
 * Function: 排序式管理首页的区域、共享设备、收藏设备、收藏场景
 */
class SmartHomeEditAdapter(private val isNotDisplayArea: Boolean = false) : BaseAdapter<ItemSmarthomeEditBinding>(),
    ItemTouchHelperAdapter {
    /**
     * Backing list for every method here; getData and data return this same instance, so changes
     * made through them are not shown until the caller notifies the adapter.
     */
    private val listData = mutableListOf<SmartHomeEditItemBean>()
    private var mItemClick: ((Int) -> Unit)? = null
    fun setItemClick(click: (Int) -> Unit) {
        mItemClick = click
    }

    private var sortChangeListener: (() -> Unit)? = null
    fun setSortListener(listener: () -> Unit) {
        sortChangeListener = listener
    }

    /**
     * Replaces the whole list and redraws every row; an empty list leaves no rows.
     */
    fun setData(list: List<SmartHomeEditItemBean>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun getData(): MutableList<SmartHomeEditItemBean> {
        return listData
    }

    /**
     * JvmName keeps this getter from clashing on the JVM with getData(), which would otherwise
     * have the same compiled name.
     */
    val data: MutableList<SmartHomeEditItemBean> @JvmName("dataList") get() = listData

    /**
     * Values of SmartHomeEditItemBean.type that onBindViewHolder matches to choose a row's title.
     */
    companion object {
        //首页的常量-room/shared/scene/device
        const val ROOM = "room"
        const val SHARED = "share"
        const val FAVORITE_SCENE = "scene"
        const val FAVORITE_DEVICE = "device"
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Collections.swap exchanges the two entries, which equals a move only when the positions
        // are adjacent, e.g. 2 and 3; it throws IndexOutOfBoundsException if either is outside the
        // list.
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition) //注意这里的fromPosition和toPosition方向不对可能导致拖动回不到最初位置
        // Fired once per move, so a caller sees every step, not just the final order.
        sortChangeListener?.invoke()
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemSmarthomeEditBinding {
        return ItemSmarthomeEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSmarthomeEditBinding>, position: Int) {
        val bean = listData[position]
        val context = holder.itemView.context
        // Only room rows show their own name; the other three known types use fixed string
        // resources, and any unknown type falls back to the name.
        holder.binding.tvTitle.text = when (bean.type) {
            ROOM -> bean.name
            SHARED -> context.getString(R.string.mx_shared_device)
            FAVORITE_DEVICE -> context.getString(R.string.mx_device_favorite)
            FAVORITE_SCENE -> context.getString(R.string.mx_scene_favorite)
            else -> bean.name
        }
        // Holders are reused, so each branch sets or clears the listener and the views it touches;
        // otherwise a row could keep the click action of one bound earlier.
        if (isNotDisplayArea) {
            holder.binding.ivDrag.visibility = View.GONE
            holder.itemView.setOnClickListener(null)
            holder.binding.tvDesc.text = context.getString(R.string.mx_area_no_device)
            holder.binding.ivEnter.visibility = View.GONE
        } else {
            if (bean.type == SHARED) {
                holder.itemView.setOnClickListener(null)
                holder.binding.tvDesc.text = null
                holder.binding.tvDesc.visibility = View.GONE
                holder.binding.ivEnter.visibility = View.GONE
            } else {
                holder.itemView.setOnClickListener {
                    // Read at click time, so a row that has since moved reports its current index;
                    // NO_POSITION is dropped.
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) mItemClick?.invoke(pos)
                }
                holder.binding.tvDesc.text = context.getString(R.string.mx_click_enter)
                holder.binding.tvDesc.visibility = View.VISIBLE
                holder.binding.ivEnter.visibility = View.VISIBLE
            }
        }
    }

}
