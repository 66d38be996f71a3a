/*
 * Binds paged SceneDeviceBean rows, diffed by iotid. Each row shows its display name and product
 * picture, plus a summary of what the scene's items ask of that device when there are such items.
 * A room heading shows on the first row and wherever the room differs from the row above. That
 * only groups correctly when devices arrive sorted by room. chooseActions holds the scene's
 * current items as Parcelable, and only ItemsBean entries count toward the summary.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import com.belderix.lib_http.adapter.BasePagingAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceMultiBinding
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * The paged devices to pick for a trigger or condition, under a heading for each room. It keeps the items the scene
 * already has, shows under each device what they ask of it, and hands them on when a device is tapped.
 */
class DeviceV2Adapter(
    private val context: Context,
    private val itemClick: (SceneDeviceBean) -> Unit
) : BasePagingAdapter<ItemSceneDeviceMultiBinding, SceneDeviceBean>({ old, new -> old.iotid == new.iotid }) {

    private val chooseActions = ArrayList<Parcelable>()

    fun setChooseActions(actions: ArrayList<Parcelable>) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter. No
        // redraw is requested here.
        chooseActions.clear()
        chooseActions.addAll(actions)
    }

    // Returns the adapter's own list, not a copy, so changes made through it show on the next
    // bind.
    fun getChooseActions(): ArrayList<Parcelable> = chooseActions

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceMultiBinding =
        ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneDeviceMultiBinding>, position: Int) {
        val item = getItem(position) ?: return
        val binding = holder.binding
        binding.room.text = item.room_name
        // A null from peek, meaning no item loaded above, also shows the heading, since null
        // differs from the room name unless that is null too.
        binding.room.isVisible = position == 0 || peek(position - 1)?.room_name != item.room_name
        // nick_name wins unless it is null or empty; then name is shown.
        binding.deviceName.text = item.nick_name?.takeIf { it.isNotEmpty() } ?: item.name
        // product_image is used unless it is empty, in which case image is used. The placeholder
        // shows while the picture loads.
        binding.deviceIcon.load(item.product_image.ifEmpty { item.image }) { placeholder(R.drawable.mx_device_icon) }
        val chosen = chooseActions.filterIsInstance<ItemsBean>().filter { it.params.iotid == item.iotid }
        binding.deviceScene.text = SceneActionTools.getDescFromProperties(chosen.flatMap { it.params.propertys.orEmpty() })
        // The summary line is hidden when no ItemsBean targets this device.
        binding.deviceScene.isVisible = chosen.isNotEmpty()
        binding.ivRightArrow.isVisible = true
        binding.device.setOnClickListener { itemClick(item) }
    }
}
