/*
 * Acts as a factory that builds a new CreateSceneTriggerDialog on every call.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.page.scene.ui.dialog.CreateSceneTriggerDialog

private object ChooseTriggerDialogCreator : () -> CreateSceneTriggerDialog {
    override fun invoke() = CreateSceneTriggerDialog()
}
