package com.belderix.mxapp.page.scene.ui.activity

private class SceneListCollect(
    private val activity: LocalChooseSceneActivity
) {

    suspend fun run() {
        // Each PagingData returned for "one_click" is handed to the adapter in arrival order.
        activity.vm.getSceneList("one_click").collect(SceneListCollector(activity))
    }
}
