/*
 * Passes its Int argument unchanged to the activity's clickTriggerItemMore.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class TriggerItemMoreListener(
    private val activity: SceneAutoInfoActivity,
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.clickTriggerItemMore(it)
    }
}
