/*
 * Binds paged recommended scenes into rows that show a tinted icon, a name and an optional
 * description. The paging diff treats two beans with the same scene_id as the same item. Tapping a
 * row's add button passes that row's bean to the listener set through setItemAddListener.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import coil.load
import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib_http.adapter.BasePagingAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.databinding.ItemRecommendSceneBinding

class RecommendSceneLIstAdapter : BasePagingAdapter<ItemRecommendSceneBinding, RecommendSceneBean>({ old, new ->
    old.scene_id == new.scene_id
}) {

    override fun getViewBinding(parent: ViewGroup): ItemRecommendSceneBinding {
        val inflate =
            ItemRecommendSceneBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return inflate

    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemRecommendSceneBinding>, position: Int) {
        // A null item returns before any view is touched, so the recycled row keeps whatever it
        // showed last.
        val item = this.getItem(position) ?: return
        // icon_color is hex without the leading '#', so "FF8800" is parsed as "#FF8800". When it
        // is empty the tint is left as is, so a recycled row keeps its earlier tint.
        if (item.icon_color.isNotEmpty()) {
            holder.binding.recommendSceneIcon.imageTintList =
                ColorStateList.valueOf(Color.parseColor("#${item.icon_color}"))
        }
        holder.binding.recommendSceneIcon.load(item
            .icon_image)
        holder.binding.recommendSceneName.text = item.name
        // GONE rather than INVISIBLE, so an empty description takes up no space in the row.
        holder.binding.recommendSceneDesc.visibility =
            if (item.description.isNotEmpty()) View.VISIBLE else View.GONE
        holder.binding.recommendSceneDesc.text = item.description
        // Resolved again on every bind from AppConfigManager.appColorRes, so it follows whatever
        // colour resource that holds at bind time.
        val appColor=ContextCompat.getColor(holder.itemView.context, AppConfigManager.appColorRes)
        holder.binding.btnAdd.setColorFilter(appColor)
        // btnAdd is drawn in the app colour at 10% opacity, while ivAdd below gets the same colour
        // at full opacity.
        holder.binding.btnAdd.alpha=0.10f
        holder.binding.btnAdd.setOnClickListener {
            itemAddListener?.invoke(item)
        }
        holder.binding.ivAdd.setColorFilter(appColor)
    }

    // The click lambda reads this field when the tap happens, so a listener set after binding
    // still receives the click. While it is null, taps do nothing.
    private var itemAddListener: ((RecommendSceneBean) -> Unit)? = null
    fun setItemAddListener(listener: (RecommendSceneBean) -> Unit) {
        this.itemAddListener = listener
    }

}
