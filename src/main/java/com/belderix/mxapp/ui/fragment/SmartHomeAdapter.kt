/*
 * Adapts one mixed list to a RecyclerView. `items` holds section titles, devices, scenes and
 * footers. getItemViewType picks a type from each bean's class, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder dispatches on the binding's class. Device rows are bound
 * by the fragment's bindDevice. Scene rows are built here with SceneActionTools and run through
 * fragment.runScene. Footer taps call fragment.loadMore, which inserts the next page straight into
 * `items`.
 */
package com.belderix.mxapp.ui.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.R
import com.belderix.mxapp.base.bean.DataListFooterBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.databinding.ItemLoadMoreFooterBinding
import com.belderix.mxapp.base.device.databinding.ItemDeviceBinding
import com.belderix.mxapp.databinding.ItemSmartHomeTitleBinding
import com.belderix.mxapp.page.scene.databinding.ItemAutomationSceneBinding
import com.belderix.mxapp.scene.util.SceneActionTools

/**
 * The home page's rows as SmartHomeViewModel.homeDate lists them: section titles, devices, scenes and the footers
 * that load more of a section. Devices are drawn by the fragment (bindDevice), so that they switch and open.
 */
class SmartHomeAdapter(
    private val fragment: SmartHomeFragment
) : RecyclerView.Adapter<SmartHomeAdapter.MultiViewHolder>() {

    /**
     * This list is public because SmartHomeFragment edits it in place in loadMore and hands it to
     * its base class. Every change must be followed by the matching notify.
     */
    val items = mutableListOf<Any?>()

    /**
     * Replaces every row, including rows added earlier through footers.
     */
    fun setData(data: List<Any?>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Anything that is not a title, device or scene, null included, is treated as a footer.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is DataListTitleBean -> TYPE_TITLE
        is DeviceBean -> TYPE_DEVICE
        is SceneBean -> TYPE_SCENE
        else -> TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MultiViewHolder(
            when (viewType) {
                TYPE_TITLE -> ItemSmartHomeTitleBinding.inflate(inflater, parent, false)
                TYPE_DEVICE -> ItemDeviceBinding.inflate(inflater, parent, false)
                TYPE_SCENE -> ItemAutomationSceneBinding.inflate(inflater, parent, false)
                else -> ItemLoadMoreFooterBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        val item = items[position]
        // Each binding class here pairs with one view type above, so the casts hold as long as the
        // two tables match.
        when (val binding = holder.binding) {
            is ItemSmartHomeTitleBinding -> binding.tvTitle.text = title(item as DataListTitleBean)
            is ItemDeviceBinding -> fragment.bindDevice(binding, item as DeviceBean, position)
            is ItemAutomationSceneBinding -> {
                val scene = item as SceneBean
                binding.automationName.text = scene.name
                // The scene's actions are summarized with the scene module's "do" and "send
                // notification" strings.
                binding.automationDesc.text = SceneActionTools.getDescFromActions2(
                    scene.actions, com.belderix.mxapp.page.scene.R.string.mx_do,
                    com.belderix.mxapp.page.scene.R.string.mx_send_notification
                )
                binding.automationIcon.load(scene.icon_image)
                // icon_color is stored without "#", and an empty colour applies no filter.
                if (scene.icon_color.isNotEmpty()) binding.automationIcon.setColorFilter(Color.parseColor("#${scene.icon_color}"))
                // The action control is hidden because tapping the row runs the scene.
                binding.automationAction.isVisible = false
                binding.root.setOnClickListener { fragment.runScene(scene) }
            }
            is ItemLoadMoreFooterBinding -> {
                binding.tvFooter.setText(R.string.mx_home_more)
                // The footer bean itself is passed, and loadMore locates it again in `items`.
                binding.root.setOnClickListener { fragment.loadMore(item as DataListFooterBean) }
            }
        }
    }

    /**
     * These match the footer types loadMore uses: 2 is shared devices, 3 favourite devices and 4
     * favourite scenes. Any other section, such as a room looked up by dataId, shows the bean's
     * own title.
     */
    private fun title(bean: DataListTitleBean): String? = when (bean.dataType) {
        2 -> fragment.getString(R.string.mx_shared_device)
        3 -> fragment.getString(R.string.mx_device_favorite)
        4 -> fragment.getString(R.string.mx_scene_favorite)
        else -> bean.title
    }

    /**
     * Holds any ViewBinding; onBindViewHolder recovers the concrete type.
     */
    class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * The values only need to be distinct; they are never stored.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_DEVICE = 1
        private const val TYPE_SCENE = 2
        private const val TYPE_FOOTER = 3
    }
}
