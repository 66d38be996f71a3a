/*
 * The cloud stand-in's group endpoints (see CloudServer.kt): the home's groups of devices, {group_id, group_address,
 * name, home_id, room_id, room_name, ctime, favorite, category_id, category_group_image, propertys, nodes}, where
 * nodes are the member devices as the model holds them; the product categories of the home's devices that a group
 * can be made of; a free group address; and the mesh groups that a device belongs to.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object GroupRoutes : CloudRoutes {

    /** The first address given to a group of a home. */
    const val FIRST_ADDRESS = 0xC001

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v3/device/group/product") { call ->
            val categories = call.model.devices.filter { it.optInt("home_id") == call.int("home_id") && it.has("category_id") }
                .distinctBy { it.getInt("category_id") }
                .map { JSONObject().put("category_id", it.getInt("category_id")).put("category_name", it.optString("category_name")) }
            JSONObject().put("list", call.page(categories)).put("total", categories.size)
        }
        server.on("GET", "/app/v3/device/group/info") { call -> call.model.group(call.int("group_id")) }
        server.on("GET", "/app/v3/device/group/address") { call ->
            val used = call.model.groups.filter { it.optInt("home_id") == call.int("home_id") }.map { it.getInt("group_address") }
            JSONObject().put("group_address", generateSequence(FIRST_ADDRESS) { it + 1 }.first { it !in used })
        }
        server.on("GET", "/app/v3/device/groups") { call ->
            val iotId = call.string("iotid")
            call.model.device(iotId)
            val groups = JSONArray()
            call.model.groups.filter { group -> group.nodeIds().contains(iotId) }.forEach {
                groups.put(JSONObject().put("address", it.getInt("group_address")).put("is_master", false).put("service", 0))
            }
            JSONObject().put("groups", groups)
        }
        server.on("POST", "/app/v3/device/group/create") { call ->
            val name = call.string("name")
            if (name.isBlank() || name.length > 15) throw CloudError(10001, "name is invalid")
            val group = JSONObject().put("group_id", call.model.nextId()).put("home_id", call.int("home_id"))
                .put("group_address", call.int("group_address")).put("category_id", call.int("category_id"))
                .put("ctime", System.currentTimeMillis() / 1000).put("category_group_image", "")
                .put("propertys", JSONArray())
            call.model.groups.add(group)
            call.model.update(group, call.json)
            JSONObject().put("group_id", group.getInt("group_id"))
        }
        server.on("PUT", "/app/v3/device/group/update") { call ->
            call.model.update(call.model.group(call.int("group_id")), call.json)
            null
        }
        server.on("DELETE", "/app/v3/device/group/delete") { call ->
            val ids = call.json.getJSONArray("group_ids")
            (0 until ids.length()).forEach { call.model.groups.remove(call.model.group(ids.getInt(it))) }
            null
        }
    }

    /** Takes the given fields; iotids becomes the member devices, room_id the room with its name. */
    private fun CloudModel.update(group: JSONObject, fields: JSONObject) {
        listOf("name", "favorite", "room_id").filter { fields.has(it) }.forEach { group.put(it, fields.get(it)) }
        if (!group.has("favorite")) group.put("favorite", false)
        group.put("room_id", group.optInt("room_id")).put("room_name", roomName(group))
        fields.optJSONArray("iotids")?.let { ids ->
            val nodes = (0 until ids.length()).map { device(ids.getString(it)).let { d -> JSONObject(d.toString()).put("room_name", roomName(d)) } }
            group.put("nodes", JSONArray(nodes))
        }
    }

    private fun JSONObject.nodeIds(): List<String> =
        optJSONArray("nodes")?.let { nodes -> (0 until nodes.length()).map { nodes.getJSONObject(it).optString("iotid") } } ?: emptyList()
}

/** The name of the item's (device's, group's) room, or "" without one. */
internal fun CloudModel.roomName(item: JSONObject) = rooms.find { it.optInt("room_id") == item.optInt("room_id") }?.optString("name") ?: ""

internal fun CloudModel.group(id: Int): JSONObject =
    groups.find { it.optInt("group_id") == id } ?: throw CloudError(10404, "no such group: $id")
