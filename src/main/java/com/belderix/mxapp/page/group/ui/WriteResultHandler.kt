/*
 * Handles the result of one device write by updating that dialog row, recording the iotId when the
 * write succeeds and then writing the next index.
 */
package com.belderix.mxapp.page.group.ui

internal class WriteResultHandler(private val activity: CreateGroupActivity, private val index: Int, private val iotId: String) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            activity.writeRuleDialog.success(index)
            activity.writeIotIds.add(iotId)
        } else {
            activity.writeRuleDialog.failed(index)
        }
        // Runs after both outcomes, so a failed write does not stop the chain.
        activity.writeToDevice(index + 1)
    }
}
