/*
 * Keeps its own copy of the list passed to setData and binds one row per entry from it; the click
 * callback can be set at any time, because each row reads it only when tapped.
 */
package com.belderix.mxapp.page.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.page.device.databinding.ItemDeviceRecoveryListBinding

/** The gateways to choose from: each with its picture, name and room; a tap reports the gateway. */
class DeviceSyncMatterAdapter : BaseAdapter<ItemDeviceRecoveryListBinding>() {

    private val datas = mutableListOf<DeviceBean>()
    private var itemClick: ((DeviceBean) -> Unit)? = null

    fun setData(list: List<DeviceBean>) {
        datas.clear()
        datas.addAll(list)
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    fun setItemClick(click: (DeviceBean) -> Unit) {
        itemClick = click
    }

    override fun getItemCount(): Int = datas.size

    override fun getViewBinding(parent: ViewGroup): ItemDeviceRecoveryListBinding =
        ItemDeviceRecoveryListBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemDeviceRecoveryListBinding>, position: Int) {
        val bean = datas[position]
        holder.binding.icon.load(bean.productImage)
        // A nickname of "" shows the product name instead.
        holder.binding.tvDeviceName.text = bean.nickName.ifEmpty { bean.productName }
        // Visibility is set on every bind because rows are reused; otherwise a row that once hid
        // its room would stay hidden.
        holder.binding.roomName.visibility = if (bean.roomName.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.binding.roomName.text = bean.roomName
        // The listener captures this row's bean, and itemClick is checked for null when tapped, so
        // taps before setItemClick do nothing.
        holder.binding.root.setOnClickListener { itemClick?.invoke(bean) }
    }
}
