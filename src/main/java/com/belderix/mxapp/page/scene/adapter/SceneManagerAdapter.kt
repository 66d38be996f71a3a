/*
 * Shows scenes as selectable rows, each with a name, an action summary and an icon. appendList
 * adds beans and redraws. A tap toggles the bean in selectedList and passes the whole selection to
 * selectedListener. showOperation only hides or shows the selection mark. Taps still change the
 * selection while the mark is hidden.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneManagerBinding
import com.belderix.mxapp.scene.util.SceneActionTools

class SceneManagerAdapter(private val context: Context, private var selectedListener: ((List<SceneBean>) -> Unit)? = null) :
    BaseAdapter<ItemSceneManagerBinding>() {
    /**
     * Membership is tested with contains and remove, so it depends on SceneBean equality. Neither
     * clear nor appendList empties this list, so the selection outlives a reload.
     */
    private val selectedList = ArrayList<SceneBean>()
    /**
     * Replaces any listener given to the constructor.
     */
    fun selectChangedListener(callback: (List<SceneBean>) -> Unit) {
        this.selectedListener = callback
    }

    private var mList = ArrayList<SceneBean>()
    override fun getViewBinding(parent: ViewGroup): ItemSceneManagerBinding {
        return ItemSceneManagerBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneManagerBinding>, position: Int) {
        val bean = mList[position]
        holder.binding.sceneName.text = bean.name
        holder.binding.sceneDesc.text =
            SceneActionTools.getDescFromActions2(
                bean.actions,
                R.string.mx_do,
                R.string.mx_send_notification
            )
        // The tint is set only when both the image and the colour are present; otherwise a
        // recycled row keeps its earlier tint.
        if (bean.icon_image.isNotEmpty() && bean.icon_color.isNotEmpty()) {
            holder.binding.sceneIcon.imageTintList =
                ColorStateList.valueOf(Color.parseColor("#${bean.icon_color}"))
        }
        holder.binding.sceneIcon.load(bean.icon_image)

        // The mark is taken from selectedList at bind time, so rebound rows show their current
        // selection.
        holder.binding.ivSelectState.load(
            if (selectedList.contains(bean))
                R.drawable.ic_round_selected else R.drawable.ic_round_unselected
        )

        // A new background drawable is built from the third background colour on every bind.
        holder.binding.root.background =
            context.getColor(R.color.global_background_third).generateShape(20)
        // The mark is updated directly, without notifying the adapter. The listener receives the
        // same selectedList instance, which later taps keep changing.
        holder.itemView.setOnClickListener {
            if (selectedList.contains(bean)) {
                selectedList.remove(bean)
                holder.binding.ivSelectState.load(R.drawable.ic_round_unselected)
            } else {
                selectedList.add(bean)
                holder.binding.ivSelectState.load(R.drawable.ic_round_selected)
            }
            selectedListener?.invoke(selectedList)
        }//选中 or 否
        // Only visibility changes here; the click handler does not check showOperation.
        if (showOperation) {
            holder.binding.ivSelectState.visibility =
                View.VISIBLE
        } else {
            holder.binding.ivSelectState.visibility =
                View.GONE

        }
    }

    override fun getItemCount(): Int = mList.size
    /**
     * Empties the rows without notifying the RecyclerView. Calling appendList afterwards triggers
     * the redraw.
     */
    fun clear() {
        mList.clear()
    }

    /**
     * A null list is ignored. Any non-null list, even an empty one, triggers a full redraw.
     */
    fun appendList(list: List<SceneBean>?) {
        if (list != null) {
            this.mList.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes to it alter the rows.
     */
    val list: ArrayList<SceneBean> get() = mList
    private var showOperation: Boolean = true
    /**
     * Does not redraw; the new value applies only to rows bound afterwards.
     */
    fun showOperation(show: Boolean) {
        this.showOperation = show
    }
}
