/*
 * Shows a copy of the given items with a room heading only where the room name changes from the
 * row above, so the items of one room must arrive next to each other. Each item's own
 * params.selected is the selection: a tap flips it and redraws that row, selectAll sets it on
 * every item, and either way the listener then hears the new state.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceMultiBinding

/**
 * The devices and groups that can take one action of a recommended scene, under their rooms' headings, each with a
 * mark that chooses it (its params.selected). Every change tells the listener whether all are chosen, and which.
 */
class RecommendSceneDeviceAdapter : RecyclerView.Adapter<RecommendSceneDeviceAdapter.Holder>() {

    class Holder(val binding: ItemSceneDeviceMultiBinding) : RecyclerView.ViewHolder(binding.root)

    private val list = ArrayList<ItemsBean>()
    /**
     * Null until set, and while it is null, selection changes go unreported.
     */
    private var selectChangedListener: ((Boolean, List<ItemsBean>) -> Unit)? = null

    fun setSelectChangedListener(listener: (isSelectAll: Boolean, selectList: List<ItemsBean>) -> Unit) {
        selectChangedListener = listener
    }

    /**
     * Copies the references, so the caller's list can change later without affecting the rows,
     * though the selected flags are set on the shared item objects.
     */
    fun setData(list: List<ItemsBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun selectAll(select: Boolean) {
        list.forEach { it.params.selected = select }
        notifyDataSetChanged()
        selectChanged()
    }

    /**
     * The all-selected flag is true for an empty list, so an empty adapter reports true with an
     * empty selection.
     */
    private fun selectChanged() = selectChangedListener?.invoke(list.all { it.params.selected }, list.filter { it.params.selected })

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val params = list[position].params
        val binding = holder.binding
        binding.room.text = params.roomName
        // With rooms A, A, B the heading shows on rows 0 and 2.
        binding.room.isVisible = position == 0 || list[position - 1].params.roomName != params.roomName
        binding.deviceName.text = params.name
        binding.deviceIcon.load(params.image) { placeholder(R.drawable.mx_device_icon) }
        binding.deviceScene.isVisible = false
        binding.ivAdd.isVisible = true
        binding.ivAdd.setImageResource(if (params.selected) R.drawable.ic_round_selected else R.drawable.ic_round_unselected)
        binding.device.setOnClickListener {
            params.selected = !params.selected
            notifyItemChanged(holder.bindingAdapterPosition)
            selectChanged()
        }
    }
}
