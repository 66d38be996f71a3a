/*
 * The cloud stand-in's room endpoints (see CloudServer.kt): the home's rooms, {room_id, name, bg_color, room_address,
 * ...} (room_address is the room's mesh group), the names suggested for a new room, and the home's members and the
 * rooms they may use.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object RoomRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v4/room/list") { call ->
            val rooms = call.model.rooms.filter { it.optInt("home_id") == call.int("home_id") }
            JSONObject().put("list", call.page(rooms)).put("total", rooms.size)
        }
        server.on("POST", "/app/v3/room/create") { call ->
            val name = call.string("name")
            if (name.isBlank() || name.length > 15) throw CloudError(10001, "name is invalid")
            val id = call.model.nextId()
            call.model.rooms.add(
                JSONObject().put("room_id", id).put("home_id", call.int("home_id")).put("name", name)
                    .put("bg_color", call.json.optString("bg_color")).put("room_address", ROOM_GROUPS + id)
            )
            JSONObject().put("room_id", id)
        }
        server.on("GET", "/app/v3/room/roomNameRecommend") { call ->
            JSONArray(call.model.roomRecommends.map { JSONObject().put("name", it) })
        }
        server.on("GET", "/app/v3/home/member/list") { call ->
            JSONObject().put("list", call.page(call.model.members.filter { it.optInt("home_id") == call.int("home_id") }))
        }
        server.on("PUT", "/app/v3/home/member/update") { call ->
            val member = call.model.members.find {
                it.optInt("home_id") == call.int("home_id") && it.optInt("member_id") == call.int("member_id")
            } ?: throw CloudError(10404, "no such member")
            listOf("name", "role", "room_ids").forEach { key -> call.json.opt(key)?.let { member.put(key, it) } }
            null
        }
    }

    /** A new room's mesh group address is this plus its id. */
    private const val ROOM_GROUPS = 0xD000
}
