/*
 * The cloud stand-in's data (see CloudServer.kt): one shared in-memory model for every area's routes.
 * Each entity is the JSON object the app sends and reads, keyed by its id field.
 */
package cloud

import org.json.JSONObject

class CloudModel {

    val homes = ArrayList<JSONObject>()
    val rooms = ArrayList<JSONObject>()
    val devices = ArrayList<JSONObject>()
    val groups = ArrayList<JSONObject>()
    val scenes = ArrayList<JSONObject>()

    /** The mesh messages the app sent through the cloud, oldest first: {home_id, data}. */
    val meshMessages = ArrayList<JSONObject>()

    /** The ids of the scenes the cloud ran, oldest first. */
    val sceneRuns = ArrayList<Int>()

    /** Each product's H5 panel by product key: {version, html}. */
    val panels = HashMap<String, JSONObject>()

    /** The user agreement (2) and the privacy policy (1) by type: {title, url}. */
    val documents = HashMap<Int, JSONObject>()

    private var lastId = 0

    /** A new id, unique across the model. */
    fun nextId(): Int = ++lastId

    fun clear() {
        homes.clear()
        rooms.clear()
        devices.clear()
        groups.clear()
        scenes.clear()
        meshMessages.clear()
        sceneRuns.clear()
        panels.clear()
        documents.clear()
        lastId = 0
    }
}
