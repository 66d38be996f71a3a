/*
 * Each card takes its background and text colour from LightSceneUtil.parseColor of the template's
 * properties, and uses that text colour for the name, the description and the edit word alike. The
 * holder finds its three text views once, when it is created, and throws if the layout lacks one.
 * Each of the three listeners is optional, and each receives the template captured when the row
 * was bound.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib.api.scene.bean.LightSceneTemplateBean
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.utils.LightSceneUtil
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * The saved light templates, each a card in its light's colour with its name and what it sets. A tap on the card, a
 * long press on it and a tap on its edit word each tell their listener the template.
 */
class TemplateManagerAdapter : RecyclerView.Adapter<TemplateManagerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.template_name)!!
        val desc: TextView = view.findViewById<TextView>(R.id.template_desc)!!
        val edit: TextView = view.findViewById<TextView>(R.id.template_edit)!!
    }

    private val items = mutableListOf<LightSceneTemplateBean>()
    /**
     * All three listeners start null, and a gesture whose listener is unset does nothing.
     */
    private var itemClickListener: ((LightSceneTemplateBean) -> Unit)? = null
    private var itemLongClickListener: ((LightSceneTemplateBean) -> Unit)? = null
    private var itemEditClickListener: ((LightSceneTemplateBean) -> Unit)? = null

    fun setItemClickListener(listener: (LightSceneTemplateBean) -> Unit) {
        itemClickListener = listener
    }

    fun setItemLongClickListener(listener: (LightSceneTemplateBean) -> Unit) {
        itemLongClickListener = listener
    }

    fun setItemEditClickListener(listener: (LightSceneTemplateBean) -> Unit) {
        itemEditClickListener = listener
    }

    /**
     * Copies the references, so the caller may reuse or change its list afterwards.
     */
    fun setData(list: List<LightSceneTemplateBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_light_scene_template, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A null propertys is parsed as empty, so every card still gets colours.
        val color = LightSceneUtil.parseColor(item.propertys.orEmpty())
        // A new rounded shape with corner radius 16 is built on each bind, so a reused card never
        // keeps another template's background.
        holder.itemView.background = generateShape(color = color.bgColor, cornerRadius = 16)
        holder.name.text = item.name
        holder.name.setTextColor(color.textColor)
        // Here propertys is passed as it is, null included.
        holder.desc.text = SceneActionTools.getDescFromProperties(item.propertys)
        holder.desc.setTextColor(color.textColor)
        holder.edit.setTextColor(color.textColor)
        holder.itemView.setOnClickListener { itemClickListener?.invoke(item) }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.invoke(item)
            // Returning true consumes the long press, so the card's click listener doesn't also
            // fire.
            true
        }
        holder.edit.setOnClickListener { itemEditClickListener?.invoke(item) }
    }
}
