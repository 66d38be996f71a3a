/*
 * The cloud stand-in's scene endpoints (see CloudServer.kt): the home's scenes by type (one_click, cloud_auto, ...),
 * room and the device their conditions name (condition_iotid),
 * their changes (such as enable), and running a scene on the cloud (kept in sceneRuns).
 */
package cloud

import org.json.JSONObject

object SceneRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v5/scene/list") { call ->
            // cloud_auto names the automations that the cloud or a gateway runs, of whatever kind.
            val types = call.string("scene_types").split(",").flatMap { if (it == "cloud_auto") listOf(it, "cloud_auto_tca", "gateway_auto") else listOf(it) }
            val room = call.optInt("room_id")
            val device = call.query["condition_iotid"]
            val scenes = call.model.scenes.filter {
                it.optInt("home_id") == call.int("home_id") && it.optString("scene_type") in types &&
                    (room == null || it.optInt("room_id") == room) &&
                    (device == null || it.conditionsOn(device).isNotEmpty())
            }.map { call.model.checked(it) }
            JSONObject().put("list", call.page(scenes)).put("page", JSONObject().put("total", scenes.size))
        }
        server.on("PUT", "/app/v5/scene/update") { call ->
            val scene = call.model.scene(call.int("scene_id"))
            call.json.keys().forEach { scene.put(it, call.json.get(it)) }
            call.model.checked(scene)
        }
        server.on("POST", "/app/v5/scene/execute") { call ->
            call.model.sceneRuns.add(call.model.scene(call.int("scene_id")).getInt("scene_id"))
            null
        }
    }
}

internal fun CloudModel.scene(id: Int) =
    scenes.find { it.optInt("scene_id") == id } ?: throw CloudError(10404, "no such scene: $id")
