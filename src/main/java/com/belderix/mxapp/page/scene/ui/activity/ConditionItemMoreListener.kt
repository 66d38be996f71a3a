/*
 * Passes its Int argument unchanged to the activity's clickConditionItemMore.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class ConditionItemMoreListener(
    private val activity: SceneAutoInfoActivity,
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.clickConditionItemMore(it)
    }
}
