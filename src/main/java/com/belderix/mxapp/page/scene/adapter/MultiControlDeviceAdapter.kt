/*
 * Holds a mixed list of RoomBeanWrapper headings and SceneDeviceBean rows and binds each by its
 * runtime type; other types draw nothing. Picks live on the beans' own isChecked flags rather than
 * in the adapter. So they last across setData when the same objects are passed again, and the
 * caller's objects change with them. Every tap goes through changed. changed first sets each
 * heading's isChecked to whether all its devices are picked, then redraws the whole list and
 * reports the picked device rows.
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
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * Devices and groups to pick several of, under their rooms' headings (RoomBeanWrapper, then its devices). A tap on a
 * device picks or drops it; a tap on a heading picks the whole room, or drops it when all of it was picked. After
 * each tap the listener gets every picked device, in list order. With showState, each device also shows what its
 * properties are set to now.
 */
class MultiControlDeviceAdapter(private val showState: Boolean = false) :
    RecyclerView.Adapter<MultiControlDeviceAdapter.Holder>() {

    class Holder(val binding: ItemSceneDeviceMultiBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The list holds the caller's objects themselves, so flags set here are seen by anyone holding
     * them.
     */
    private val items = mutableListOf<Any>()
    private var itemSelectedListener: ((List<SceneDeviceBean>) -> Unit)? = null

    fun setItemSelectedListener(listener: (List<SceneDeviceBean>) -> Unit) {
        itemSelectedListener = listener
    }

    fun setData(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding
        when (val item = items[position]) {
            is RoomBeanWrapper -> {
                // One layout serves both kinds, so each branch hides the other kind's part;
                // recycled holders can move between headings and devices.
                binding.room.isVisible = true
                binding.device.isVisible = false
                binding.room.text = item.room_name
                binding.room.setOnClickListener {
                    // Example: devices [picked, not picked] give check true and pick both; with
                    // both picked, check is false and both are dropped.
                    val check = !item.devices.all { it.isChecked }
                    // Only the objects in item.devices change. A device row in items updates with
                    // them only when it is the same object.
                    item.devices.forEach { it.isChecked = check }
                    changed()
                }
            }
            is SceneDeviceBean -> {
                binding.room.isVisible = false
                binding.device.isVisible = true
                binding.deviceName.text = item.nick_name?.takeIf { it.isNotEmpty() } ?: item.name
                binding.deviceIcon.load(item.product_image.ifEmpty { item.category_group_image }) {
                    placeholder(R.drawable.mx_device_icon)
                }
                // showState only shows or hides the line; its text is set either way.
                binding.deviceScene.isVisible = showState
                binding.deviceScene.text = SceneActionTools.getDescFromProperties(item.propertys)
                binding.ivAdd.isVisible = true
                binding.ivAdd.setImageResource(if (item.isChecked) R.drawable.ic_round_selected else R.drawable.ic_round_unselected)
                binding.device.setOnClickListener {
                    // Flips this device's flag; changed then redraws and reports.
                    item.isChecked = !item.isChecked
                    changed()
                }
            }
        }
    }

    private fun changed() {
        // A room with no devices counts as picked, since all() on an empty list is true.
        items.filterIsInstance<RoomBeanWrapper>().forEach { room -> room.isChecked = room.devices.all { it.isChecked } }
        notifyDataSetChanged()
        // Only SceneDeviceBean rows in items are reported. Devices held only inside a heading's
        // devices list are left out unless they also appear as rows.
        itemSelectedListener?.invoke(items.filterIsInstance<SceneDeviceBean>().filter { it.isChecked })
    }
}
