/*
 * Asks the user to confirm deleting a light scene template. The cancel button goes to
 * AlertDialogCancelHandler, and the confirm button passes the bean and activity to
 * DeleteConfirmHandler, which does the deletion.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.scene.bean.LightSceneTemplateBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.page.scene.R

internal class DeleteButtonHandler(private val activity: LightTemplateManagerActivity) : (LightSceneTemplateBean) -> Unit {
    override fun invoke(bean: LightSceneTemplateBean) {
        // A new dialog is built on every call, and nothing is deleted unless the right button is
        // pressed.
        MXDialog.Builder(activity)
            .title(activity.getString(R.string.mx_del_scene_item_confirm))
            .leftButton(
                activity.getString(R.string.mx_cancel),
                AlertDialogCancelHandler
            )
            .rightButton(
                activity.getString(R.string.mx_confirm),
                DeleteConfirmHandler(bean, activity)
            )
            .create().show()
    }
}
