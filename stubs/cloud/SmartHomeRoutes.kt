/*
 * The cloud stand-in's home page endpoints (see CloudServer.kt): the home's often-used devices and scenes, its areas
 * (a room's devices, and the devices shared with the user), and their further pages. A device or scene is
 * often-used when its "favorite" is true; a device shows in its area unless its "area_favorite" is false; the
 * home's "often_use" (["device", "scene"]) orders the two often-used sections.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object SmartHomeRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v4/whole/home/homePage/oftenUse") { call ->
            val home = call.int("home_id")
            val devices = call.model.homeDevices(home).filter { it.optBoolean("favorite") }
            val scenes = call.model.scenes.filter { it.optInt("home_id") == home && it.optBoolean("favorite") }
            val order = call.model.homes.find { it.optInt("home_id") == home }?.optJSONArray("often_use")
            fun section(type: String, list: List<JSONObject>): JSONObject {
                val position = order?.let { o -> (0 until o.length()).firstOrNull { o.optString(it) == type } }
                return JSONObject().put("position", position ?: if (type == "device") 0 else 1)
                    .put("list", call.page(list)).put("total", list.size)
            }
            JSONObject().put("device", section("device", devices)).put("scene", section("scene", scenes))
        }
        server.on("GET", "/app/v3/whole/home/homePage/area") { call ->
            val home = call.int("home_id")
            val size = call.optInt("page_size") ?: PAGE_SIZE
            val shown = call.model.homeDevices(home).filter { it.optBoolean("area_favorite", true) }
            val areas = JSONArray()
            fun area(type: String, roomId: Int, name: String, devices: List<JSONObject>) = areas.put(
                JSONObject().put("area_type", type).put("room_id", roomId).put("room_name", name)
                    .put("total", devices.size).put("devices", JSONArray(devices.take(size)))
            )
            call.model.rooms.filter { it.optInt("home_id") == home }.forEach { room ->
                val roomId = room.getInt("room_id")
                area("room", roomId, room.optString("name"), shown.filter { !it.optBoolean("is_share") && it.optInt("room_id") == roomId })
            }
            area("share", 0, "", shown.filter { it.optBoolean("is_share") })
        }
        server.on("GET", "/app/v4/whole/home/oftenUse/device") { call ->
            call.page(call.model.homeDevices(call.int("home_id")).filter { it.optBoolean("favorite") })
        }
        server.on("GET", "/app/v4/whole/home/favorite/scene") { call ->
            val favorite = call.optInt("favorite")?.let { it == 1 }
            call.page(call.model.scenes.filter {
                it.optInt("home_id") == call.int("home_id") && (favorite == null || it.optBoolean("favorite") == favorite)
            })
        }
        // A room's devices shown in its area (favorite 1, or none) or hidden (0); area_type "share" for the shared.
        server.on("GET", "/app/v3/whole/home/favorite/room/device") { call ->
            val share = call.query["area_type"] == "share"
            val room = call.optInt("room_id")
            val shown = (call.optInt("favorite") ?: 1) == 1
            call.page(call.model.homeDevices(call.int("home_id")).filter {
                it.optBoolean("is_share") == share && (share || it.optInt("room_id") == room) &&
                    it.optBoolean("area_favorite", true) == shown
            })
        }
    }
}

internal const val PAGE_SIZE = 20

/** The home's devices, and its groups as devices of device_type 1. */
internal fun CloudModel.homeDevices(home: Int): List<JSONObject> =
    (devices + groups.map { JSONObject(it.toString()).put("device_type", 1) }).filter { it.optInt("home_id") == home }

/** The page that page_no and page_size (20 by default) ask for. */
internal fun CloudCall.page(list: List<JSONObject>): JSONArray {
    val size = optInt("page_size") ?: PAGE_SIZE
    val from = ((optInt("page_no") ?: 1) - 1) * size
    return JSONArray(list.drop(from).take(size))
}
