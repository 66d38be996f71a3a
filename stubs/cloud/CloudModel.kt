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
        documents.clear()
        lastId = 0
    }
}
