/*
 * Pages GroupProductBean items into rows made of a single TextView. Diff lets a page update redraw
 * only the rows that changed, keyed by category_id.
 */
package com.belderix.mxapp.page.group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib.api.group.bean.GroupProductBean
import com.belderix.mxapp.page.group.R

/** The product categories a group can be made of, page by page; a tap hands the category to itemClick. */
class GroupProductAdapter(private val itemClick: (GroupProductBean) -> Unit) :
    PagingDataAdapter<GroupProductBean, GroupProductAdapter.Holder>(Diff) {

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * getItem returns null for a placeholder that is not loaded yet; such a row is left as it
         * was.
         */
        val item = getItem(position) ?: return
        holder.name.text = item.category_name
        holder.name.setOnClickListener { itemClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<GroupProductBean>() {
        /**
         * Rows with the same category_id count as the same item; areContentsTheSame then compares
         * with equals to decide whether the row is rebound.
         */
        override fun areItemsTheSame(oldItem: GroupProductBean, newItem: GroupProductBean) = oldItem.category_id == newItem.category_id

        override fun areContentsTheSame(oldItem: GroupProductBean, newItem: GroupProductBean) = oldItem == newItem
    }
}
