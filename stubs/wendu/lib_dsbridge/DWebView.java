/*
 * Stand-in for DSBridge's DWebView on X5 (wendu.lib_dsbridge, not served): the X5 WebView stand-in with a bridge
 * between the page's JavaScript and native objects, written from the app's calls. The app registers objects by
 * namespace with addJavascriptObject(object, "device"); their public methods annotated @JavascriptInterface answer the
 * page. The page reaches them through the JavaScript interface "_dsbridge" that this view adds to the platform's
 * WebView:
 *
 *     _dsbridge.call("device.getStatus", JSON.stringify({data: {...}, _dscbstub: "onStatus"}))
 *
 * A method (Object data, CompletionHandler handler) answers through the handler: each answer calls the page's
 * function window[_dscbstub](value, done), done being false for setProgressData, and the call itself returns
 * {"code": 0}. A method (Object data) answers at once: call returns {"code": 0, "data": value}. An unknown method
 * returns {"code": -1}.
 */
package wendu.lib_dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DWebView extends WebView {

    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getView().addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    public final class Bridge {

        @JavascriptInterface
        public String call(String method, String argument) {
            JSONObject answer = new JSONObject();
            try {
                int dot = method.lastIndexOf('.');
                // Only namespaces the app registered are found. The library's DWebView also
                // registers its own "_dsb" namespace (hasNativeMethod, dsinit and others), which
                // here answers code -1.
                Object object = objects.get(dot < 0 ? "" : method.substring(0, dot));
                String name = method.substring(dot + 1);
                JSONObject args = argument == null || argument.isEmpty() ? new JSONObject() : new JSONObject(argument);
                Object data = args.isNull("data") ? null : args.get("data");
                String stub = args.optString("_dscbstub");
                Method async = object == null ? null : find(object, name, 2);
                if (async != null) {
                    async.invoke(object, data, new Handler(stub));
                    return answer.put("code", 0).toString();
                }
                Method sync = object == null ? null : find(object, name, 1);
                if (sync == null) return answer.put("code", -1).put("message", "no method " + method).toString();
                Object value = sync.invoke(object, data);
                return answer.put("code", 0).put("data", value == null ? JSONObject.NULL : value).toString();
            } catch (Exception e) {
                return "{\"code\":-1,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
        }
    }

    private static Method find(Object object, String name, int parameters) {
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameters
                    && method.isAnnotationPresent(JavascriptInterface.class)
                    && (parameters == 1 || method.getParameterTypes()[1] == CompletionHandler.class)) {
                return method;
            }
        }
        return null;
    }

    /** Answers the page's call named stub, on the main thread as the WebView asks. */
    private final class Handler implements CompletionHandler<Object> {

        private final String stub;

        Handler(String stub) {
            this.stub = stub;
        }

        @Override
        public void complete(Object value) {
            answer(value, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(value, false);
        }

        private void answer(Object value, boolean done) {
            if (stub.isEmpty()) return;
            String json = value == null ? "null" : value instanceof String ? JSONObject.quote((String) value)
                    : JSONObject.wrap(value).toString();
            final String script = "window[" + JSONObject.quote(stub) + "](" + json + "," + done + ")";
            post(() -> getView().evaluateJavascript(script, null));
        }
    }
}
