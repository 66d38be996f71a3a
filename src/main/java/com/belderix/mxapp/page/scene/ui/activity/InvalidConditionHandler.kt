/*
 * Shows the local-rule invalid-condition prompt for a "local_auto" scene when action is 0, else
 * the invalid-item prompt; mSceneBean must be set.
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class InvalidConditionHandler(
    private val activity: SceneBaseActivity<*>,
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        val sceneBean = activity.mSceneBean!!
        if (sceneBean.scene_type == "local_auto" && action == 0) {
            activity.showLocalRuleInvalidCondition()
        } else {
            activity.showExistInvalidItem()
        }
    }
}
