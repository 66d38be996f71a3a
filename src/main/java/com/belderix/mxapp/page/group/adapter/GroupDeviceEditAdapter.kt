/*
 * Shows GroupItemBean rows with image, name and room. When selectable, the choice lives in each
 * item's isSelect, which a tap flips before the row is redrawn. Callers read the choice back from
 * data.
 */
package com.belderix.mxapp.page.group.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.lib.api.group.bean.GroupItemBean
import com.belderix.mxapp.page.group.R

/** A group's devices with their rooms; selectable, a tap chooses a device or leaves it (isSelect). */
class GroupDeviceEditAdapter(private val selectable: Boolean = false) : RecyclerView.Adapter<GroupDeviceEditAdapter.Holder>() {

    /**
     * setData stores the list it is given, not a copy, so isSelect flips land in the caller's own
     * items.
     */
    var data: List<GroupItemBean> = mutableListOf()
        private set

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.iv_device)
        val name: TextView = view.requireViewById(R.id.tv_device_name)
        val room: TextView = view.requireViewById(R.id.tv_room_name)
        val select: ImageView = view.requireViewById(R.id.iv_select)
    }

    fun setData(list: MutableList<GroupItemBean>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_device, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.icon.load(item.deviceImg)
        holder.name.text = item.deviceName
        holder.room.text = item.roomName
        // When not selectable, the mark is hidden and no click listener is set; selectable is
        // fixed per adapter, so a recycled holder never keeps a listener from a selectable bind.
        holder.select.isVisible = selectable
        if (!selectable) return
        holder.select.setImageResource(if (item.isSelect) R.drawable.mx_group_selected else R.drawable.mx_group_unselected)
        holder.itemView.setOnClickListener {
            item.isSelect = !item.isSelect
            // The position is asked at tap time, since the row may have moved since bind;
            // rebinding swaps the selected and unselected drawables.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
