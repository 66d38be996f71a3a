/*
 * Hands each PagingData of SceneBean to the activity's adapter; submitData keeps suspending while
 * that page generation is being presented.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.paging.PagingData
import com.belderix.mxapp.base.bean.SceneBean
import kotlinx.coroutines.flow.FlowCollector

internal class SceneListCollector(
    private val activity: LocalChooseSceneActivity
) : FlowCollector<PagingData<SceneBean>> {

    override suspend fun emit(value: PagingData<SceneBean>) =
        activity.adapter.submitData(value)
}
