/*
 * Relays a logic string, unchecked, to the activity's changedConditionLogic.
 */
package com.belderix.mxapp.page.scene.ui.activity

private class ConditionLogicChangeListener(
    private val activity: SceneAutoInfoActivity,
) : (String) -> Unit {
    override fun invoke(logic: String) {
        activity.changedConditionLogic(logic)
    }
}
