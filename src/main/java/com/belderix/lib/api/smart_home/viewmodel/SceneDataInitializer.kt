/*
 * Factory for a state flow holding scenes grouped by string key.
 */
package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.mxapp.base.bean.SceneBean
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.MutableStateFlow

private object SceneDataInitializer : Function0<MutableStateFlow<Map<String, List<SceneBean>>?>> {
    override fun invoke(): MutableStateFlow<Map<String, List<SceneBean>>?> {
        // Each invoke makes a new flow starting at null.
        return MutableStateFlow(null)
    }
}
