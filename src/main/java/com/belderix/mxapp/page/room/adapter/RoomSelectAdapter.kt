/*
 * Keeps its own copy of the rooms and the index of the selected tile; both feed onBindViewHolder,
 * which styles the tile at that index in the app colour and appends the add tile after the last
 * room. Every change redraws the whole list.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.RoomBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.room.R

/**
 * The home's rooms as tiles, the selected one in the app's colour, then a tile that adds a room. A room's tap selects
 * it and reports (0, room); the add tile reports (1, a room without id).
 */
class RoomSelectAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList<RoomBean>()
    /**
     * -1 means no tile is selected; updateList leaves this index as it is, so it then points at
     * whatever room sits there.
     */
    private var selected = -1
    private var itemClickListener: ((Int, RoomBean) -> Unit)? = null

    fun setItemClickListener(listener: (Int, RoomBean) -> Unit) {
        itemClickListener = listener
    }

    fun updateList(list: List<RoomBean>) {
        this.list.clear()
        // The rooms are copied into this adapter's list, so later changes to the caller's list
        // show only after another updateList.
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelect(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(56))
            gravity = Gravity.CENTER
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tile = holder.itemView as TextView
        val isSelected = position == selected
        tile.background = generateShape(
            ContextCompat.getColor(context, if (isSelected) AppConfigManager.appColorRes else R.color.global_background_second),
            dp2px(8)
        )
        // The selected tile swaps colours: the second background colour, the fill of the other
        // tiles, becomes its text colour.
        tile.setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.global_background_second else R.color.global_primary_text_color))
        if (position < list.size) {
            val room = list[position]
            tile.text = room.name
            tile.setOnClickListener {
                // The selection changes here before the listener hears of the tap.
                setSelect(position)
                itemClickListener?.invoke(0, room)
            }
        } else {
            tile.text = context.getString(R.string.mx_add_room)
            tile.setOnClickListener { itemClickListener?.invoke(1, RoomBean(0, "")) }
        }
    }

    /**
     * One more than the rooms for the add tile, so an empty home still shows one tile.
     */
    override fun getItemCount(): Int = list.size + 1
}
