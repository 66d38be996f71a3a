/*
 * Lists rooms that a recommended scene can be added to. Every row shares the icon, tint and scene
 * name given to the constructor. setData replaces the rows, and a row tap hands that room's bean
 * to the click listener.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib.api.device.bean.DeviceRoomBean
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.page.scene.databinding.ItemRecommendSceneRoomBinding

//场景添加房间适配器

class RecommendSceneRoomAdapter(
    private val iconUrl: String,
    private val iconColor: String,
    private val sceneName: String
    
) :
    BaseAdapter<ItemRecommendSceneRoomBinding>() {
    override fun getViewBinding(parent: ViewGroup): ItemRecommendSceneRoomBinding {
        return ItemRecommendSceneRoomBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemRecommendSceneRoomBinding>, position: Int) {
        val data = list[position]
        holder.binding.icon.load(iconUrl)
        //颜色
        holder.binding.icon.imageTintList = ColorStateList.valueOf(Color.parseColor("#$iconColor"))

        // The room name and scene name are joined with an underscore, so room "Kitchen" and scene
        // "Away" read "Kitchen_Away".
        holder.binding.name.text = "${data.name}_$sceneName"
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(data)
        }
    }


    private val list = ArrayList<DeviceRoomBean>()
    override fun getItemCount(): Int = list.size
    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the rows. Every row is then redrawn.
     */
    fun setData(list: List<DeviceRoomBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    private var itemClickListener: ((DeviceRoomBean) -> Unit)? = null
    fun setItemClickListener(listener: (DeviceRoomBean) -> Unit) {
        this.itemClickListener = listener
    }
}
