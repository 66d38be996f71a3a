/*
 * Function adapter that marks the activity's data as being written when invoked.
 */
package com.belderix.mxapp.page.group.ui

internal class WriteRuleDialogSetWriting(private val activity: CreateGroupActivity): () -> Unit{
    override operator fun invoke() {
        activity.setDataWriting()
    }
}
