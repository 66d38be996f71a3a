package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.collectLatest

private class SceneListCollect(
    private val activity: LocalChooseSceneActivity
) {

    suspend fun run() {
        // The latest PagingData returned for "one_click" is handed to the adapter, replacing the previous one.
        val collector = SceneListCollector(activity)
        activity.vm.getSceneList("one_click").collectLatest { collector.emit(it) }
    }
}
