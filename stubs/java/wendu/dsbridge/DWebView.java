/* Stand-in for DSBridge's DWebView, which is not served: a WebView whose pages call methods of the
 * objects given to addJavascriptObject through window._dsbridge.call(name, args). name is
 * "namespace.method" (or just "method" for the "" namespace); args is JSON {"data": ..., "_dscbstub":
 * "callbackName"}. Only methods marked @JavascriptInterface are callable, on the main thread:
 * (Object, CompletionHandler) ones reply later by calling the page's callbackName({"code":0,
 * "data":...}); (Object) ones and ones taking only Strings (data is then the array of arguments)
 * reply at once with {"code":0,"data":...}. An unknown method answers {"code":-1}, as does one of an
 * object that removeJavascriptObject took off again. */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String args) {
                return dispatch(methodName, args);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    private String dispatch(String methodName, String args) {
        int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = dot < 0 ? methodName : methodName.substring(dot + 1);
        try {
            JSONObject json = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            Object data = json.opt("data");
            String callback = json.optString("_dscbstub", null);
            for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] params = null;
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    params = new Object[]{data, (CompletionHandler<Object>) value -> reply(callback, value)};
                } else if (types.length == 1 && types[0] == Object.class) {
                    params = new Object[]{data};
                } else if (allStrings(types) && data instanceof JSONArray && ((JSONArray) data).length() == types.length) {
                    params = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        params[i] = ((JSONArray) data).optString(i, null);
                    }
                }
                if (params != null) {
                    Object result = invokeOnMain(method, target, params);
                    return new JSONObject().put("code", 0).put("data", result == null ? "" : result).toString();
                }
            }
        } catch (Exception e) {
            return "{\"code\":-1,\"data\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        return "{\"code\":-1,\"data\":\"\"}";
    }

    private static boolean allStrings(Class<?>[] types) {
        for (Class<?> type : types) {
            if (type != String.class) {
                return false;
            }
        }
        return true;
    }

    private Object invokeOnMain(Method method, Object target, Object[] params) throws Exception {
        FutureTask<Object> task = new FutureTask<>(() -> method.invoke(target, params));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
        return task.get();
    }

    private void reply(String callback, Object value) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            try {
                String result = new JSONObject().put("code", 0).put("data", value == null ? "" : value).toString();
                evaluateJavascript(callback + "(" + result + ")", null);
            } catch (Exception ignored) {
                // The result could not be turned into JSON; the page gets no answer.
            }
        });
    }
}
