/*
 * When an action dialog completes, marks the activity as edited. It then posts the ParamsBean
 * given at construction on the "scene.params.bean" bus channel.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.ParamsBean

internal class ItemParamsCompleteListener(
    private val activity: SceneBaseActivity<*>,
    private val paramsBean: ParamsBean,
) : Function1<ParamsBean, Unit> {
    override fun invoke(bean: ParamsBean) {
        activity.edit = true
        LiveDataBus.with("scene.params.bean").postValue(paramsBean)
    }
}
