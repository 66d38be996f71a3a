package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.lib.api.device.bean.DeviceBean
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Starts at null so collectors can tell not-yet-loaded from an empty map.
 */
private object AreaDataInitializer : Function0<MutableStateFlow<Map<String, List<DeviceBean>>?>> {
    override fun invoke(): MutableStateFlow<Map<String, List<DeviceBean>>?> {
        return MutableStateFlow(null)
    }
}
