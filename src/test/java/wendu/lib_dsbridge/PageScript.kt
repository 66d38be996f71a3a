/*
 * Plays the page's side of the JavaScript bridge in Robolectric tests by calling the object
 * registered as _dsbridge.
 */
package wendu.lib_dsbridge

import org.json.JSONObject
import org.robolectric.shadows.ShadowWebView

/**
 * The page's script, as the WebView would run it (under Robolectric it runs none): a call through _dsbridge, which
 * answers in window[stub] (see DWebView.java), read back from lastEvaluatedJavascript.
 */
fun ShadowWebView.callBridge(method: String, data: Any, stub: String) {
    val bridge = getJavascriptInterface("_dsbridge")
    // The interface comes back untyped, so its call method is found by reflection.
    bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        .invoke(bridge, method, JSONObject().put("data", data).put("_dscbstub", stub).toString())
}
