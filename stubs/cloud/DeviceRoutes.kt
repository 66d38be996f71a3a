/*
 * The cloud stand-in's device endpoints (see CloudServer.kt): the home's devices by room (moving, renaming and
 * unbinding them), their properties (read, and set: a change is pushed to the app as device_property), the mesh
 * messages the app sends through the cloud (kept in meshMessages, as a gateway would receive them), firmware
 * updates (a device's "ota" offer) and the products' H5 panels (panels).
 */
package cloud

import org.json.JSONObject

object DeviceRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v3/device/list") { call ->
            val room = call.optInt("room_id")
            val devices = call.model.homeDevices(call.int("home_id"))
                .filter { room == null || room <= 0 || it.optInt("room_id") == room }
                // type 0: devices only, no groups; category_id: that category's devices
                .filter { call.optInt("type") != 0 || it.optInt("device_type") == 0 }
                .filter { call.optInt("category_id")?.let { category -> it.optInt("category_id") == category } ?: true }
            JSONObject().put("list", call.page(devices)).put("total", devices.size)
                .put("page", JSONObject().put("total", devices.size))
        }
        server.on("PUT", "/app/v3/device/location") { call ->
            val room = call.model.rooms.find { it.optInt("room_id") == call.int("room_id") } ?: throw CloudError(10404, "no such room")
            call.model.device(call.string("iotid")).put("room_id", room.getInt("room_id")).put("room_name", room.optString("name"))
            null
        }
        server.on("PUT", "/app/v3/device/nickname") { call ->
            call.model.device(call.string("iotid")).put("nick_name", call.string("nick_name"))
            null
        }
        server.on("DELETE", "/app/v3/device/unbind") { call ->
            val ids = call.json.getJSONArray("iotids").let { a -> (0 until a.length()).map { a.getString(it) } }
            call.model.devices.removeAll { it.optString("iotid") in ids }
            null
        }
        server.on("GET", "/app/v3/device/properties") { call ->
            // Each property as {identifier: {value}}, the form of a mesh report and of the device_property push.
            val properties = JSONObject()
            call.model.device(call.string("iotid")).optJSONArray("propertys").objects()
                .forEach { properties.put(it.getString("identifier"), JSONObject().put("value", it.opt("value"))) }
            properties
        }
        server.on("POST", "/app/v3/device/properties/set") { call ->
            val items = call.json.getJSONObject("items")
            val propertys = call.model.device(call.string("iotid")).optJSONArray("propertys")
            for (i in 0 until (propertys?.length() ?: 0)) {
                val property = propertys!!.getJSONObject(i)
                items.opt(property.getString("identifier"))?.let { property.put("value", it) }
            }
            // The change is pushed to the app: each property as {identifier: {value}}, the form of a mesh report.
            val changed = JSONObject()
            items.keys().forEach { changed.put(it, JSONObject().put("value", items.get(it))) }
            val data = JSONObject().put("iotid", call.string("iotid")).put("items", changed)
            server.channels.pushEverywhere(JSONObject().put("type", "device_property").put("data", data).toString())
            null
        }
        server.on("POST", "/app/v3/mesh/message/send") { call ->
            call.model.meshMessages.add(JSONObject().put("home_id", call.int("home_id")).put("data", call.string("data")))
            null
        }
        server.on("GET", "/app/v3/ota/upgrade/info") { call ->
            val device = call.model.device(call.string("iotid"))
            val ota = JSONObject().put("oss_url", "").put("upgrade_type", "0").put("version", "")
                .put("current_version", device.optString("firmware_version")).put("algorithms", 0).put("remark", "")
                .put("sign", "").put("sign_method", "").put("description", "").put("need_app_confirm", false)
                .put("ota_type", 2)
            device.optJSONObject("ota")?.let { offer -> offer.keys().forEach { ota.put(it, offer.get(it)) } }
            ota
        }
        server.on("PUT", "/app/v3/ota/version") { call ->
            call.model.device(call.string("iotid")).put("firmware_version", call.string("version")).remove("ota")
            null
        }
        server.on("GET", "/app/v3/product/panel") { call ->
            val productKey = call.string("product_key")
            val panel = call.model.panels[productKey] ?: throw CloudError(10404, "no panel for $productKey")
            JSONObject().put("version", panel.optString("version"))
                .put("url", "${server.url}app/v3/product/panel/file?product_key=$productKey")
        }
        server.on("GET", "/app/v3/product/panel/file") { call ->
            val productKey = call.string("product_key")
            CloudFile(call.model.panels[productKey]?.optString("html") ?: throw CloudError(10404, "no panel"), "text/html")
        }
    }
}

internal fun CloudModel.device(iotId: String): JSONObject =
    devices.find { it.optString("iotid") == iotId } ?: throw CloudError(10404, "no such device: $iotId")
