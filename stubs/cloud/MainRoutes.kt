/*
 * The cloud stand-in's endpoints for the main screen (see CloudServer.kt): the privacy version, the attribute map,
 * the push channels (CloudChannels.kt), and each home's mesh network, the phone's unicast address in it and its
 * message sequence number.
 */
package cloud

import org.json.JSONObject

object MainRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v1/user/stat") { null }

        server.on("GET", "/app/v1/privacy/change") { call -> call.model.privacyVersion }

        server.on("POST", "/app/v1/privacy/read") { call ->
            call.model.privacyRead = call.int("doc_id")
            null
        }

        server.on("GET", "/app/v3/whole/home/attr/map") { call ->
            JSONObject().put("is_open_reconnect", call.model.openReconnect).put("attr_map", call.model.attrMap)
        }

        server.on("GET", "/app/v3/websocket/info") { JSONObject().put("url", server.channels.webSocketUrl) }

        server.on("GET", "/app/v3/mqtt/info") {
            val broker = server.channels.mqttBroker ?: throw CloudError(10500, "no MQTT broker")
            JSONObject().put("host", broker).put("client_id", "app-${System.nanoTime()}")
                .put("topic", CloudChannels.MQTT_TOPIC)
        }

        // The phone's own unicast address in the home (type 1), or the one a device to pair takes (type 0)
        server.on("POST", "/app/v3/mesh/address") { call ->
            val home = HomeRoutes.accountHome(call.model, call.int("home_id"))
            if (call.optInt("type") == 0) return@on PairRoutes.deviceAddress(call, home)
            JSONObject().put("mesh_address", home.optInt("mesh_address", 2))
        }

        server.on("GET", "/app/v3/mesh/sequence/info") { call ->
            val home = HomeRoutes.accountHome(call.model, call.int("home_id"))
            JSONObject().put("sequence_number", home.optInt("sequence_number"))
        }

        server.on("PUT", "/app/v3/mesh/sequence/update") { call ->
            HomeRoutes.accountHome(call.model, call.int("home_id")).put("sequence_number", call.int("sequence_number"))
            null
        }

        server.on("GET", "/app/v3/mesh/config") { call ->
            val home = HomeRoutes.accountHome(call.model, call.int("home_id"))
            home.optJSONObject("mesh_config") ?: HomeRoutes.meshConfig(home.getString("network_key"))
        }
    }
}
