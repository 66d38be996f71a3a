package com.belderix.mxapp.page.device.ui

import androidx.lifecycle.lifecycleScope
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 恢复写入完成的回调，主要更新设备状态，然后切换到下一个设备
 * @param writeResult Boolean 写入结果
 * @param bean DeviceWriteStateBean 设备写入状态bean
 * @param currentWriteIndex Int 當前設備的索引
 */
suspend fun DeviceRecoveryListActivity.finishRecoveryWrite(
    writeResult: Boolean,
    bean: DeviceWriteStateBean,
    currentWriteIndex: Int
) {
    // Only a successful write is reported to the cloud for this iotid.
    if (writeResult) {
        notifyCloudSuccessful(bean.iotid)
        writeRuleDialog.success(currentWriteIndex)

    } else {
        writeRuleDialog.failed(currentWriteIndex)
    }
    // Runs after success and failure alike, so one failed device never stops the rest.
    getRecoveryDeviceRule(currentWriteIndex + 1)
}

/**
 * 设备恢复写入的回调，在主线程处理写入结果
 *
 * @param bean DeviceWriteStateBean 设备写入状态bean
 * @param currentWriteIndex Int 當前設備的索引
 */
fun DeviceRecoveryListActivity.recoveryWriteCallback(
    bean: DeviceWriteStateBean,
    currentWriteIndex: Int
): (Boolean) -> Unit {
    return { writeResult ->
        //切换协程为UI线程
        lifecycleScope.launch(Dispatchers.Main) { finishRecoveryWrite(writeResult, bean, currentWriteIndex) }
    }
}
