/*
 * Turns JSON text into beans and beans into JSON through one Moshi instance with Kotlin reflection
 * support, and walks a JSONObject into plain maps. Every parsing path returns null for null or
 * empty input without logging. Parse errors are caught, logged under TAG and turned into null, so
 * callers only need to check for null.
 */
package com.belderix.mxapp.base.utils

import com.belderix.lib_log.MXLog
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import org.json.JSONArray
import org.json.JSONObject

/** JSON to beans and back, with Moshi. Text that does not parse gives null and a log line. */
object JsonUtil {

    private const val TAG = "JsonUtil"

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            moshi.adapter(clazz).fromJson(json)
        } catch (e: Exception) {
            MXLog.e(TAG, "fromJson ${clazz.simpleName}: ${e.message}")
            null
        }
    }

    /** Any type, such as fromJson<MutableList<Bean>>(json) for a JSON array. */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> fromJson(json: String?): T? = fromJsonOfType(json, typeOf<T>().javaType)

    /**
     * Public because the inline fromJson above is expanded at call sites and may only call public
     * members; the Type it receives keeps generic arguments, such as the element type of a list.
     */
    fun <T> fromJsonOfType(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            moshi.adapter<T>(type).fromJson(json)
        } catch (e: Exception) {
            MXLog.e(TAG, "fromJson $type: ${e.message}")
            null
        }
    }

    /**
     * A list from the server: either a bare JSON array or the server's page object, whose items stand under
     * "list" ({"list": [...], ...}).
     */
    fun <T> fromJsonMXList(json: String?, clazz: Class<T>): MutableList<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            val text = json.trim()
            // A leading '{' marks the page object, and a missing "list" returns null from the
            // whole function; anything else is parsed as the array itself.
            val array = if (text.startsWith("{")) JSONObject(text).optJSONArray("list")?.toString() ?: return null else text
            fromJsonToArray(array, clazz)
        } catch (e: Exception) {
            MXLog.e(TAG, "fromJsonMXList ${clazz.simpleName}: ${e.message}")
            null
        }
    }

    fun <T> fromJsonToArray(json: String?, clazz: Class<T>): ArrayList<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            // Builds the type List<clazz> so Moshi picks the element adapter; a JSON null gives
            // null rather than an empty list.
            val type = Types.newParameterizedType(List::class.java, clazz)
            moshi.adapter<List<T>>(type).fromJson(json)?.let { ArrayList(it) }
        } catch (e: Exception) {
            MXLog.e(TAG, "fromJsonToArray ${clazz.simpleName}: ${e.message}")
            null
        }
    }

    fun toJson(value: Any): String {
        // The adapter is chosen by the value's runtime class.
        @Suppress("UNCHECKED_CAST")
        return moshi.adapter(value.javaClass as Class<Any>).toJson(value)
    }

    /** Copies every key of json into map; nested objects become maps and arrays lists. */
    fun parseJsonObjectToMap(json: JSONObject, map: HashMap<String, Any>) {
        // Keys already in map are overwritten; for example, {"a":{"b":[1,2]}} puts a -> {b -> [1,
        // 2]}.
        json.keys().forEach { key -> map[key] = plain(json.get(key)) }
    }

    /**
     * JSONObject.NULL and other scalars pass through unchanged.
     */
    private fun plain(value: Any): Any = when (value) {
        is JSONObject -> HashMap<String, Any>().also { parseJsonObjectToMap(value, it) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        else -> value
    }
}
