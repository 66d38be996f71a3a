/*
 * Shows an event's scenes in a RecyclerView, each with an add button, plus a create entry for any
 * bean whose scene_id is zero or less. getItemViewType picks the layout, and onBindViewHolder
 * tells the two kinds apart by binding class. Add taps pass the row position to add, and create
 * taps call create. appendAndNotify and removeAndNotify edit listData in place and rebind the
 * shifted rows so the positions held by click handlers stay current.
 */
package com.belderix.mxapp.page.scene.adapter

import android.graphics.Color
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.databinding.ItemEventBoundSceneBinding
import com.belderix.mxapp.page.scene.databinding.ItemEventBoundSceneCreateBinding

class EventUnBoundSceneAdapter(
    private val add: ((Int) -> Unit),
    private val create: () -> Unit,
) :
    RecyclerView.Adapter<EventUnBoundSceneAdapter.MultiViewHolder>() {
    private val listData: MutableList<SceneBean> = mutableListOf()

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Copies the given elements into listData and redraws every row.
     */
    fun setData(list: List<SceneBean>) {
        this.listData.clear()
        this.listData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Inserts just before the last entry, where the create row sits. Example: three scenes with
     * create at index 3; the new scene goes to 3, create moves to 4, and a range change of 2
     * rebinds both.
     */
    fun appendAndNotify(sceneBean: SceneBean) {
        val i = listData.size - 1
        listData.add(i, sceneBean)
        notifyItemInserted(i)
        notifyItemRangeChanged(i, 2)
    }

    /**
     * Rebinds every row from removePos to the end, because each add click keeps the position it
     * was bound with. Example: five items, remove 1, four remain, rows 1 to 3 rebind.
     */
    fun removeAndNotify(removePos: Int) {
        listData.removeAt(removePos)
        notifyItemRemoved(removePos)
        notifyItemRangeChanged(removePos, listData.size - removePos)
    }

    /**
     * Returns the live list, so changes made through it skip all notify calls.
     */
    fun getData(): MutableList<SceneBean> {
        return listData
    }

    override fun getItemViewType(position: Int): Int {
        return if (listData[position].scene_id > 0) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val binding = if (viewType == 0) {
            ItemEventBoundSceneCreateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            ItemEventBoundSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        return MultiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        val binding = holder.binding
        if (binding is ItemEventBoundSceneBinding) {
            val bean = listData[position]
            binding.ivAdd.setOnClickListener {
                add(position)
            }
            binding.ivRemove.isVisible = false
            binding.ivAdd.isVisible = true
            val color = ContextCompat.getColor(holder.itemView.context, AppConfigManager.getAppColorRes())
            binding.ivAdd.setColorFilter(color)
            binding.deviceIcon.load(bean.icon_image)
            // An empty icon_color leaves the icon's tint as it was; otherwise the value is parsed
            // as hex with a leading #.
            if (bean.icon_color.isNotEmpty()) {
                binding.deviceIcon.imageTintList = ColorStateList.valueOf(Color.parseColor("#" + bean.icon_color))
            }
            binding.deviceName.text = bean.name
            holder.itemView.setOnClickListener(null)
        } else if (binding is ItemEventBoundSceneCreateBinding) {
            val color = ContextCompat.getColor(holder.itemView.context, AppConfigManager.getAppColorRes())
            binding.ivCreate.setColorFilter(color)
            binding.tvCreate.setTextColor(color)
            holder.itemView.setOnClickListener {
                create()
            }
        }
    }

    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
