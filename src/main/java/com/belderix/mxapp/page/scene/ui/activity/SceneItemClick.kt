/*
 * Turns a click at an adapter position into activity.doItemClick. The call passes the position,
 * the item's uri, the item itself, and null as the last argument.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapterV2

internal class SceneItemClick(
    private val adapter: CreateSceneItemAdapterV2,
    private val activity: SceneBaseActivity<*>,
) : Function1<Int, Unit> {
    override fun invoke(pos: Int) {
        val data = adapter.items[pos]
        // Rows whose data is not an ItemsBean do nothing on click.
        if (data is ItemsBean) {
            activity.doItemClick(
                pos,
                data.uri,
                data,
                null
            )
        }
    }
}
