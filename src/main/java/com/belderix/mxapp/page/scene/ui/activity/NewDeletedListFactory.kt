/*
 * Supplies a new, empty ArrayList on each call, exposed as a read-only List.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean

object NewDeletedListFactory : () -> List<ItemsBean> {
    override fun invoke(): List<ItemsBean> {
        return ArrayList()
    }
}
