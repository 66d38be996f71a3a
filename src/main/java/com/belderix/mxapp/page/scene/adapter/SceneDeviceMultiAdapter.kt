/*
 * Keeps two lists: all, every device in order, and shown, the devices the rows display. A tap
 * looks the row's device up in all by the item's own position field and hands that entry to
 * itemClick, or the shown item itself when the index lies outside all. Headings appear only where
 * the room name differs from the row above.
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
 * The devices and groups not chosen yet for a scene's actions, each under its room's heading, with an add mark. A tap
 * tells the listener the device; its position is its place in the whole list.
 */
class SceneDeviceMultiAdapter(private val itemClick: (SceneDeviceBean) -> Unit) :
    RecyclerView.Adapter<SceneDeviceMultiAdapter.Holder>() {

    class Holder(val binding: ItemSceneDeviceMultiBinding) : RecyclerView.ViewHolder(binding.root)

    private val all = mutableListOf<SceneDeviceBean>()
    private val shown = mutableListOf<SceneDeviceBean>()

    /** all: every device, in order; notChosen: those of them to show. */
    fun setData(all: MutableList<SceneDeviceBean>, notChosen: MutableList<SceneDeviceBean>) {
        this.all.clear()
        this.all.addAll(all)
        shown.clear()
        shown.addAll(notChosen)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        val binding = holder.binding
        binding.room.text = item.room_name
        binding.room.isVisible = position == 0 || shown[position - 1].room_name != item.room_name
        // A null or empty nick name falls back to the plain name.
        binding.deviceName.text = item.nick_name?.takeIf { it.isNotEmpty() } ?: item.name
        // An empty product image falls back to the category group image, and the placeholder shows
        // until one loads.
        binding.deviceIcon.load(item.product_image.ifEmpty { item.category_group_image }) { placeholder(R.drawable.mx_device_icon) }
        binding.deviceScene.isVisible = false
        binding.ivAdd.isVisible = true
        binding.ivAdd.setImageResource(R.drawable.ic_add)
        // An item at position 3 among five devices passes all[3]; with only two devices, getOrNull
        // gives null and the item itself is passed.
        binding.device.setOnClickListener { itemClick(all.getOrNull(item.position) ?: item) }
    }
}
