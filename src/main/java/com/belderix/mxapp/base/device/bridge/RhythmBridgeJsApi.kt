package com.belderix.mxapp.base.device.bridge

import android.app.Activity
import com.belderix.bta.lib.rhythe.RhythmByAudioRecord
import com.belderix.lib.api.device.api.DeviceRepository

/**
 * The base of the device panels' bridge: the rhythm effect, where a light follows the music the phone hears
 * (RhythmByAudioRecord), as uuid(light).start(enable) starts it (enable 1) or stops it. deviceRepository sends the
 * mesh messages that go through the cloud.
 */
open class RhythmBridgeJsApi(private val context: Activity) {

    protected val deviceRepository: DeviceRepository by lazy { DeviceRepository() }

    private var rhythmUuid = ""

    fun uuid(uuid: String): RhythmBridgeJsApi = apply { rhythmUuid = uuid }

    fun start(enable: Int) {
        if (enable == 1) RhythmByAudioRecord.start(context, rhythmUuid) else RhythmByAudioRecord.stop()
    }
}
