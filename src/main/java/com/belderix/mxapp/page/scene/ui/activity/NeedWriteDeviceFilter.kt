/*
 * Selects action items whose status is 1, or that have neither a uuid nor a group_id.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean

internal object NeedWriteDeviceFilter : Function1<ItemsBean, Boolean> {
    override fun invoke(itemsBean: ItemsBean): Boolean {
        return itemsBean.params.status == 1 || (itemsBean.params.uuid.isNullOrEmpty() && itemsBean.params.group_id == null)
    }
}
