/*
 * Each row loads the scene's icon, tints it when an icon colour is set, and shows the name and a
 * description built from the scene's actions. The button passes the row's position as read when
 * tapped, together with the scene captured when the row was bound.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * The scenes of the scene status page, a row each (icon, name, what it does) with one button that hands the row's
 * position and scene to the item action listener.
 */
class SceneStatusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList<SceneBean>()
    /**
     * Starts as a no-op, so taps before a listener is set do nothing.
     */
    private var actionListener: (Int, SceneBean) -> Unit = { _, _ -> }

    fun setData(data: List<SceneBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemActionListener(listener: (position: Int, scene: SceneBean) -> Unit) {
        actionListener = listener
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_status, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val scene = list[position]
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.scene_icon)!!.apply {
            load(scene.icon_image)
            // icon_color is read as hex without the hash, so FF8800 becomes #FF8800; text that
            // parseColor can't read makes it throw IllegalArgumentException.
            if (scene.icon_color.isNotEmpty()) imageTintList = ColorStateList.valueOf(Color.parseColor("#${scene.icon_color}"))
        }
        view.findViewById<TextView>(R.id.scene_name)!!.text = scene.name
        view.findViewById<TextView>(R.id.scene_desc)!!.text =
            SceneActionTools.getDescFromActions2(scene.actions, R.string.mx_do, R.string.mx_send_notification)
        // The scene passed is the one captured at bind time, while the position is read afresh on
        // each tap.
        view.findViewById<TextView>(R.id.action)!!.setOnClickListener { actionListener(holder.bindingAdapterPosition, scene) }
    }
}
