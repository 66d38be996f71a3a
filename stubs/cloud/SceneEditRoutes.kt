/*
 * The cloud stand-in's endpoints for making and changing scenes (see CloudServer.kt): create, read, delete and
 * order the home's scenes, the icons a scene can take (sceneIcons), and the rules of the scenes that a mesh device
 * runs itself. A one-click scene gets a vid (the scene number its devices answer to); for each device the rules are
 * the one-click scenes and local automations (local_auto: one device's state starts it) with actions on it, and the
 * cevt scenes that one of its events starts (a one-click scene run after a delay), as
 * {one_click: [{ruleid, vid, actions}], local_auto: [{ruleid, mesh_address, identifier, value, actions}],
 * cevt: [{ruleid, conditions: {uri, items: [{uri, propertys}]}, attachments, actions: [{uri, params: {vid}}]}]}, the
 * ruleid being the scene's id. An action (or a group's node) whose rules a device took is status 1 (written), one
 * to take off it status 3; "written" reports the devices that took a scene's rules. A scene is served with each
 * action (and node) valid while what it acts on (device, group, scene) is still there.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

object SceneEditRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("POST", "/app/v5/scene/create") { call ->
            val name = call.string("name")
            if (name.isBlank() || name.length > 30) throw CloudError(10001, "name is invalid")
            val scene = JSONObject(call.json.toString()).put("scene_id", call.model.nextId())
            if (scene.optString("scene_type") == "one_click") {
                val used = call.model.scenes.filter { it.optInt("home_id") == scene.optInt("home_id") }.map { it.optInt("vid") }
                scene.put("vid", (1..255).first { it !in used })
            }
            call.model.scenes.add(scene)
            scene
        }
        server.on("GET", "/app/v5/scene/info") { call ->
            if (call.query["scene_id"] != null) return@on call.model.checked(call.model.scene(call.int("scene_id")))
            call.model.scenes.find { scene -> scene.optInt("home_id") == call.int("home_id") && scene.items("conditions").any {
                it.params().optString("iotid") == call.string("iotid") && it.params().propertys().any { p ->
                    p.optString("identifier") == call.string("identifier") && p.optInt("value") == call.int("value")
                }
            } }
        }
        server.on("DELETE", "/app/v5/scene/delete") { call ->
            val ids = call.json.getJSONArray("scene_ids")
            (0 until ids.length()).map { call.model.scene(ids.getInt(it)) }.forEach { call.model.scenes.remove(it) }
            null
        }
        server.on("PUT", "/app/v5/scene/order") { call ->
            val ids = call.json.getJSONArray("scenes").let { ids -> (0 until ids.length()).map { ids.getInt(it) } }
            val ordered = ids.map { call.model.scene(it) }
            val places = call.model.scenes.indices.filter { call.model.scenes[it] in ordered }
            places.forEachIndexed { i, place -> call.model.scenes[place] = ordered[i] }
            null
        }
        server.on("GET", "/app/v5/scene/icon/list") { call -> JSONArray(call.model.sceneIcons) }
        server.on("GET", "/app/v5/scene/device/rule") { call ->
            val iotId = call.string("iotid")
            val oneClick = JSONArray()
            val localAuto = JSONArray()
            val cevt = JSONArray()
            call.model.scenes.filter { it.optInt("home_id") == call.int("home_id") }.forEach { scene ->
                if (scene.optString("scene_type") == "cevt") {
                    val events = scene.conditionsOn(iotId)
                    if (events.isNotEmpty()) cevt.put(call.model.cevtRule(scene, events))
                    return@forEach
                }
                val actions = JSONArray()
                scene.optJSONArray("actions").objects().filter { it.params().optBoolean("valid", true) }
                    .filter { action -> action.params().optString("iotid") == iotId && action.params().optInt("status") != 3 ||
                            action.params().nodes().any { it.optString("iotid") == iotId && it.optInt("status") != 3 } }
                    .flatMap { it.params().propertys() }
                    .forEach { actions.put(JSONObject().put("identifier", it.getString("identifier")).put("value", it.get("value"))) }
                if (actions.length() == 0) return@forEach
                val rule = JSONObject().put("ruleid", scene.getInt("scene_id")).put("actions", actions)
                when (scene.optString("scene_type")) {
                    "one_click" -> oneClick.put(rule.put("vid", scene.getInt("vid")))
                    "local_auto" -> scene.items("conditions").firstOrNull()?.params()?.let { trigger ->
                        val state = trigger.propertys().first()
                        localAuto.put(rule.put("mesh_address", call.model.device(trigger.getString("iotid")).optInt("mesh_address"))
                            .put("identifier", state.getString("identifier")).put("value", state.get("value")))
                    }
                }
            }
            JSONObject().put("one_click", oneClick).put("local_auto", localAuto).put("cevt", cevt)
        }
        server.on("PUT", "/app/v5/scene/written") { call ->
            val scene = call.model.scenes.find { it.optInt("scene_id") == call.int("scene_id") } ?: return@on null
            val ids = call.json.getJSONArray("iotids").let { ids -> (0 until ids.length()).map { ids.getString(it) } }
            val actions = scene.getJSONArray("actions")
            for (i in actions.length() - 1 downTo 0) {
                val params = actions.getJSONObject(i).params()
                params.nodes().filter { it.optString("iotid") in ids }.forEach { it.put("status", 1) }
                if (params.optString("iotid") !in ids) continue
                if (params.optInt("status") == 3) actions.remove(i) else params.put("status", 1)
            }
            null
        }
    }
}

/** The scene with each action's (and node's) valid as the model now has what it acts on. */
internal fun CloudModel.checked(scene: JSONObject): JSONObject {
    scene.optJSONArray("actions").objects().map { it.params() }.forEach { params ->
        val id = params.optString("iotid")
        params.put("valid", when {
            id.isNotEmpty() -> devices.any { it.optString("iotid") == id }
            params.has("group_id") -> groups.any { it.optInt("group_id") == params.getInt("group_id") }
            params.has("scene_id") -> scenes.any { it.optInt("scene_id") == params.getInt("scene_id") }
            else -> true
        })
        params.nodes().forEach { node -> node.put("valid", devices.any { it.optString("iotid") == node.optString("iotid") }) }
    }
    return scene
}

