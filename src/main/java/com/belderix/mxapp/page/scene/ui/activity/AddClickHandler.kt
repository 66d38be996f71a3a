/*
 * A no-argument callback that calls the activity's clickAdd method each time.
 */
package com.belderix.mxapp.page.scene.ui.activity

class AddClickHandler(private val activity: SceneManualInfoActivity) : () -> Unit {
    override fun invoke() {
        activity.clickAdd()
    }
}
