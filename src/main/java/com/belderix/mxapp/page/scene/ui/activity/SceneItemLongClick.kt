/*
 * Turns a long click at an adapter position into activity.doActionItemLongClick, passing the
 * position and the item.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapterV2

internal class SceneItemLongClick(
    private val adapter: CreateSceneItemAdapterV2,
    private val activity: SceneBaseActivity<*>,
) : Function1<Int, Unit> {
    override fun invoke(pos: Int) {
        val data = adapter.items[pos]
        // Rows whose data is not an ItemsBean do nothing on a long click.
        if (data is ItemsBean) {
            activity.doActionItemLongClick(
                pos,
                data
            )
        }
    }
}
