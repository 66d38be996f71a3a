/*
 * Router provider that runs a scene when its first parameter is a SceneBean and ignores the event
 * name and any other input. The bean goes to SceneManager.executeScene, whose callback gives an
 * apiType and an optional list of device items. The requested work is then launched on the IO
 * dispatcher. Type 0 asks the scene repository to execute the scene by id. Any other type sends
 * one property update per device through the device repository. Both repositories are created
 * lazily on first use and then reused by every later call.
 */
package com.belderix.mxapp.page.scene

import com.belderix.lib.api.device.api.DeviceRepository
import com.belderix.lib.api.scene.api.SceneRepository
import com.belderix.lib_router_api.IProvider
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.page.scene.utils.SceneManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SceneManagerProvider : IProvider() {
    /**
     * Created on first use, so a provider that never runs a scene never builds either repository.
     */
    private val sceneRepository by lazy {
        SceneRepository()
    }
    private val deviceRepository by lazy {
        DeviceRepository()
    }

    override fun provide(event: String?, vararg param: Any?): Any? {
        if (param.isNotEmpty()) {
            val createParam = param[0]
            if (createParam is SceneBean) {
                // apiType 0 runs the scene by id, otherwise each device item's properties are set
                SceneManager.executeScene(createParam) { apiType, deviceItems ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // The scene id is sent as the single "scene_id" entry of the request map.
                        if (apiType == 0) {
                            sceneRepository.executeScene(mapOf("scene_id" to createParam.scene_id))
                        } else {
                            // A null device list means nothing is sent at all.
                            deviceItems?.forEach {
                                // A fresh map per device keeps one device's properties out of
                                // another's request.
                                val items = mutableMapOf<String, Any>()
                                it.params.propertys?.forEach {
                                    // A property whose value is null is left out of the items
                                    // sent for this device.
                                    it.value?.let { value -> items[it.identifier] = value }
                                }
                                // Each device gets its own request, so three device items give
                                // three setProperties calls, each with its own iotid and collected
                                // items.
                                deviceRepository.setProperties(
                                    mapOf(
                                        "iotid" to it.params.iotid!!,
                                        "items" to items
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // The result is always null, and the scene work finishes asynchronously after this
        // returns.
        return null
    }
}
