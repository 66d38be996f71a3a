/*
 * The cloud stand-in's endpoints for scenes linked to devices (see CloudServer.kt): a device key's property set with
 * the rule it stands for (extend_rule: the scene the key runs), kept on the device's property; the scenes the cloud
 * recommends (recommendScenes), and the home's devices that a recommendation can use.
 */
package cloud

import org.json.JSONArray

object SceneLinkRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("POST", "/app/v3/device/properties/function") { call ->
            val list = call.json.getJSONArray("list")
            for (i in 0 until list.length()) {
                val item = list.getJSONObject(i)
                val propertys = call.model.device(item.getString("iotid")).getJSONArray("propertys")
                val property = (0 until propertys.length()).map { propertys.getJSONObject(it) }
                    .find { it.optString("identifier") == item.getString("identifier") }
                    ?: throw CloudError(10001, "no such property: ${item.getString("identifier")}")
                property.put("value", item.get("value")).put("extend_rule", item.opt("extend_rule"))
            }
            null
        }
        server.on("GET", "/app/v5/scene/recommend/list") { call -> call.page(call.model.recommendScenes) }
        server.on("GET", "/app/v5/scene/recommend/device/list") { call ->
            JSONArray(call.model.sceneDevices(call.int("home_id")).filter { it.optInt("device_type", 2) == 2 })
        }
    }
}
