/*
 * Handles the Boolean result of a write: the loading indicator is dismissed for either result, and
 * only on true is the current iotId added to iotIds before the activity is notified with sceneId.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class WriteRuleResult(
    private val activity: LocalChooseSceneActivity,
    private val sceneId: Int,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        activity.dismissLoading()
        if (result) {
            activity.iotIds.add(activity.iotId)
            activity.written(sceneId)
        }
    }
}
