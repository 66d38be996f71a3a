/*
 * Passes its Int argument unchanged to the activity's clickCondition.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class ConditionClickListener(
    private val activity: SceneAutoInfoActivity,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        activity.clickCondition(i)
    }
}
