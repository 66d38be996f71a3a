/*
 * Lists devices in a RecyclerView, mixed with section titles, for reordering favorite devices or
 * choosing devices to add or remove. Rows come from a list of Any: DataListTitleBean entries
 * become title rows, and all other entries are bound as DeviceBean. isFavorite picks the mode:
 * favorite rows show a remove button and a room name, other rows show an add button, and both
 * report through one callback. onItemMove swaps entries and then calls the reorder listener, and
 * the caller reads the order back with getData or data.
 */
package com.belderix.mxapp.page.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.page.smarthome.databinding.ItemSmarthomeEditDeviceBinding
import com.belderix.mxapp.page.smarthome.databinding.ItemSmarthomeEditTitleBinding
import java.util.Collections

/**
 * Function: 排序式管理首页的收藏设备
 */
class SmartHomeEditDeviceAdapter(private val isFavorite: Boolean = false) :
    RecyclerView.Adapter<SmartHomeEditDeviceAdapter.MultiViewHolder>(),
    ItemTouchHelperAdapter {
    /**
     * Holds only DataListTitleBean and DeviceBean; onBindViewHolder casts every non-title entry to
     * DeviceBean, so any other type throws ClassCastException on bind.
     */
    private val listData = mutableListOf<Any>()
    /**
     * Called with true to add and false to remove, plus the item's current position.
     */
    private var mItemEditClick: ((Boolean, Int) -> Unit)? = null
    fun setItemRemoveClick(click: (Boolean, Int) -> Unit) {
        mItemEditClick = click
    }

    private var sortChangeListener: (() -> Unit)? = null
    fun setSortListener(listener: () -> Unit) {
        sortChangeListener = listener
    }

    /**
     * Replaces all entries and redraws every row.
     */
    fun setData(list: List<Any>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so edits made through it need a notify call from the
     * caller.
     */
    fun getData(): MutableList<Any> {
        return listData
    }

    /**
     * Renamed on the JVM so its getter does not clash with getData().
     */
    val data: MutableList<Any> @JvmName("dataList") get() = listData

    companion object {
        private const val ITEM_VIEW_TYPE_TITLE = 0 // title数据类型
        private const val ITEM_VIEW_TYPE_DEVICE = 1 // device数据类型
    }

    /**
     * The swap equals a move only between adjacent positions, e.g. 4 and 5; the listener then runs
     * once for each step.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition) //注意这里的fromPosition和toPosition方向不对可能导致拖动回不到最初位置
        sortChangeListener?.invoke()
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the same values as ITEM_VIEW_TYPE_TITLE (0) and ITEM_VIEW_TYPE_DEVICE (1), which
        // onCreateViewHolder matches; any view type other than title gets the device layout.
        return if (listData[position] !is DataListTitleBean) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_TITLE -> MultiViewHolder(
                ItemSmarthomeEditTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> MultiViewHolder(
                ItemSmarthomeEditDeviceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        // The binding class chosen in onCreateViewHolder decides the branch, and the smart cast
        // gives access to that layout's views.
        when (holder.binding) {
            is ItemSmarthomeEditTitleBinding -> {
                val bean = listData[position] as DataListTitleBean
                holder.binding.tvTitle.text = bean.title
                holder.binding.ivEnter.visibility = View.GONE
            }
            is ItemSmarthomeEditDeviceBinding -> {
                val bean = listData[position] as DeviceBean
                if (isFavorite) {
                    holder.binding.ivRemove.setOnClickListener {
                        // Read when clicked, so the callback gets the row's current index after
                        // any moves; NO_POSITION is ignored.
                        val pos = holder.bindingAdapterPosition
                        if (pos != RecyclerView.NO_POSITION) mItemEditClick?.invoke(false, pos)
                    }
                    holder.binding.roomName.text = bean.roomName
                    // Hidden when the room name is null or empty, so "" gives GONE.
                    holder.binding.roomName.visibility =
                        if (bean.roomName?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    holder.binding.ivRemove.visibility = View.VISIBLE
                    holder.binding.ivEdit.visibility = View.VISIBLE
                } else {
                    holder.binding.ivAdd.setOnClickListener {
                        val pos = holder.bindingAdapterPosition
                        if (pos != RecyclerView.NO_POSITION) mItemEditClick?.invoke(true, pos)
                    }
                    holder.binding.roomName.visibility = View.GONE
                    holder.binding.ivRemove.visibility = View.GONE
                    holder.binding.ivAdd.visibility = View.VISIBLE
                }
                // A device_type of 1 draws the category group image and the name; any other value
                // draws the product image and the nickname, falling back to productName when the
                // nickname is empty.
                if (bean.device_type == 1) {//组合设备
                    val category_group_image = bean.category_group_image
                    holder.binding.deviceIcon.load(category_group_image)
                    holder.binding.deviceName.text = bean.name
                } else {//单个设备
                    holder.binding.deviceIcon.load(bean.productImage)
                    holder.binding.deviceName.text = bean.nickName.ifEmpty { bean.productName }
                }
            }
        }
    }


    /**
     * Wraps either binding type, and its root becomes the item view.
     */
    inner class MultiViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root)
}
