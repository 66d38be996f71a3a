/*
 * The cloud stand-in's data (see CloudServer.kt): one shared in-memory model for every area's routes.
 * Each entity is the JSON object the app sends and reads, keyed by its id field.
 */
package cloud

import org.json.JSONArray
import org.json.JSONObject

class CloudModel {

    val homes = ArrayList<JSONObject>()
    val rooms = ArrayList<JSONObject>()
    val devices = ArrayList<JSONObject>()
    val groups = ArrayList<JSONObject>()
    val scenes = ArrayList<JSONObject>()

    /** The scenes the cloud recommends to every home: {scene_id, name, device_range, actions: [{categorys, products}]}. */
    val recommendScenes = ArrayList<JSONObject>()

    /** The icons a scene can take: {icon_image, icon_color}. */
    val sceneIcons = ArrayList<JSONObject>()
    /** The homes' members: {home_id, member_id, name, role, room_ids}; the names the cloud suggests for rooms. */
    val members = ArrayList<JSONObject>()
    val roomRecommends = ArrayList<String>()

    /** The mesh messages the app sent through the cloud, oldest first: {home_id, data}. */
    val meshMessages = ArrayList<JSONObject>()

    /** The ids of the scenes the cloud ran, oldest first. */
    val sceneRuns = ArrayList<Int>()

    /**
     * The product catalogue: {product_key, name, image, category_id, cloud_platform, link_type_id, feiyan_product_id,
     * heartbeat_interval, is_scene_preset}; a product's "secret", from which its devices and the cloud derive their
     * pairing keys, stays on the server.
     */
    val products = ArrayList<JSONObject>()

    /** The Fog pairings under way by "product_key/device_name": {random, ble_key once the device proved its key}. */
    val fogPairings = HashMap<String, JSONObject>()

    /** Each product's H5 panel by product key: {version, html}. */
    val panels = HashMap<String, JSONObject>()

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

    /** The light templates the user saved, {id, name, propertys}; the properties a light scene may set. */
    val lightTemplates = ArrayList<JSONObject>()
    var lightSceneProperties = JSONArray()

    private var lastId = 0

    /**
     * Fills the model from plain data: {"homes": [...], "rooms": [...], "devices": [...], "groups": [...],
     * "scenes": [...], "current_home_id": id, "attr_map": {...}}; new ids then start above the largest one given.
     */
    fun load(seed: JSONObject) {
        listOf("homes" to homes, "rooms" to rooms, "devices" to devices, "groups" to groups, "scenes" to scenes)
            .forEach { (key, list) ->
                val items = seed.optJSONArray(key) ?: return@forEach
                for (i in 0 until items.length()) list.add(items.getJSONObject(i))
            }
        currentHomeId = seed.optInt("current_home_id", currentHomeId)
        seed.optJSONObject("attr_map")?.let { attrMap = it }
        val ids = (homes + rooms + devices + groups + scenes).flatMap { item ->
            item.keys().asSequence().filter { it.endsWith("_id") }.map { item.optInt(it) }.toList()
        }
        lastId = maxOf(lastId, ids.maxOrNull() ?: 0)
    }

    /** A new id, unique across the model. */
    fun nextId(): Int = ++lastId

    fun clear() {
        homes.clear()
        rooms.clear()
        devices.clear()
        groups.clear()
        scenes.clear()
        recommendScenes.clear()
        sceneIcons.clear()
        members.clear()
        roomRecommends.clear()
        meshMessages.clear()
        sceneRuns.clear()
        panels.clear()
        products.clear()
        fogPairings.clear()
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
        lightTemplates.clear()
        lightSceneProperties = JSONArray()
        lastId = 0
    }
}
