/*
 * Factory object that builds a fresh DeleteSceneItemDialog on every call, never reusing an
 * instance.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.page.scene.ui.dialog.DeleteSceneItemDialog

object DeleteDialogFactory : () -> DeleteSceneItemDialog {
    override fun invoke(): DeleteSceneItemDialog {
        return DeleteSceneItemDialog()
    }
}
