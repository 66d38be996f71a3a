/*
 * Shows device write-state beans as list rows, each with an image, a display name and a room
 * header that appears only when room_id differs from the previous row. setData replaces the shared
 * datas list and appendData extends it. Headers group correctly only if same-room items are
 * adjacent.
 */
package com.belderix.mxapp.page.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import coil.load

import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.page.device.databinding.ItemDeviceRecoveryListBinding

class DeviceRecoveryAdapter: BaseAdapter<ItemDeviceRecoveryListBinding>() {
    val datas = mutableListOf<DeviceWriteStateBean>()

    fun setData(list: List<DeviceWriteStateBean>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<DeviceWriteStateBean>) {
        datas.addAll(list)
        // The start index is the old size: for example, 10 items plus 5 appended gives an
        // insertion at 10 for 5 rows.
        notifyItemRangeInserted(datas.size - list.size, list.size)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemDeviceRecoveryListBinding {
        return ItemDeviceRecoveryListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemDeviceRecoveryListBinding>, position: Int) {
        val bean = datas[position]
        holder.binding.icon.load(bean.product_image)
        holder.binding.tvDeviceName.text = if (bean.nick_name.isNullOrEmpty()) {
            bean.product_name
        } else {
            bean.nick_name
        }

        // Row 0 has no predecessor, so oldBean is null and its header shows, unless its own
        // room_id is null.
        val oldBean = if (position - 1 > -1) {
            datas[position - 1]
        } else null
        if (oldBean?.room_id == bean.room_id) {
            holder.binding.roomName.visibility = View.GONE
        } else {
            holder.binding.roomName.visibility = View.VISIBLE
            holder.binding.roomName.text = bean.room_name
        }
    }
}
