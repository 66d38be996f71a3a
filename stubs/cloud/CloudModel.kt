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

    /** The account's current home (0 for none); share codes to {home_id, role}; invitations got: home id to role. */
    var currentHomeId = 0
    val shareCodes = HashMap<String, JSONObject>()
    val invitations = HashMap<Int, Int>()

    /** The account's messages: {type: "device" | "notify" | "share", read}. */
    val messages = ArrayList<JSONObject>()

    /** The products' attributes ({type: {value_length, ...}}), whether mesh reconnection is on, privacy, app upgrade. */
    var attrMap = JSONObject()
    var openReconnect = 0
    var privacyVersion = 0
    var privacyRead = 0
    var appUpgrade: JSONObject? = null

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
        currentHomeId = 0
        shareCodes.clear()
        invitations.clear()
        messages.clear()
        attrMap = JSONObject()
        openReconnect = 0
        privacyVersion = 0
        privacyRead = 0
        appUpgrade = null
        lastId = 0
    }
}
