/*
 * Returns a fresh empty ArrayList of DeviceWriteStateBean on every call, so callers never share
 * one list.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib.api.device.bean.DeviceWriteStateBean

internal object NeedWriteListProvider : () -> ArrayList<DeviceWriteStateBean> {
    override fun invoke(): ArrayList<DeviceWriteStateBean> = ArrayList()
}
