package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.belderix.lib.api.scene.bean.Action
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemCreateRecommendSceneBinding
import com.belderix.mxapp.scene.util.SceneActionTools

class CreateRecommendSceneAdapter : BaseAdapter<ItemCreateRecommendSceneBinding>() {
    private val list = ArrayList<Action>()
    /**
     * The expand flag is shared by every row, not kept per item. Toggling it in one row redraws only
     * that row, and other rows pick up the new value when they are next bound. A row's devices start
     * with isSelectAll and then keep their own choices (params.selected), which its select-all mark
     * and count show.
     */
    private var expand = false
    private var isSelectAll = true
    private val deviceAdapters = HashMap<Int, RecommendSceneDeviceAdapter>()
    private var selectChangedListener: ((Int, List<ItemsBean>) -> Unit)?=null
    /**
     * Set in getViewBinding, which runs before any bind, so onBindViewHolder can read it.
     */
    private lateinit var context :Context

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemCreateRecommendSceneBinding {
        context=parent.context
        return ItemCreateRecommendSceneBinding.inflate(
            LayoutInflater.from(
                context
            ), parent, false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemCreateRecommendSceneBinding>,
        position: Int
    ) {
        val action = list[position]
        holder.binding.icon.load(action.icon_image)
        holder.binding.name.text = action.name
        holder.binding.propertyDesc.text = SceneActionTools.getDescFromProperties(action.properties)
        holder.binding.devices.layoutManager = LinearLayoutManager(context)
        // The device adapter is kept per row, so per-device choices survive when a row is rebound.
        val cached = deviceAdapters[position]
        val adapter = cached ?: RecommendSceneDeviceAdapter()
        // Device selection inside the item updates the select-all icon and the selected count
        adapter.setSelectChangedListener { isSelect, selectList ->
            holder.binding.ivSelectAll.load(if (isSelect) R.drawable.ic_round_selected else R.drawable.ic_round_unselected)

            holder.binding.hasSelectedDeviceCount.text = String.format(
                context.getString(R.string.mx_selected_device_num),
                selectList.size
            )
            // Reports the position captured at bind time.
            selectChangedListener?.invoke(position,selectList)
        }
        if (cached == null) {
            deviceAdapters[position] = adapter
            adapter.setData(action.itemsBean ?: ArrayList())
        }
        val devices = action.itemsBean.orEmpty()
        if (cached != null) {
            holder.binding.hasSelectedDeviceCount.text = String.format(
                context.getString(R.string.mx_selected_device_num),
                devices.count { it.params.selected }
            )
        }
        holder.binding.devices.adapter = adapter
        holder.binding.expand.load(
            if (expand) R.drawable.ic_arrow_top else R.drawable.ic_arrow_down
        )
        holder.binding.devices.visibility = if (expand) View.VISIBLE else View.GONE
        holder.binding.llPropertyDesc.visibility = if (expand) View.VISIBLE else View.GONE

        val rowSelected = if (cached == null) isSelectAll else devices.all { it.params.selected }
        holder.binding.ivSelectAll.load(if (rowSelected) R.drawable.ic_round_selected else R.drawable.ic_round_unselected)
        // Applies the row's select-all state only to a newly built device adapter.
        if (cached == null) adapter.selectAll(rowSelected)
        holder.binding.llItem.setOnClickListener {
            expand=!expand
            holder.binding.devices.visibility = if (expand) View.VISIBLE else View.GONE
            holder.binding.expand.load(if (expand) R.drawable.ic_arrow_top else R.drawable.ic_arrow_down)
            holder.binding.llPropertyDesc.visibility = if (expand) View.VISIBLE else View.GONE
        }

        holder.binding.ivSelectAll.setOnClickListener {
            val newState = !devices.all { it.params.selected }
            holder.binding.ivSelectAll.load(if (newState) R.drawable.ic_round_selected else R.drawable.ic_round_unselected)
            adapter.selectAll(newState)
        }
    }

    fun setData(list: List<Action>?) {
        this.list.clear()
        deviceAdapters.clear()
        // A null list clears the adapter to empty.
        this.list.addAll(list ?: ArrayList())
        notifyDataSetChanged()
    }

    fun setSelectChangedListener(listener: (Int,List<ItemsBean>) -> Unit) {
        this.selectChangedListener = listener
    }
}
