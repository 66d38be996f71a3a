/*
 * Loads the scene lists for LocalChooseSceneActivity and restores its earlier choice. Two requests
 * run at once. The cevt result is searched for the scene whose condition matches identifier and
 * attrValue. That scene's delay and one-click target then fill oldExecuteTime, executeTime, the
 * execute-time field and the adapter selection. Only after that is the one-click list submitted to
 * the adapter.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun LocalChooseSceneActivity.collectSelectedScenes(scope: CoroutineScope) {
    // Both requests start before either is awaited, so they run concurrently in scope; only the
    // cevt request is filtered by iotId.
    val getSceneListStateFlow = scope.async { vm.getSceneList("one_click") }
    val getCevtListStateFlow = scope.async { vm.getSceneList("cevt", 1, iotId = iotId) }
    getCevtListStateFlow.await().collect {
        // Loading emissions are skipped; every other state, success or failure, dismisses the
        // loading indicator.
        if (it.state != NetState.LOADING) {
            dismissLoading()
            if (it.state == NetState.SUCCESS) {
                // A property matches when its identifier equals identifier and its value, parsed
                // as a double and truncated, equals attrValue; for example "1.0" matches 1, while
                // a non-numeric value throws.
                JsonUtil.fromJsonMXList(it.data, SceneBean::class.java)
                    ?.forEach { sceneBean ->
                        sceneBean.conditions?.items?.forEach { conditions ->
                            val attrsBean = conditions.params.propertys?.find { propertysBean ->
                                propertysBean.identifier == identifier && attrValue == propertysBean.value.toString()
                                    .toDouble().toInt()
                            }
                            if (attrsBean != null) {
                                oldCEVTSceneBean = sceneBean
                                val attachmentItems =
                                    sceneBean.attachments?.items?.find { attachmentsBean -> attachmentsBean.uri == "mx/attachment/delay/exec" }
                                // delay_time is divided by 1000 to give the seconds string; with
                                // no delay attachment it falls back to 0, which shows the open-now
                                // label.
                                val delayTime =
                                    attachmentItems?.params?.delay_time ?: 0
                                //根据执行间隔来判断选中的是立即执行还是延时
                                oldExecuteTime = (delayTime / 1000).toString()
                                executeTime = oldExecuteTime
                                binding.executeTime.setText(
                                    if (oldExecuteTime == "0") getString(
                                        R.string.mx_open_now
                                    ) else oldExecuteTime + getString(R.string.mx_second)
                                )
                                // Only the first action's one_click_id is read, and it becomes the
                                // single preselected adapter entry.
                                if (sceneBean.actions.isNotEmpty()) {
                                    val oneClickId = sceneBean.actions[0].params.one_click_id
                                    if (oneClickId != null) {
                                        oldSelectedSceneId = oneClickId
                                        adapter.setSelectList(arrayListOf(oneClickId.toString()))
                                    }
                                }
                                // Leaves this emission's lambda only, skipping the remaining
                                // scenes and conditions; later emissions are still handled.
                                return@collect
                            }
                        }
                    }
            }
        }
    }
    // Starts only after the cevt flow finishes, so the list arrives after any preselection is set.
    getSceneListStateFlow.await().collect {
        adapter.submitData(it)
    }
}
