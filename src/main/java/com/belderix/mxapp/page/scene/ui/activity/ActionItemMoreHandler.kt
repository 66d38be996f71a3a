/*
 * Forwards an item index unchanged to the activity's clickActionItemMore method.
 */
package com.belderix.mxapp.page.scene.ui.activity

class ActionItemMoreHandler(private val activity: SceneManualInfoActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.clickActionItemMore(index)
    }
}
