/*
 * The cloud stand-in's home page endpoints (see CloudServer.kt): the home's often-used devices and scenes, its areas
 * (a room's devices, and the devices shared with the user), and their further pages; and editing them. A device or
 * scene is often-used when its "favorite" is true; a device shows in its area unless its "area_favorite" is false; the
 * home's "often_use" (["device", "scene"]) orders the two often-used sections and its "area" (room ids, 0 for the
 * shared devices) the areas; a device's "favorite_sort" and "area_sort" order it in its section.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object SmartHomeRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v4/whole/home/homePage/oftenUse") { call ->
            val home = call.int("home_id")
            val devices = call.model.homeDevices(home).filter { it.optBoolean("favorite") }.sortedBy { it.sort("favorite_sort") }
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
            val shown = call.model.homeDevices(home).filter { it.optBoolean("area_favorite", true) }.sortedBy { it.sort("area_sort") }
            val areas = ArrayList<JSONObject>()
            fun area(type: String, roomId: Int, name: String, devices: List<JSONObject>) = areas.add(
                JSONObject().put("area_type", type).put("room_id", roomId).put("room_name", name)
                    .put("total", devices.size).put("devices", JSONArray(devices.take(size)))
            )
            call.model.rooms.filter { it.optInt("home_id") == home }.forEach { room ->
                val roomId = room.getInt("room_id")
                area("room", roomId, room.optString("name"), shown.filter { !it.optBoolean("is_share") && it.optInt("room_id") == roomId })
            }
            area("share", 0, "", shown.filter { it.optBoolean("is_share") })
            val order = call.model.homes.find { it.optInt("home_id") == home }.areaOrder()
            JSONArray(areas.sortedBy { order.rank(it.getInt("room_id")) })
        }
        server.on("GET", "/app/v4/whole/home/oftenUse/device") { call ->
            call.page(call.model.homeDevices(call.int("home_id")).filter { it.optBoolean("favorite") }.sortedBy { it.sort("favorite_sort") })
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
            }.sortedBy { it.sort("area_sort") })
        }
        // The room's devices in the order given are shown in its area; its others are hidden.
        server.on("PUT", "/app/v3/whole/home/favorite/room/device") { call ->
            val home = call.int("home_id")
            val room = call.int("room_id")
            val chosen = call.json.getJSONArray("device").objects().map { call.model.homeDevice(home, it) }
            (call.model.devices + call.model.groups).filter {
                it.optInt("home_id") == home && it.optInt("room_id") == room && !it.optBoolean("is_share")
            }.forEach { it.put("area_favorite", false).remove("area_sort") }
            chosen.forEachIndexed { i, device -> device.put("area_favorite", true).put("area_sort", i) }
            null
        }
        // The often-used devices with their rooms' names, and the home's others by room.
        server.on("GET", "/app/v3/whole/home/favorite/device") { call ->
            val home = call.int("home_id")
            val rooms = call.model.rooms.filter { it.optInt("home_id") == home }
            val devices = call.model.homeDevices(home).map { device ->
                JSONObject(device.toString()).put("room_name", rooms.find { it.getInt("room_id") == device.optInt("room_id") }?.optString("name"))
            }
            val others = rooms.map { room ->
                val list = devices.filter {
                    !it.optBoolean("favorite") && !it.optBoolean("is_share") && it.optInt("room_id") == room.getInt("room_id")
                }
                JSONObject().put("area_type", "room").put("room_id", room.getInt("room_id"))
                    .put("room_name", room.optString("name")).put("total", list.size).put("devices", JSONArray(list))
            }
            JSONObject().put("device", JSONArray(devices.filter { it.optBoolean("favorite") }.sortedBy { it.sort("favorite_sort") }))
                .put("room", JSONArray(others))
        }
        // The devices in the order given are the often-used ones; the home's others are not.
        server.on("PUT", "/app/v3/whole/home/favorite/device") { call ->
            val home = call.int("home_id")
            val chosen = call.json.getJSONArray("device").objects().map { call.model.homeDevice(home, it) }
            (call.model.devices + call.model.groups).filter { it.optInt("home_id") == home }
                .forEach { it.put("favorite", false).remove("favorite_sort") }
            chosen.forEachIndexed { i, device -> device.put("favorite", true).put("favorite_sort", i) }
            null
        }
        // The home page's sections: the often-used ones, the areas that have devices, and the rooms that have none.
        server.on("GET", "/app/v3/whole/home/homePage/position") { call ->
            val home = HomeRoutes.accountHome(call.model, call.int("home_id"))
            val devices = call.model.homeDevices(home.getInt("home_id"))
            val oftenUse = home.optJSONArray("often_use") ?: JSONArray(listOf("device", "scene"))
            val areas = ArrayList<JSONObject>()
            val empty = JSONArray()
            call.model.rooms.filter { it.optInt("home_id") == home.getInt("home_id") }.forEach { room ->
                val item = JSONObject().put("id", room.getInt("room_id")).put("name", room.optString("name")).put("type", "room")
                if (devices.any { !it.optBoolean("is_share") && it.optInt("room_id") == room.getInt("room_id") }) areas.add(item)
                else empty.put(item)
            }
            if (devices.any { it.optBoolean("is_share") }) areas.add(JSONObject().put("id", 0).put("name", "").put("type", "share"))
            val order = home.areaOrder()
            JSONObject().put("often_use", JSONArray((0 until oftenUse.length()).map {
                JSONObject().put("name", oftenUse.getString(it)).put("type", oftenUse.getString(it))
            })).put("area", JSONArray(areas.sortedBy { order.rank(it.getInt("id")) })).put("not_display", empty)
        }
        // The orders of the often-used sections ("device", "scene") and of the areas (room ids, 0 for the shared).
        server.on("PUT", "/app/v3/whole/home/homePage/position") { call ->
            val home = HomeRoutes.accountHome(call.model, call.int("home_id"))
            call.json.optJSONArray("often_use")?.let { types ->
                if ((0 until types.length()).any { types.getString(it) !in listOf("device", "scene") }) {
                    throw CloudError(10001, "often_use is invalid")
                }
                home.put("often_use", types)
            }
            call.json.optJSONArray("area")?.let { ids ->
                (0 until ids.length()).map { ids.getInt(it) }.firstOrNull { id ->
                    id != 0 && call.model.rooms.none { it.optInt("room_id") == id && it.optInt("home_id") == home.getInt("home_id") }
                }?.let { throw CloudError(10404, "no such room: $it") }
                home.put("area", ids)
            }
            null
        }
    }
}

/** A device's place in its section by key: those without one come last. */
private fun JSONObject.sort(key: String): Int = optInt(key, Int.MAX_VALUE)

/** The home's order of its areas by id (0 for the shared devices); none before the first save. */
private fun JSONObject?.areaOrder(): List<Int> =
    this?.optJSONArray("area")?.let { a -> (0 until a.length()).map { a.getInt(it) } }.orEmpty()

/** An area's place in the order; those not in it come last, in their own order. */
private fun List<Int>.rank(id: Int): Int = indexOf(id).let { if (it < 0) Int.MAX_VALUE else it }

/** The home's device, or its group for device_type 1, that {device_type, device_id} names. */
private fun CloudModel.homeDevice(home: Int, id: JSONObject): JSONObject {
    val group = id.optInt("device_type") == 1
    return (if (group) groups else devices).find {
        it.optInt("home_id") == home && it.optInt(if (group) "group_id" else "device_id") == id.optInt("device_id")
    } ?: throw CloudError(10404, "no such device: $id")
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
