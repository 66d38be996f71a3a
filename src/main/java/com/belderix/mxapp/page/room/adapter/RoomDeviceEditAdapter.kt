/*
 * Draws the rows of a list that belongs to its owner and is read on every call, so the owner must
 * notify the adapter after changing it. A row's class picks its view type, the view type picks the
 * binding inflated, and onBindViewHolder dispatches on that binding's class, so the three must
 * stay in step. Selection is not kept here: each bind asks isSelected, and taps report the
 * holder's current position back to the owner.
 */
package com.belderix.mxapp.page.room.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.databinding.ItemLoadMoreFooterBinding
import com.belderix.mxapp.base.device.databinding.ItemDeviceEditBinding
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemDeviceEditTitleBinding
import com.belderix.mxapp.page.room.databinding.ItemRoomEditSceneBinding

/**
 * The rows of RoomDeviceEditActivity: a section's title (devices 0, scenes 4) with its select-all, the devices and
 * groups, the one-click scenes, and a section's footer that loads more of it. A row's tap goes to itemClick, a
 * device's icon to detailClick, a title's select-all to selectAll, each with the row's position.
 */
class RoomDeviceEditAdapter(
    private val items: List<Any>,
    private val isSelected: (Any) -> Boolean,
    private val itemClick: (Int) -> Unit,
    private val detailClick: (Int) -> Unit,
    private val selectAll: (Int) -> Unit
) : RecyclerView.Adapter<RoomDeviceEditAdapter.MultiViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * Anything that is not a title, device or scene, such as a footer bean, is drawn as the
     * footer.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is DataListTitleBean -> TYPE_TITLE
        is DeviceBean -> TYPE_DEVICE
        is SceneBean -> TYPE_SCENE
        else -> TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MultiViewHolder(
            when (viewType) {
                TYPE_TITLE -> ItemDeviceEditTitleBinding.inflate(inflater, parent, false)
                TYPE_DEVICE -> ItemDeviceEditBinding.inflate(inflater, parent, false)
                TYPE_SCENE -> ItemRoomEditSceneBinding.inflate(inflater, parent, false)
                else -> ItemLoadMoreFooterBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // Worked out for every row, but only device and scene rows show it.
        val select = if (isSelected(item)) R.drawable.mx_room_selected else R.drawable.mx_room_unselected
        when (val binding = holder.binding) {
            is ItemDeviceEditTitleBinding -> {
                val title = item as DataListTitleBean
                binding.tvTitle.text = context.getString(
                    if (title.dataType == 4) R.string.mx_room_scene_title else R.string.mx_room_device_title, title.totalCount ?: 0
                )
                // bindingAdapterPosition is read at tap time, so rows inserted above since binding
                // are accounted for; a detached holder gives NO_POSITION, which the owner's
                // getOrNull lookups ignore.
                binding.tvSelectAll.setOnClickListener { selectAll(holder.bindingAdapterPosition) }
            }
            is ItemDeviceEditBinding -> {
                val bean = item as DeviceBean
                // device_type 1 marks a group: it shows its own name and group image; a device
                // shows its nickname, or the product name when that is empty, with the product
                // image.
                val isGroup = bean.device_type == 1
                binding.tvDeviceName.text = if (isGroup) bean.name else bean.nickName.ifEmpty { bean.productName }
                binding.ivDeviceIcon.load(if (isGroup) bean.category_group_image else bean.productImage)
                binding.tvRoom.text = bean.roomName
                binding.tvRoom.isVisible = !bean.roomName.isNullOrEmpty()
                binding.ivSelect.setImageResource(select)
                binding.ivDeviceIcon.setOnClickListener { detailClick(holder.bindingAdapterPosition) }
                binding.root.setOnClickListener { itemClick(holder.bindingAdapterPosition) }
            }
            is ItemRoomEditSceneBinding -> {
                val scene = item as SceneBean
                binding.sceneName.text = scene.name
                binding.sceneIcon.load(scene.icon_image)
                // icon_color is stored without the leading '#', so FF8800 becomes #FF8800; an
                // empty colour sets no filter.
                if (scene.icon_color.isNotEmpty()) binding.sceneIcon.setColorFilter(Color.parseColor("#${scene.icon_color}"))
                binding.ivSelect.setImageResource(select)
                binding.root.setOnClickListener { itemClick(holder.bindingAdapterPosition) }
            }
            is ItemLoadMoreFooterBinding -> {
                binding.tvFooter.setText(R.string.mx_home_more)
                binding.root.setOnClickListener { itemClick(holder.bindingAdapterPosition) }
            }
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can tell the row kind by its class.
     */
    class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Local view types only; they are unrelated to the title's dataType, where 4 means scenes.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_DEVICE = 1
        private const val TYPE_SCENE = 2
        private const val TYPE_FOOTER = 3
    }
}
