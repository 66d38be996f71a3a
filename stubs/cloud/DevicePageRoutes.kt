/*
 * The cloud stand-in's endpoints of the device screens (see CloudServer.kt): a device's details and favourite,
 * giving back a shared device, and a home's factory-recovery re-sync. A home's "recovery_status" is 0 (nothing to
 * do), 1 (the cloud restores the home's data first) or 2 (the devices are written over mesh); a device's
 * "recovery_status" turns 1 once it is written, and its "rule" is what it is to hold (a DeviceRuleBean:
 * config_propertys, groups, extend_rule, one_click, local_auto, cevt).
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object DevicePageRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v3/device/info") { call ->
            val device = call.model.device(call.string("iotid"))
            JSONObject().put("room_id", device.optInt("room_id")).put("room_name", call.model.roomName(device))
                .put("product_key", device.optString("product_key")).put("product_name", device.optString("product_name"))
                .put("product_image", device.optString("product_image")).put("category_id", device.optInt("category_id"))
                .put("device_name", device.optString("device_name")).put("nick_name", device.optString("nick_name"))
                .put("share_type", device.optInt("share_type", 1)).put("is_share", device.optBoolean("is_share"))
                .put("favorite", device.optBoolean("favorite")).put("firmware_version", device.optString("firmware_version"))
                .put("bind_time", device.optLong("bind_time")).put("uuid", device.optString("uuid"))
        }
        server.on("PUT", "/app/v3/device/favorite") { call ->
            call.model.device(call.string("iotid")).put("favorite", call.string("favorite").toBoolean())
            null
        }
        server.on("DELETE", "/app/v3/device/share/unbind") { call ->
            val iotIds = call.json.getJSONArray("iotids").let { a -> (0 until a.length()).map { a.getString(it) } }
            call.model.devices.removeAll { it.optString("iotid") in iotIds && it.optBoolean("is_share") }
            null
        }

        server.on("GET", "/app/v3/room/list/all") { call ->
            JSONArray(call.model.rooms.filter { it.optInt("home_id") == call.int("home_id") })
        }
        server.on("GET", "/app/v3/home/recovery/check") { call ->
            when (recovery(call).optInt("recovery_status")) {
                1 -> throw CloudError(10000, "the home's data is to be restored")
                2 -> throw CloudError(10001, "the home's devices are to be written")
                else -> throw CloudError(10002, "nothing to restore")
            }
        }
        server.on("GET", "/app/v3/home/recovery/status") { call ->
            JSONObject().put("recovery_status", recovery(call).optInt("recovery_status"))
        }
        server.on("POST", "/app/v3/home/recovery/start") { call ->
            val home = recovery(call)
            if (home.optInt("recovery_status") != 1) throw CloudError(10001, "the home's data is restored already")
            home.put("recovery_status", 2)
            call.model.devices.filter { it.optInt("home_id") == call.int("home_id") }.forEach { it.put("recovery_status", 0) }
            null
        }
        server.on("GET", "/app/v3/home/recovery/device/list") { call ->
            val items = call.model.devices.filter { it.optInt("home_id") == call.int("home_id") }.map { device ->
                JSONObject(device.toString()).put("room_name", call.model.roomName(device))
                    .put("recovery_status", device.optInt("recovery_status"))
            }
            JSONObject().put("items", call.page(items))
        }
        server.on("GET", "/app/v3/home/recovery/device/rule") { call ->
            call.model.device(call.string("iotid")).optJSONObject("rule")
                ?: JSONObject().put("one_click", JSONArray()).put("local_auto", JSONArray())
        }
        server.on("PUT", "/app/v3/home/recovery/device/state") { call ->
            call.model.device(call.string("iotid")).put("recovery_status", 1)
            null
        }
        server.on("POST", "/app/v3/home/recovery/complete") { call ->
            recovery(call).put("recovery_status", 0)
            null
        }
    }

    private fun recovery(call: CloudCall): JSONObject = call.int("home_id").let { id ->
        call.model.homes.find { it.optInt("home_id") == id } ?: throw CloudError(10404, "no such home: $id")
    }
}
