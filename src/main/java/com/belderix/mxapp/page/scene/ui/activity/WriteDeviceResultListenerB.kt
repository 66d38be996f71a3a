/*
 * Records one device's write outcome: success marks row index done in writeRuleDialog and adds the
 * device's iotid to iotIds, failure marks that row failed.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import kotlin.jvm.internal.Ref

/**
 * 写入流程中另一处设备写入结果的监听器。
 *
 * 与 [WriteDeviceResultListener] 结构一致：记录结果后递增 [cIndex] 并继续写入下一个设备。
 */
class WriteDeviceResultListenerB(
    private val activity: SceneBaseActivity<*>,
    private val index: Int,
    private val device: DeviceWriteStateBean,
    private val cIndex: Ref.IntRef
) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            activity.writeRuleDialog.success(index)
            activity.iotIds.add(device.iotid)
        } else {
            activity.writeRuleDialog.failed(index)
        }
        // Incremented on both outcomes, so a failed write does not stop the chain at this device.
        cIndex.element++
        activity.writeToDevice(cIndex.element)
    }
}