/** A cevt scene as its device keeps it: the device's events that start it, its delay and the vids of what it runs. */
private fun CloudModel.cevtRule(scene: JSONObject, events: List<JSONObject>): JSONObject {
    val conditions = JSONArray(events.map { JSONObject().put("uri", it.optString("uri")).put("propertys", it.params().optJSONArray("propertys")) })
    val actions = JSONArray(scene.optJSONArray("actions").objects().mapNotNull { action ->
        scenes.find { it.optInt("scene_id") == action.params().optInt("one_click_id", -1) }?.let {
            JSONObject().put("uri", action.optString("uri")).put("params", JSONObject().put("vid", it.getInt("vid")))
        }
    })
    return JSONObject().put("ruleid", scene.getInt("scene_id")).put("actions", actions)
        .put("conditions", JSONObject().put("uri", "mx/logic/and").put("items", conditions))
        .put("attachments", scene.optJSONObject("attachments") ?: JSONObject().put("uri", "mx/logic/and").put("items", JSONArray()))
}

/** A scene's conditions that name this device. */
internal fun JSONObject.conditionsOn(iotId: String): List<JSONObject> = items("conditions").filter { it.params().optString("iotid") == iotId }

private fun JSONObject.items(key: String): List<JSONObject> =
    optJSONObject(key)?.optJSONArray("items").objects()

private fun JSONObject.params(): JSONObject = optJSONObject("params") ?: JSONObject()

private fun JSONObject.propertys(): List<JSONObject> = optJSONArray("propertys").objects()

internal fun JSONObject.nodes(): List<JSONObject> = optJSONArray("nodes").objects()

internal fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
