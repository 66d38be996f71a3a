/*
 * Paging adapter for automation scene rows. Each row shows the scene name, an icon, and a
 * description built from the scene's actions by SceneActionTools. Only the "cloud_auto" type shows
 * an enable switch and applies the scene's icon colour. Every row gets a generated background
 * shape. Row taps and switch taps go to listeners set through setters that return the adapter, so
 * both can be chained.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import com.belderix.lib_http.adapter.BasePagingAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemAutomationSceneBinding
import com.belderix.mxapp.scene.util.SceneActionTools

class AutomationSceneAdapter(private val context: Context, private val type: String) :
    BasePagingAdapter<ItemAutomationSceneBinding, SceneBean>(
        { old, new ->
            old.scene_id == new.scene_id
        }
    ) {
    // Called with the tapped view, the switch's checked state as read at tap time, and the row's
    // scene.
    private var itemCheckChangeListener: ((View, Boolean, SceneBean) -> Unit)? = null
    private var itemClickListener: ((SceneBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemAutomationSceneBinding {
        return ItemAutomationSceneBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemAutomationSceneBinding>,
        position: Int
    ) {
        getItem(position)?.let { item ->
            holder.binding.automationName.text = item.name
            //自动化下面的描述
            holder.binding.automationDesc.text =
                SceneActionTools.getDescFromActions2(item.actions,R.string.mx_do,R.string.mx_send_notification)
            //自动化图标
            holder.binding.automationIcon.load(item.icon_image)
            // For any type other than "cloud_auto", the switch is hidden and the icon colour is
            // not applied.
            if (type == "cloud_auto") {
                // With a null enable, the switch stays hidden and without a click listener.
                holder.binding.automationAction.isVisible = false
                // Recycled rows may carry the previous scene's listener, so it is cleared before
                // it can be set again.
                holder.binding.automationAction.setOnClickListener(null)
                item.enable?.let {
                    holder.binding.automationAction.isVisible = true
                    holder.binding.automationAction.isChecked = it
                    // isChecked is read inside the click, so the listener gets the state after the
                    // user's toggle, not the bound enable value.
                    holder.binding.automationAction.setOnClickListener { view ->
                        itemCheckChangeListener?.invoke(
                            view, holder.binding.automationAction.isChecked, item
                        )
                    }
                }
                // The colour filter is set only when icon_color is not empty, with "#" prefixed
                // before parsing.
                if (item.icon_color.isNotEmpty()) {
                    holder.binding.automationIcon.setColorFilter(Color.parseColor("#${item.icon_color}"))
                }

            } else {
                holder.binding.automationAction.isVisible = false
            }
            // The background shape is built anew on each bind from the theme colour.
            holder.binding.root.background =
                generateShape(context.getColor(R.color.global_background_third), 20)
            //item点击回调
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(item)
            }
        }
    }

    // Returns this so the two setters can be chained on one expression.
    fun setItemCheckedChangeListener(listener: (view: View, checked: Boolean, item: SceneBean) -> Unit): AutomationSceneAdapter {
        this.itemCheckChangeListener = listener
        return this
    }

    fun setItemClickListener(listener: (item: SceneBean) -> Unit): AutomationSceneAdapter {
        this.itemClickListener = listener
        return this
    }
}
