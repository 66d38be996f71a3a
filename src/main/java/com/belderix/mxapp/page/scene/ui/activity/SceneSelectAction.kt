/*
 * Two-argument callback that ignores the Int and passes the SceneBean to the activity's select.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.SceneBean

internal class SceneSelectAction(
    private val activity: LocalChooseSceneActivity,
) : Function2<Int, SceneBean, Unit> {

    override fun invoke(p1: Int, p2: SceneBean) = activity.select(p2)
}
