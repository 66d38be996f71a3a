/*
 * Forwards a no-argument callback to the activity's clickAddTrigger.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class TriggerAddAction(
    private val activity: SceneAutoInfoActivity,
) : () -> Unit {
    override fun invoke() {
        activity.clickAddTrigger()
    }
}
