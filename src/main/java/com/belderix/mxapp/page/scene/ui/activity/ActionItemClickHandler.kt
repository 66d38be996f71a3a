/*
 * Forwards a clicked action item's index to the activity's clickItem method.
 */
package com.belderix.mxapp.page.scene.ui.activity

class ActionItemClickHandler(private val activity: SceneManualInfoActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.clickItem(index)
    }
}
