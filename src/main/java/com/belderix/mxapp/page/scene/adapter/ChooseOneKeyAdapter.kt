/*
 * Binds paged SceneBean rows, diffed by scene_id, to a name, an icon with an optional tint, and a
 * selected or unselected mark. The mark is worked out at bind time from the item's own isSelected
 * flag or from whether key(item) is in selectList. setSelectList therefore redraws nothing by
 * itself; the mark changes only when rows are bound again. The click listener is read at tap time,
 * so it may be set after rows are bound.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_http.adapter.BasePagingAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSwitchAutoSceneBinding

/**
 * The home's one-click scenes, each marked when it is chosen: when its isSelected is set, or when its key is in the
 * select list (by default its vid as two hex digits, as a device's key holds it). A tap tells the listener the row.
 */
class ChooseOneKeyAdapter(private val key: (SceneBean) -> String = { String.format("%02X", it.vid) }) :
    BasePagingAdapter<ItemSwitchAutoSceneBinding, SceneBean>({ old, new -> old.scene_id == new.scene_id }) {

    // While this stays empty, only isSelected can mark a row.
    private var selectList: List<String> = emptyList()
    private var itemClickListener: ((Int, SceneBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemSwitchAutoSceneBinding =
        ItemSwitchAutoSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSwitchAutoSceneBinding>, position: Int) {
        val item = getItem(position) ?: return
        holder.binding.autoSceneName.text = item.name
        holder.binding.autoSceneIcon.load(item.icon_image)
        if (item.icon_color.isNotEmpty()) {
            // icon_color holds hex digits without the '#', for example "FF8800" becomes "#FF8800".
            // parseColor throws IllegalArgumentException on text it cannot read.
            holder.binding.autoSceneIcon.imageTintList = ColorStateList.valueOf(Color.parseColor("#${item.icon_color}"))
        }
        // Example with the default key: vid 10 formats to "0A", so the row is marked when
        // selectList holds "0A", even if isSelected is false or null.
        val selected = item.isSelected == true || key(item) in selectList
        holder.binding.ivSelect.setImageResource(if (selected) R.drawable.ic_round_selected else R.drawable.ic_round_unselected)
        // bindingAdapterPosition is read when the row is tapped, not when it is bound, so it
        // follows later moves. It is RecyclerView.NO_POSITION (-1) once the row is gone.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(holder.bindingAdapterPosition, item) }
    }

    fun setItemClickListener(listener: (Int, SceneBean) -> Unit) {
        itemClickListener = listener
    }

    /** The keys of the chosen scenes; the list is kept as given, so later changes to it show on the next bind. */
    fun setSelectList(list: ArrayList<String>) {
        selectList = list
    }
}
