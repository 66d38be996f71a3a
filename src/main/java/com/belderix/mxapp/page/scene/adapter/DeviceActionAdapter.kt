/*
 * Lists one device's properties as rows. For each property, it takes the chosenActions items whose
 * iotid matches iotId and collects their properties with the same identifier, showing their
 * description at the row's end. iotId and the chosen actions are set through chainable setters and
 * read only at bind time. Set them before notifyData, which replaces the property list and redraws
 * every row.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * A device's properties to set a condition on, one row each; a row the scene already has for this device shows the
 * value it asks for. A tap tells the listener the property and its row.
 */
class DeviceActionAdapter(private val context: Context) : RecyclerView.Adapter<DeviceActionAdapter.Holder>() {

    class Holder(val view: CreateSceneItemView) : RecyclerView.ViewHolder(view)

    private val properties = mutableListOf<PropertyBean>()
    private var iotId: String? = null
    private var chosenActions: List<ItemsBean> = emptyList()
    private var itemClickListener: ((PropertyBean, Int) -> Unit)? = null

    fun setItemClickListener(listener: (PropertyBean, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Returns the adapter itself so calls chain, for example setIotId(id).setChosenActions(list).
     */
    fun setIotId(iotId: String): DeviceActionAdapter = apply { this.iotId = iotId }

    /**
     * null becomes an empty list, which leaves every row's end description built from no
     * properties.
     */
    fun setChosenActions(actions: ArrayList<ItemsBean>?): DeviceActionAdapter =
        apply { chosenActions = actions.orEmpty() }

    fun notifyData(list: MutableList<PropertyBean>) {
        properties.clear()
        properties.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CreateSceneItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = dp2px(8) }
        })

    override fun getItemCount(): Int = properties.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val property = properties[position]
        // Example: two items for this iotId, holding powerstate and brightness, give only the
        // powerstate entry on the powerstate row. Items for other devices are ignored. While iotId
        // is still null, only items whose iotid is null match.
        val chosen = chosenActions.filter { it.params.iotid == iotId }
            .flatMap { it.params.propertys.orEmpty() }.filter { it.identifier == property.identifier }
        // The property's name is used when present, else its identifier.
        holder.view.startContent(property.name ?: property.identifier)
            .endContentDesc(SceneActionTools.getDescFromProperties(chosen).toString()).implement()
        // The position is read when the row is tapped, so it is NO_POSITION (-1) if the row was
        // removed meanwhile.
        holder.view.setOnClickListener { itemClickListener?.invoke(property, holder.bindingAdapterPosition) }
    }
}
