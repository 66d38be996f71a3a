/*
 * Shows a list of devices set through setData, one row each. Every row has the device name, its
 * room name in the description line and its product picture. The room heading is always hidden.
 * setData copies the list into items and redraws everything. A tap passes the row's device to
 * onClick.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceMultiBinding

/**
 * The lights picked in LightSceneDeviceListDialog (type as the caller gives it: 1 for a light scene's lights), each
 * with its room; a tap tells onClick the light.
 */
class LightSceneDeviceListDialogAdapter(
    private val type: Int,
    private val onClick: (SceneDeviceBean) -> Unit
) : RecyclerView.Adapter<LightSceneDeviceListDialogAdapter.Holder>() {

    class Holder(val binding: ItemSceneDeviceMultiBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Public and mutable; changes made to it directly show only after a notify call.
     */
    val items = mutableListOf<SceneDeviceBean>()

    fun setData(list: ArrayList<SceneDeviceBean>) {
        /**
         * items gets its own copy, so later changes to the caller's list do not show here.
         */
        val picked = ArrayList(list)
        items.clear()
        items.addAll(picked)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        // The heading is hidden on every row because the room is shown in deviceScene instead.
        binding.room.isVisible = false
        binding.deviceName.text = item.nick_name?.takeIf { it.isNotEmpty() } ?: item.name
        binding.deviceScene.text = item.room_name
        // category_group_image is used when product_image is empty; the placeholder shows while
        // loading.
        binding.deviceIcon.load(item.product_image.ifEmpty { item.category_group_image }) {
            placeholder(R.drawable.mx_device_icon)
        }
        binding.device.setOnClickListener { onClick(item) }
    }
}
