/*
 * Removes condition and action items whose params.valid is exactly false from the scene, then
 * passes it to createScene. Items with a null valid flag are kept.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.SceneBean

internal class NextSceneAction(
    private val sceneBean: SceneBean,
    private val activity: SceneBaseActivity<*>,
) : () -> Unit {
    override fun invoke() {
        (sceneBean.conditions?.items as? MutableList<ItemsBean>)?.removeAll { it.params.valid == false }
        sceneBean.actions?.removeAll { it.params.valid == false }
        activity.createScene(sceneBean)
    }
}
