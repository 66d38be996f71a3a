/*
 * Creates the initial state flow for a nullable Long, starting empty at null.
 */
package com.belderix.lib.api.smart_home.viewmodel

import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.MutableStateFlow

private object ImportMeshStateInitializer : Function0<MutableStateFlow<Long?>> {
    override fun invoke(): MutableStateFlow<Long?> {
        return MutableStateFlow(null)
    }
}
