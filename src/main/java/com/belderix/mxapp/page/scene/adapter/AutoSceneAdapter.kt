/*
 * Paging adapter that shows scenes as selectable rows and keeps the user's choice as a list of
 * scene-switch actions. setChoseActionList seeds that list, for example with actions chosen
 * earlier. Each bind marks a row as selected when the list holds an action whose params carry the
 * row's scene_id. A tap removes that action, or adds a new ItemsBean with uri
 * "mx/action/scene/switch" that copies the scene's id, name, icon and colour. The listener then
 * receives the whole list and the row is rebound. Rows are also matched by scene_id for paging
 * diffs.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_http.adapter.BasePagingAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSwitchAutoSceneBinding

/**
 * Two scenes with the same scene_id count as the same row when the paged list is diffed.
 */
class AutoSceneAdapter : BasePagingAdapter<ItemSwitchAutoSceneBinding, SceneBean>(
    { old, new ->
        old.scene_id == new.scene_id
    }
) {

    // Receives the shared selectList itself rather than a copy, so later taps change the list the
    // caller holds.
    private var itemClickListener: ((selectList: ArrayList<ItemsBean>) -> Unit)? = null

    private val selectList =
        arrayListOf<ItemsBean>()

    override fun getViewBinding(parent: ViewGroup): ItemSwitchAutoSceneBinding {
        return ItemSwitchAutoSceneBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSwitchAutoSceneBinding>,
        position: Int
    ) {
        getItem(position)?.let { item ->
            //自动化名称
            holder.binding.autoSceneName.text = item.name
            //自动化图标
            holder.binding.autoSceneIcon.load(item.icon_image)
            // An empty icon_color clears the tint; otherwise "#" is prefixed before parsing, so
            // "abc123" is parsed as "#abc123".
            holder.binding.autoSceneIcon.setImageTintList(
                if (item.icon_color.isEmpty()) null
                else ColorStateList.valueOf(Color.parseColor("#${item.icon_color}"))
            )
            //是否选中
            var selectOne = selectList.firstOrNull {
                // Selection is found by scene_id alone, so other fields in a seeded action do not
                // matter.
                it.params.scene_id == item.scene_id
            }
            holder.binding.ivSelect.load(
                if (selectOne != null) {
                    R.drawable.ic_round_selected
                } else {
                    R.drawable.ic_round_unselected
                }
            )

            //item点击回调
            holder.itemView.setOnClickListener {
                // selectOne is captured at bind time; notifyItemChanged below rebinds the row so
                // the next tap sees the new state.
                if (selectOne != null) {
                    selectList.remove(selectOne)
                } else {
                    val paramsBean =
                        ParamsBean(scene_id = item.scene_id, name = item.name, icon_image = item.icon_image, icon_color = item.icon_color)
                    val child =
                        ItemsBean(uri = "mx/action/scene/switch", params = paramsBean)
                    selectList.add(child)
                }
                itemClickListener?.invoke(selectList)
                notifyItemChanged(position)
            }
        }
    }

    fun setItemClickListener(listener: (selectList: ArrayList<ItemsBean>) -> Unit) {
        itemClickListener = listener
    }

    // The list is replaced without notifying the adapter, so rows already on screen keep their old
    // marks until they are rebound.
    fun setChoseActionList(list: ArrayList<ItemsBean>) {
        selectList.clear()
        selectList.addAll(list)
    }
}
