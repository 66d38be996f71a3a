/*
 * Reports one device's rule-write result to SceneBaseActivity's write dialog and then moves the
 * shared cursor on. This makes the writes run one device after another. Each listener is built for
 * one index and shares cIndex with the rest.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import kotlin.jvm.internal.Ref

/**
 * 某设备写入结果的监听器。
 *
 * 成功时标记对话框对应项成功并记录设备 iotId，失败时标记失败；
 * 随后递增共享的 [cIndex] 并继续写入下一个设备。
 */
class WriteDeviceResultListener(
    private val activity: SceneBaseActivity<*>,
    private val index: Int,
    private val device: DeviceWriteStateBean,
    private val cIndex: Ref.IntRef
) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            activity.writeRuleDialog.success(index)
            // Only devices written successfully join iotIds.
            activity.iotIds.add(device.iotid)
        } else {
            activity.writeRuleDialog.failed(index)
        }
        // The shared ref is incremented before writing, so the next call targets the following
        // device whatever the outcome here.
        cIndex.element++
        activity.writeToDevice(cIndex.element)
    }
}
