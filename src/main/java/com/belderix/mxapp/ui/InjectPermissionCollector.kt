/*
 * On each flow emission, sets the current home's mesh network key, then checks BLE permissions and
 * lets BleScanCallback start or stop scanning.
 */
package com.belderix.mxapp.ui

import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.PermissionUtil
import kotlinx.coroutines.flow.FlowCollector
import qk.sdk.mesh.meshsdk.MeshHelper

internal class InjectPermissionCollector(
    private val mainActivity: MainActivity
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // The key is set before the check, so any scan started by the callback uses the current
        // home's network.
        MeshHelper.setCurrentNetworkKey(AppConfigManager.useHomeNetworkKey)
        PermissionUtil.checkFindBlePermission(mainActivity.applicationContext, BleScanCallback)
    }
}
