/*
 * Binds paged BaseBean items into rows of one outer list, and forwards taps on each row's add
 * button to a listener. The same row layout serves devices, scenes and groups. The type set
 * through setListType decides which bean fields fill the icon and the label. That type is read at
 * bind time, so rows bound before setListType is called use the DEVICE fields.
 */
package com.belderix.mxapp.page.ccsmat.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import coil.load

import com.belderix.lib.api.ccsmart.bean.BaseBean
import com.belderix.lib.api.ccsmart.enum_.CCSmartEnum
import com.belderix.lib_http.adapter.BasePagingAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.device.databinding.ItemCcsmartOutBinding

/**
 * CCSmart页面 外部列表
 */
class CCSmartOutPagingAdapter(
    private val context: Context
) : BasePagingAdapter<ItemCcsmartOutBinding, BaseBean>({_, _ ->
    false
}) {
    // Set through setAddListener; while it is null, taps on the add button do nothing.
    private var addListener: ((BaseBean) -> Unit)? = null
    // Defaults to DEVICE, so rows show the product image and name until setListType changes it.
    private var type = CCSmartEnum.DEVICE
    override fun getViewBinding(parent: ViewGroup): ItemCcsmartOutBinding {
        return ItemCcsmartOutBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemCcsmartOutBinding>, position: Int) {
        getItem(position)?.let { device ->
            when(type){
                CCSmartEnum.DEVICE -> {
                    holder.binding.icon.load(device.product_image)
                    // A non-empty nick name wins; a null or empty one falls back to the product
                    // name, e.g. nick_name "" shows product_name.
                    holder.binding.name.text = if (device.nick_name.isNullOrEmpty()) {
                        device.product_name
                    } else {
                        device.nick_name
                    }
                }
                CCSmartEnum.SCENE -> {
                    // An empty icon_color clears the tint by passing null. Otherwise the stored
                    // hex digits get a '#' prefix so Color.parseColor accepts them, e.g. "FF8800"
                    // becomes #FF8800.
                    holder.binding.icon.setImageTintList(
                        if (device.icon_color.isEmpty()) null
                        else ColorStateList.valueOf(Color.parseColor("#${device.icon_color}"))
                    )
                    holder.binding.icon.load(device.icon_image)
                    holder.binding.name.text = device.name
                }
                CCSmartEnum.GROUP -> {
                    holder.binding.icon.load(device.category_group_image)
                    holder.binding.name.text = device.name
                }
                else -> {}
            }
            // Tints the add icon with the app's configured colour resource, resolved through the
            // row's own context.
            holder.binding.ivAdd.setColorFilter(ContextCompat.getColor(holder.itemView.context,
                AppConfigManager.getAppColorRes()))
            holder.binding.ivAdd.setOnClickListener {
                addListener?.invoke(device)
            }
        }
    }

    // Returns the adapter itself so the call can be chained right after construction.
    fun setAddListener(listener: ((BaseBean) -> Unit)?): CCSmartOutPagingAdapter {
        this.addListener = listener
        return this
    }

    fun setListType(type: CCSmartEnum) {
        this.type = type
    }
}
