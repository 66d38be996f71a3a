/*
 * Shows a paged list of group products and switches to an empty view when loading settles with no
 * items. onInit wires the toolbar back button, styles the list, and registers a load-state
 * listener. It then streams paging data from GroupViewModel into the adapter inside
 * lifecycleScope. Tapping an item opens GroupDeviceListDialog for that item's category.
 */
package com.belderix.mxapp.page.group.ui

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.group.vm.GroupViewModel
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.group.R
import com.belderix.mxapp.page.group.adapter.GroupProductAdapter
import com.belderix.mxapp.page.group.databinding.ActivityGroupProductBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class GroupProductActivity : MXBusinessActivity<ActivityGroupProductBinding>() {

    private val vm: GroupViewModel by viewModels()

    override fun getLayoutBinding(): ActivityGroupProductBinding =
        ActivityGroupProductBinding.inflate(layoutInflater)


    /**
     * The click callback gets the tapped item and passes its category id and name to the dialog,
     * with 0 as the second argument.
     */
    val adapter = GroupProductAdapter {
        GroupDeviceListDialog(it.category_id, 0, it.category_name)
            .show(supportFragmentManager, "createGroup")
    }

    override fun onInit() {
        binding.toolbar.left {
            finish()
        }
        binding.rvCategory.background = generateShape(getColor(R.color.global_background_second), 16)
        binding.rvCategory.layoutManager = LinearLayoutManager(this)
        binding.rvCategory.adapter = adapter
        val tintColor = ContextCompat.getColor(
            applicationContext,
            AppConfigManager.appColorRes
        )
        binding.emptyView.setIconColor(tintColor)
        // Only settled refresh states change visibility; Loading is ignored, so the current view
        // stays up during a fetch. A failed first load leaves zero items and shows the empty view.
        adapter.addLoadStateListener {
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount == 0) {
                    binding.rvCategory.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.rvCategory.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                }
            }
        }
        // Collection lasts until lifecycleScope is cancelled when the activity is destroyed, and
        // each emitted PagingData replaces what the adapter shows.
        lifecycleScope.launch {
            vm.findGroupProduct().collect {
                adapter.submitData(it)
            }
        }
    }
}
