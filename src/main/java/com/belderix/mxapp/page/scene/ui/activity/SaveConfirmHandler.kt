/*
 * Calls the activity's save method, ignoring both its string and integer arguments.
 */
package com.belderix.mxapp.page.scene.ui.activity

class SaveConfirmHandler(private val activity: SceneManualInfoActivity) : (String, Int) -> Unit {
    override fun invoke(s: String, i: Int) {
        activity.save()
    }
}
