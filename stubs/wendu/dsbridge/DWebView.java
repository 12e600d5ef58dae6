// Replacement for DSBridge (wendu.dsbridge): a WebView whose pages call the app's objects by name. A page calls
// window._dsbridge.call("[namespace.]method", JSON.stringify({data: arg})) and gets back
// '{"code":0,"data":result}' (code -1 when there is no such @JavascriptInterface method taking one Object).
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Makes the object's @JavascriptInterface methods callable from pages; a null namespace means none. */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            int dot = method.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                if (target == null) {
                    return ret.toString();
                }
                Method m = target.getClass().getMethod(method.substring(dot + 1), Object.class);
                if (m.getAnnotation(JavascriptInterface.class) == null) {
                    return ret.toString();
                }
                Object arg = argJson == null ? null : new JSONObject(argJson).opt("data");
                Object result = m.invoke(target, arg == JSONObject.NULL ? null : arg);
                ret.put("code", 0);
                ret.put("data", result);
            } catch (JSONException | ReflectiveOperationException e) {
                // ret keeps code -1
            }
            return ret.toString();
        }
    }
}
