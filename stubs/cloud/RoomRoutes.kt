/*
 * The cloud stand-in's room endpoints (see CloudServer.kt): the home's rooms, {room_id, name, bg_color, ...}.
 */
package cloud

import org.json.JSONObject

object RoomRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v4/room/list") { call ->
            val rooms = call.model.rooms.filter { it.optInt("home_id") == call.int("home_id") }
            JSONObject().put("list", call.page(rooms)).put("total", rooms.size)
        }
    }
}
