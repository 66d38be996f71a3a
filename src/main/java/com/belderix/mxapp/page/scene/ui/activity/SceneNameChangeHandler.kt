/*
 * Pushes each new scene name into the name view's end content description.
 */
package com.belderix.mxapp.page.scene.ui.activity

internal class SceneNameChangeHandler(private val activity: SceneManualInfoActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.binding.sceneName.endContentDesc(it).implement()
    }
}
