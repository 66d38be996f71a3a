/*
 * Lists RoomBean names as single-TextView rows and holds at most one chosen room in selectRoomId.
 * Each bind colours and marks its row from that id, and a tap changes the id and redraws every
 * row.
 */
package com.belderix.mxapp.page.group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.RoomBean
import com.belderix.mxapp.page.group.R

/** The home's rooms for a new group: a tap chooses a room (selectRoomId), a second tap leaves it. */
class GroupRoomAdapter : RecyclerView.Adapter<GroupRoomAdapter.Holder>() {

    private var rooms: List<RoomBean> = emptyList()
    /**
     * null means no room is chosen; setData keeps the id even when the new list lacks that room.
     */
    var selectRoomId: Int? = null
        private set

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setData(list: List<RoomBean>) {
        rooms = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_text, parent, false) as TextView)

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val room = rooms[position]
        val selected = room.room_id == selectRoomId
        holder.name.text = room.name
        holder.name.isSelected = selected
        holder.name.setTextColor(holder.name.context.getColor(if (selected) R.color.global_main_color else R.color.global_primary_text_color))
        holder.name.setOnClickListener {
            // selected is fixed at bind time. With selectRoomId 3, tapping room 3 clears it and
            // tapping room 5 sets 5. The full refresh then redraws room 3 unselected as well.
            selectRoomId = if (selected) null else room.room_id
            notifyDataSetChanged()
        }
    }
}
