/*
 * Forwards a no-argument callback to the activity's clickAddCondition.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class ConditionAddAction(
    private val activity: SceneAutoInfoActivity,
) : () -> Unit {
    override fun invoke() {
        activity.clickAddCondition()
    }
}
