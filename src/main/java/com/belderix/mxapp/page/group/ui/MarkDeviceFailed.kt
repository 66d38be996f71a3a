package com.belderix.mxapp.page.group.ui

/**
 * Marks the row failed only; does not record iotId or advance.
 */
internal fun markDeviceFailed(activity: CreateGroupActivity, index: Int) {
    activity.writeRuleDialog.failed(index)
}
