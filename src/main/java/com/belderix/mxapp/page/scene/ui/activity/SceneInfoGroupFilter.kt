package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean

object SceneInfoGroupFilter : (ItemsBean) -> Boolean {
    // Single items match on their own status; group items match when no node has a status other than 3.
    override fun invoke(paramsV2: ItemsBean): Boolean {
        // A group_id of 0 is treated as a single item.
        return if (paramsV2.params.group_id == 0) {
            paramsV2.params.status == 3
        } else {
            val nodes = paramsV2.params.nodes
            // A null or empty node list matches, so a group without nodes passes.
            if (nodes != null && nodes.isNotEmpty()) {
                paramsV2.params.nodes?.find { it.status != 3 } == null
            } else {
                true
            }
        }
    }
}
