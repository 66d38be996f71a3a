/*
 * The cloud stand-in's endpoints for the scene pickers (see CloudServer.kt): the home's devices and groups that a
 * scene can use, each with its room's name, ordered by room, and what a device can do in a scene (its properties).
 * Devices of the model are device_type 2, groups device_type 1; the device list gives devices unless asked for
 * groups. A device with a mesh uuid has scene rules written to it ("bind"); one without is run by the cloud
 * ("execute").
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object ScenePickerRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v5/scene/device/list") { call ->
            val type = call.optInt("device_type") ?: 2
            val list = call.model.sceneDevices(call.int("home_id")).filter { it.optInt("device_type", 2) == type }
            JSONObject().put("list", call.page(list)).put("total", list.size)
        }
        server.on("GET", "/app/v3/device/group/list") { call ->
            val list = call.model.sceneDevices(call.int("home_id")).filter { it.optInt("device_type") == 1 }
            JSONObject().put("list", call.page(list)).put("total", list.size)
        }
        server.on("GET", "/app/v5/scene/device/find") { call ->
            val iotId = call.query["iotid"]
            val list = call.model.sceneDevices(call.int("home_id"))
                .filter { it.optInt("device_type", 2) == 2 && (iotId == null || it.optString("iotid") == iotId) }
            JSONObject().put("list", call.page(list)).put("total", list.size)
        }
        server.on("GET", "/app/v5/scene/device/bind/list") { call ->
            JSONArray(call.model.sceneDevices(call.int("home_id")).filter { it.optInt("device_type", 2) == 2 && it.optString("uuid").isNotEmpty() })
        }
        server.on("GET", "/app/v5/scene/device/execute/list") { call ->
            JSONArray(call.model.sceneDevices(call.int("home_id")).filter { it.optInt("device_type", 2) == 2 && it.optString("uuid").isEmpty() })
        }
        server.on("GET", "/app/v5/scene/ability/list") { call ->
            call.model.device(call.string("iotid")).optJSONArray("propertys") ?: JSONArray()
        }
    }
}

/** The home's devices and groups, each a copy with its room's name (and a device's own name), ordered by room. */
internal fun CloudModel.sceneDevices(home: Int): List<JSONObject> = homeDevices(home).map { item ->
    JSONObject(item.toString()).put("room_name", roomName(item))
        .put("name", item.optString("name").ifEmpty { item.optString("nick_name") })
}.sortedBy { it.optInt("room_id") }
