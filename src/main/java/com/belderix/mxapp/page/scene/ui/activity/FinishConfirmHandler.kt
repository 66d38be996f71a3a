/*
 * Finishes the activity, ignoring both its string and integer arguments.
 */
package com.belderix.mxapp.page.scene.ui.activity

class FinishConfirmHandler(private val activity: SceneManualInfoActivity) : (String, Int) -> Unit {
    override fun invoke(s: String, i: Int) {
        activity.finish()
    }
}
