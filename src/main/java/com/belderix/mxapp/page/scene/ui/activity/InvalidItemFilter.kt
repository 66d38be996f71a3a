package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean

internal object InvalidItemFilter : (ItemsBean) -> Boolean {
    override fun invoke(paramsV2: ItemsBean): Boolean {
        // An item without group_id counts as invalid only when its status is 3.
        return if (paramsV2.params.group_id == null) {
            paramsV2.params.status == 3
        } else {
            // A group counts as invalid when it has no nodes or every node has status 3
            paramsV2.params.nodes?.all { it.status == 3 } ?: true
        }
    }
}
