/*
 * Stand-in for the app's cloud HTTP API: a small in-memory server on okhttp's MockWebServer, on 127.0.0.1.
 * Every answer is the envelope that BaseRepository.stateApiCall reads: {"code": 0, "message": "success", "data": ...}.
 * What one call stores in the model, the next call reads back; nothing is canned.
 *
 * Each area's endpoints stand in a routes file of its own (AccountRoutes.kt, ...), listed once in CloudRoutes.ALL.
 * The shared model (CloudModel) holds the homes, rooms, devices, groups, scenes and documents they work on.
 */
package cloud

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.net.InetAddress

class CloudServer {

    val model = CloudModel()

    /** The push channels: the WebSocket on this server and the MQTT broker. */
    val channels = CloudChannels(this)

    private val server = MockWebServer()
    private val handlers = HashMap<String, (CloudCall) -> Any?>()

    /** Every request served so far, oldest first ("GET /app/v1/..."). */
    val calls: MutableList<CloudCall> = ArrayList()

    init {
        CloudRoutes.ALL.forEach { it.register(this) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(model) { answer(request) }
        }
    }

    /** Serves method (GET, POST, PUT, DELETE) on path; handle returns the envelope's data or throws CloudError. */
    fun on(method: String, path: String, handle: (CloudCall) -> Any?) {
        handlers["$method $path"] = handle
    }

    /** Starts on 127.0.0.1 at a free port and returns the base URL ("http://127.0.0.1:PORT/"). */
    fun start(): String {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return url
    }

    val url: String get() = "http://127.0.0.1:${server.port}/"

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        if (url.encodedPath == CloudChannels.WS_PATH) return channels.upgrade()
        val body = request.body.readUtf8()
        val call = CloudCall(request.method ?: "GET", url.encodedPath, url.queryParameterNames.associateWith {
            url.queryParameter(it)
        }, if (body.isBlank()) null else JSONTokener(body).nextValue(), model)
        calls.add(call)
        val handle = handlers["${call.method} ${call.path}"] ?: return MockResponse().setResponseCode(404)
            .setBody(envelope(404, "no such endpoint: ${call.method} ${call.path}", null))
        return try {
            MockResponse().setBody(envelope(0, "success", handle(call)))
        } catch (e: CloudError) {
            MockResponse().setBody(envelope(e.code, e.message ?: "", null))
        }
    }

    private fun envelope(code: Int, message: String, data: Any?): String =
        JSONObject().put("code", code).put("message", message).put("data", data ?: JSONObject.NULL).toString()
}

/** A business error: the envelope carries code and message, and no data. */
class CloudError(val code: Int, message: String) : Exception(message)

/** One request: its query parameters and its JSON body (an object or an array), with the model to work on. */
class CloudCall(
    val method: String,
    val path: String,
    val query: Map<String, String?>,
    val body: Any?,
    val model: CloudModel
) {
    val json: JSONObject get() = body as? JSONObject ?: JSONObject()

    val array: JSONArray get() = body as? JSONArray ?: JSONArray()

    /** A parameter from the query or the body; a missing one is a business error, as the server reports it. */
    fun string(name: String): String =
        query[name] ?: json.opt(name)?.takeIf { it != JSONObject.NULL }?.toString() ?: throw CloudError(10001, "$name is required")

    fun int(name: String): Int = string(name).toIntOrNull() ?: throw CloudError(10001, "$name is not a number")

    fun optInt(name: String): Int? = if (query[name] != null || json.has(name)) int(name) else null
}
