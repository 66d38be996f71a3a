/*
 * Shows a home's members in a list followed by one extra invite row, and reports taps through a
 * single callback. setData replaces the whole list and redraws every row. getItemCount adds one,
 * so the position just past the last member binds with a null member, which onBindViewHolder turns
 * into the invite row.
 */
package com.belderix.mxapp.page.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib.api.device.bean.MemberBean
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemHomeMemberBinding

/**
 * The home's members, each with its name, account and role, then a row that invites a new member. A tap gives the
 * listener MEMBER and the member, or INVITE and null. role is the signed-in account's role in the home.
 */
class HomeSettingMemberAdapter(private val context: Context, private val role: Int) :
    BaseAdapter<ItemHomeMemberBinding>() {

    /** The kinds of tap, members of the adapter so that its configuring block (apply) reads them. */
    val MEMBER = 0
    val INVITE = 1

    var items: List<MemberBean> = emptyList()
        private set

    private var itemClick: ((Int, MemberBean?) -> Unit)? = null

    fun setItemClickListener(click: (Int, MemberBean?) -> Unit) {
        itemClick = click
    }

    fun setData(list: List<MemberBean>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * With 3 members the count is 4: positions 0 to 2 are members, and position 3 gets null from
     * getOrNull and becomes the invite row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getViewBinding(parent: ViewGroup): ItemHomeMemberBinding =
        ItemHomeMemberBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemHomeMemberBinding>, position: Int) {
        val member = items.getOrNull(position)
        holder.binding.memberName.text = member?.let { it.name.ifEmpty { it.account } } ?: context.getString(R.string.mx_invite_member)
        // On the invite row this sets null, which empties any role text a recycled member row
        // still carries.
        holder.binding.memberRole.text = member?.let {
            context.getString(
                when (it.role) {
                    0 -> R.string.mx_role_owner
                    1 -> R.string.mx_role_admin
                    else -> R.string.mx_role_member
                }
            )
        }
        // The listener is set again on every bind, so a recycled row reports its current member
        // and not the one it showed before.
        holder.itemView.setOnClickListener { itemClick?.invoke(if (member == null) INVITE else MEMBER, member) }
    }
}
