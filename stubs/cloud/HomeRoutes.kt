/*
 * The cloud stand-in's home endpoints (see CloudServer.kt): the account's homes, the current one, creating a home
 * with its rooms, and joining another account's home by a share code; renaming, deleting and handing over a home
 * to one of its members (CloudModel.members). A home the account belongs to carries its "role" (0 owner, 1
 * administrator, 2 user); another account's home has none until the account joins it.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object HomeRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        registerEditing(server)

        server.on("GET", "/app/v3/home/list") { call ->
            val model = call.model
            val list = JSONArray()
            model.homes.filter { it.has("role") }.forEach { home ->
                val id = home.getInt("home_id")
                list.put(JSONObject(home.toString()).apply {
                    remove("mesh_config")
                    put("is_selected", id == model.currentHomeId)
                    put("room_count", model.rooms.count { it.optInt("home_id") == id })
                    put("device_count", model.devices.count { it.optInt("home_id") == id })
                })
            }
            JSONObject().put("list", list)
        }

        server.on("POST", "/app/v3/home/create") { call ->
            val model = call.model
            val name = call.string("name")
            if (name.isBlank() || name.length > 15) throw CloudError(10001, "name is invalid")
            val id = model.nextId()
            val networkKey = key()
            val home = JSONObject().put("home_id", id).put("name", name).put("role", 0).put("network_key", networkKey)
                .put("mesh_config", meshConfig(networkKey))
            model.homes.add(home)
            val rooms = call.json.optJSONArray("rooms") ?: JSONArray()
            for (i in 0 until rooms.length()) {
                model.rooms.add(JSONObject().put("room_id", model.nextId()).put("home_id", id).put("name", rooms.getString(i)))
            }
            if (model.currentHomeId == 0) model.currentHomeId = id
            home
        }

        server.on("PUT", "/app/v3/home/current") { call ->
            val home = accountHome(call.model, call.int("home_id"))
            call.model.currentHomeId = home.getInt("home_id")
            null
        }

        server.on("POST", "/app/v3/home/share/bind") { call ->
            val share = call.model.shareCodes[call.string("code")] ?: throw CloudError(10404, "the share code is invalid")
            val home = call.model.homes.first { it.getInt("home_id") == share.getInt("home_id") }
            if (home.has("role")) throw CloudError(10409, "already in this home")
            call.model.invitations[home.getInt("home_id")] = share.optInt("role", 2)
            JSONObject().put("home_id", home.getInt("home_id")).put("home_name", home.getString("name"))
                .put("owner_name", home.optString("owner_name"))
        }

        // type 1 accepts the invitation, 2 refuses it
        server.on("PUT", "/app/v3/home/share/operate") { call ->
            val id = call.int("home_id")
            val role = call.model.invitations.remove(id) ?: throw CloudError(10404, "no invitation to this home")
            if (call.int("type") == 1) call.model.homes.first { it.getInt("home_id") == id }.put("role", role)
            null
        }
    }

    private fun registerEditing(server: CloudServer) {
        server.on("PUT", "/app/v3/home/update") { call ->
            val name = call.string("name")
            if (name.isBlank() || name.length > 15) throw CloudError(10001, "name is invalid")
            ownedHome(call.model, call.int("home_id")).put("name", name)
            null
        }

        server.on("DELETE", "/app/v3/home/delete") { call ->
            val id = ownedHome(call.model, call.int("home_id")).getInt("home_id")
            listOf(call.model.homes, call.model.rooms, call.model.devices, call.model.groups, call.model.scenes, call.model.members)
                .forEach { list -> list.removeAll { it.optInt("home_id") == id } }
            if (call.model.currentHomeId == id) call.model.currentHomeId = 0
            null
        }

        server.on("POST", "/app/v3/home/transfer/code") { call ->
            member(call.model, ownedHome(call.model, call.int("home_id"))) { it.optInt("member_id") == call.int("member_id") }
            null
        }

        // The member becomes the owner, and the account an administrator.
        server.on("PUT", "/app/v3/home/transfer/account") { call ->
            val home = ownedHome(call.model, call.int("home_id"))
            member(call.model, home) { it.optString("account") == call.string("account") }.put("role", 0)
            home.put("role", 1)
            null
        }
    }

    /** The account's home with this id when the account owns it, or the server's error. */
    private fun ownedHome(model: CloudModel, id: Int): JSONObject =
        accountHome(model, id).takeIf { it.optInt("role") == 0 } ?: throw CloudError(10003, "only the home's owner can do this")

    private fun member(model: CloudModel, home: JSONObject, match: (JSONObject) -> Boolean): JSONObject =
        model.members.firstOrNull { it.optInt("home_id") == home.getInt("home_id") && match(it) }
            ?: throw CloudError(10404, "no such member")

    /** The account's home with this id, or the server's error. */
    fun accountHome(model: CloudModel, id: Int): JSONObject =
        model.homes.firstOrNull { it.getInt("home_id") == id && it.has("role") } ?: throw CloudError(10404, "no such home")

    /** A new home's mesh network: its network key with one application key, and no nodes yet. */
    fun meshConfig(networkKey: String): JSONObject = JSONObject()
        .put("netKeys", JSONArray().put(JSONObject().put("key", networkKey).put("appKeys", JSONArray().put(key()))))
        .put("nodes", JSONArray())

    private fun key() = UUID.randomUUID().toString().replace("-", "").uppercase()
}
