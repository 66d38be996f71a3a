/*
 * The cloud stand-in's light-scene endpoints (see CloudServer.kt): the light properties a light scene may set (the
 * server's own content, cloud.model.lightSceneProperties), and the light templates the user saves, changes and
 * deletes, {id, name, propertys}.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object LightSceneRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v5/scene/light/property") { call -> call.model.lightSceneProperties }
        server.on("GET", "/app/v5/scene/light/template/list") { call -> JSONArray(call.model.lightTemplates) }
        server.on("POST", "/app/v5/scene/light/template/create") { call ->
            JSONObject().put("id", call.model.nextId()).put("name", call.string("name"))
                .put("propertys", call.json.getJSONArray("propertys")).also { call.model.lightTemplates.add(it) }
        }
        server.on("PUT", "/app/v5/scene/light/template/update") { call ->
            val template = call.model.lightTemplates.find { it.getInt("id") == call.int("id") }
                ?: throw CloudError(10404, "no such template")
            template.put("name", call.string("name")).put("propertys", call.json.getJSONArray("propertys"))
        }
        server.on("DELETE", "/app/v5/scene/light/template/delete") { call ->
            val ids = call.json.getJSONArray("ids").let { a -> (0 until a.length()).map { a.getInt(it) } }
            call.model.lightTemplates.removeAll { it.getInt("id") in ids }
            null
        }
    }
}
