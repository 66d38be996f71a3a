/*
 * The cloud stand-in's pairing endpoints (see CloudServer.kt): the product catalogue, a paired device's unicast
 * address, the cloud steps of the BLE Wi-Fi links and binding a device, also in the place of one it replaces, whose
 * groups and rules it hands on. The Ali cipher, the Fog BLE key and the Fog connect state come from the product's
 * secret with the key derivation that the BLE device stand-ins use (stubs/devices/ble).
 */
package cloud

import devices.ble.BleWifiDevice
import devices.ble.FogBleWifiDevice
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom

object PairRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        // Categories (category_id / 100) of sub-categories (category_id) of products, without their secrets
        server.on("GET", "/app/v3/product/list") { call ->
            val list = call.model.products.groupBy { it.optInt("category_id") / 100 }.values.map { first ->
                JSONObject().put("categorys", JSONArray(first.groupBy { it.optInt("category_id") }.values.map { second ->
                    JSONObject().put("products", JSONArray(second.map { JSONObject(it.toString()).apply { remove("secret") } }))
                }))
            }
            JSONObject().put("list", JSONArray(list))
        }

        server.on("POST", "/app/v3/fog/random") { call ->
            val random = BleWifiDevice.hex(ByteArray(16).also { SecureRandom().nextBytes(it) })
            call.model.fogPairings[fogKey(call)] = JSONObject().put("random", random)
            JSONObject().put("random", random)
        }

        // The device's cipher proves that it holds the product's secret; then it gets the key of the Wi-Fi settings
        server.on("POST", "/app/v3/fog/ble/key") { call ->
            val random = call.string("random")
            val cipher = call.string("cipher")
            val pairing = call.model.fogPairings[fogKey(call)]?.takeIf { it.optString("random") == random }
            val secret = secret(call.model, call.string("product_key"))
            if (pairing == null || cipher != FogBleWifiDevice.cipher(secret, random, call.string("device_name"))) {
                return@on JSONObject().put("Verify", false)
            }
            pairing.put("ble_key", BleWifiDevice.hex(FogBleWifiDevice.bleKey(secret, random, cipher)))
            JSONObject().put("Verify", true).put("ble_key", pairing.getString("ble_key"))
        }

        // A device reaches the cloud with the key it was given for this random
        server.on("POST", "/app/v3/fog/connect/state") { call ->
            val pairing = call.model.fogPairings[fogKey(call)]
            JSONObject().put("connected", pairing?.optString("random") == call.string("random") && pairing.has("ble_key"))
        }

        // cipherType 3 (FeiYan) and 2 (Tmall Genie): the key from random, productId and deviceName, those given
        server.on("POST", "/app/v3/ali/cipher") { call ->
            val info = call.json.getJSONObject("params").getJSONObject("deviceInfoForCipher")
            val parts = listOf("random", "productId", "deviceName").mapNotNull { info.optString(it).ifEmpty { null } }
            BleWifiDevice.hex(BleWifiDevice.deriveKey(secret(call.model, info.getString("productKey")), *parts.toTypedArray()))
        }

        server.on("POST", "/app/v3/device/bind") { call -> JSONObject().put("iotid", bind(call)) }

        server.on("GET", "/app/v3/device/rule") { call ->
            val device = call.model.device(call.string("iotid"))
            val groups = JSONArray()
            call.model.groups.filter { it.optInt("home_id") == call.int("home_id") }.forEach { group ->
                group.nodes().filter { it.optString("iotid") == device.getString("iotid") }.forEach {
                    groups.put(JSONObject().put("address", group.getInt("group_address"))
                        .put("is_master", it.optBoolean("is_master")).put("service", it.optInt("service")))
                }
            }
            val rule = JSONObject().put("groups", groups)
            RULES.forEach { key -> device.opt(key)?.let { rule.put(key, it) } }
            call.model.rooms.find { it.optInt("room_id") == device.optInt("room_id") }?.optInt("room_address")
                ?.takeIf { it > 0 }?.let { rule.put("room_address", it) }
            rule
        }
    }

    /**
     * A device's unicast address: the one of the device it replaces (iotid), or the next above every one in use and
     * above the phones' (devices' addresses start at 0x0101).
     */
    fun deviceAddress(call: CloudCall, home: JSONObject): JSONObject {
        val replaced = call.json.optString("iotid").ifEmpty { null }?.let { call.model.device(it) }
        val used = call.model.devices.filter { it.optInt("home_id") == home.getInt("home_id") }.map { it.optInt("mesh_address") }
        val address = replaced?.getInt("mesh_address") ?: ((used + 0x0100).max() + 1)
        return JSONObject().put("mesh_address", address)
    }

    /**
     * Binds the device (product_key, device_name) into the home and returns its new iotid. A device bound in another
     * home stays there; one that replaces another (replaced_iotid) takes its room, name, rules and groups.
     */
    private fun bind(call: CloudCall): String {
        val model = call.model
        val homeId = HomeRoutes.accountHome(model, call.int("home_id")).getInt("home_id")
        val productKey = call.string("product_key")
        val deviceName = call.string("device_name")
        val product = model.products.find { it.optString("product_key") == productKey }
            ?: throw CloudError(10404, "no such product: $productKey")
        val bound = model.devices.find { it.optString("product_key") == productKey && it.optString("device_name") == deviceName }
        if (bound != null && bound.optInt("home_id") != homeId) throw CloudError(10409, "the device is bound in another home")
        val replaced = call.json.optString("replaced_iotid").ifEmpty { null }?.let { model.device(it) }
        val iotId = "iot${model.nextId()}"
        val device = replaced?.let { JSONObject(it.toString()) } ?: JSONObject().put("nick_name", product.optString("name"))
            .put("room_id", model.rooms.firstOrNull { it.optInt("home_id") == homeId }?.optInt("room_id") ?: 0)
        device.put("iotid", iotId).put("home_id", homeId).put("product_key", productKey).put("device_name", deviceName)
            .put("product_name", product.optString("name")).put("product_image", product.optString("image"))
        listOf("uuid", "mesh_address", "device_key", "sign_type", "sign", "lat", "lon").forEach { key ->
            call.json.opt(key)?.let { device.put(key, it) }
        }
        model.devices.remove(bound)
        if (replaced != null) {
            model.devices.remove(replaced)
            model.groups.flatMap { it.nodes() }.filter { it.optString("iotid") == replaced.getString("iotid") }
                .forEach { it.put("iotid", iotId) }
        }
        model.devices.add(device)
        return iotId
    }

    private val RULES = listOf("config_propertys", "extend_rule", "one_click", "local_auto", "cevt")

    private fun fogKey(call: CloudCall) = "${call.string("product_key")}/${call.string("device_name")}"

    private fun secret(model: CloudModel, productKey: String): String =
        model.products.find { it.optString("product_key") == productKey }?.optString("secret")?.ifEmpty { null }
            ?: throw CloudError(10404, "no secret for $productKey")
}
