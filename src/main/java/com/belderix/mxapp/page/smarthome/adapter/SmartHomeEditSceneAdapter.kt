/*
 * Shows scenes in a RecyclerView for reordering favorite scenes or choosing scenes to add or
 * remove. Each row uses the device row layout to show the scene's icon, optional tint colour and
 * name. isFavorite decides whether a row shows a remove button or an add button tinted with the
 * app colour, and both report through one callback, with true for add and false for remove.
 * Besides full replacement with setData, appendAndNotify and removeAndNotify change single rows,
 * and onItemMove swaps entries and then calls the reorder listener.
 */
package com.belderix.mxapp.page.smarthome.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.page.smarthome.databinding.ItemSmarthomeEditDeviceBinding
import java.util.Collections

/**
 * Function: 排序式管理首页的收藏场景
 */
class SmartHomeEditSceneAdapter(private val isFavorite: Boolean = false) :
    BaseAdapter<ItemSmarthomeEditDeviceBinding>(),
    ItemTouchHelperAdapter {
    /**
     * Live list returned by getData; every row position indexes into it.
     */
    private val listData = mutableListOf<SceneBean>()
    private var mItemEditClick: ((Boolean, Int) -> Unit)? = null
    fun setItemRemoveClick(click: (Boolean, Int) -> Unit) {
        mItemEditClick = click
    }

    private var sortChangeListener: (() -> Unit)? = null
    fun setSortListener(listener: () -> Unit) {
        sortChangeListener = listener
    }

    fun setData(list: List<SceneBean>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun getData(): MutableList<SceneBean> {
        return listData
    }

    /**
     * The new item sits at index size - 1; for example, with 3 items before the call, index 3 is
     * inserted and that one row is rebound.
     */
    fun appendAndNotify(sceneBean: SceneBean) {
        listData.add(sceneBean)
        notifyItemInserted(listData.size - 1)
        notifyItemRangeChanged(listData.size - 1, 1)
    }

    /**
     * removeAt throws IndexOutOfBoundsException for a position outside the list. After removal,
     * every following row is rebound so its bound position matches; e.g. removing index 1 from 5
     * items leaves 4 and rebinds indices 1 to 3.
     */
    fun removeAndNotify(removePos: Int) {
        listData.removeAt(removePos)
        notifyItemRemoved(removePos)
        notifyItemRangeChanged(removePos, listData.size - removePos)
    }

    /**
     * The swap equals a move only for adjacent positions; the listener runs once per step.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition) //注意这里的fromPosition和toPosition方向不对可能导致拖动回不到最初位置
        sortChangeListener?.invoke()
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemSmarthomeEditDeviceBinding {
        return ItemSmarthomeEditDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSmarthomeEditDeviceBinding>, position: Int) {
        val bean = listData[position]
        if (isFavorite) {
            holder.binding.ivRemove.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) mItemEditClick?.invoke(false, pos)
            }
            holder.binding.ivRemove.visibility = View.VISIBLE
            holder.binding.ivEdit.visibility = View.VISIBLE
        } else {
            holder.binding.ivAdd.setOnClickListener {
                // Reports the position captured at bind time; removeAndNotify rebinds the
                // following rows, so their captured positions shift with the removal.
                mItemEditClick?.invoke(true, position)
            }
            holder.binding.ivRemove.visibility = View.GONE
            holder.binding.ivAdd.visibility = View.VISIBLE
            // Tints the add icon with the colour resource that AppConfigManager.getAppColorRes
            // returns.
            holder.binding.ivAdd.setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    AppConfigManager.getAppColorRes()
                )
            )
        }
        holder.binding.deviceIcon.load(bean.icon_image)
        // icon_color holds the colour without '#'; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour string, and an empty value
        // skips tinting.
        if (bean.icon_color.isNotEmpty()) {
            val parseColor = Color.parseColor("#${bean.icon_color}")
            holder.binding.deviceIcon.imageTintList = ColorStateList.valueOf(parseColor)
        }
        holder.binding.deviceName.text = bean.name
    }
}
