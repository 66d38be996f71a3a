/*
 * Draws one coloured tile per entry of RoomWrapperMng.roomWrappers, reading that list afresh for
 * the count and for each bind, so a change to it shows once the adapter is notified.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.room.utils.RoomWrapperMng

/** The room background colours (RoomWrapperMng.roomWrappers) as tiles; a tap hands on the colour's hex value. */
class RoomWrapperListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: ((String) -> Unit)? = null

    fun setItemClickListener(listener: (String) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(96))
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrapper = RoomWrapperMng.roomWrappers[position]
        // Entries are hex without the '#', which is prefixed here; an entry parseColor cannot read
        // throws IllegalArgumentException.
        holder.itemView.background = generateShape(Color.parseColor("#$wrapper"), dp2px(8))
        // The hex value also serves as the tile's content description, since the tile has no text.
        holder.itemView.contentDescription = wrapper
        holder.itemView.setOnClickListener { itemClickListener?.invoke(wrapper) }
    }

    override fun getItemCount(): Int = RoomWrapperMng.roomWrappers.size
}
