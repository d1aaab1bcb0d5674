/*
 * Stand-in for the JS bridge library (com.apkfuns.jsbridge): lets a page call the public
 * @JSBridgeMethod methods of the registered JsStaticModule classes, through prompt().
 *
 * Use: JsBridge.register(Module.class) once (App.onCreate); JsBridge.loadModule() makes a bridge
 * with one instance of each registered module (no-argument constructor); injectJs(webView) when a
 * page has loaded; callJsPrompt(message, result) from WebChromeClient.onJsPrompt; release() when
 * the WebView goes away.
 *
 * 1. The page side. injectJs(webView) runs, with webView.evaluateJavascript (under Robolectric:
 *    shadowOf(webView).getLastEvaluatedJavascript()), a script that defines on window.norrezo
 *    (JS_OBJECT) one function per bridge method, named by its methodName:
 *        window.norrezo.setUserData(data)   window.norrezo.getToken(function (token) {...})
 *    Each function sends its call with prompt(PROMPT_PREFIX + JSON) and returns the prompt's answer.
 *    Function arguments become callbacks (numbered 1, 2, ... per page, kept in
 *    window.norrezo.__callbacks); every other argument is sent as a string (objects as their JSON
 *    text, undefined / null as null).
 *
 * 2. The message (the prompt's text), exactly:
 *        norrezo-bridge:{"method":"<methodName>","args":[<string or null>, ...],"callbacks":[<id>, ...]}
 *    that is PROMPT_PREFIX ("norrezo-bridge:") followed by a JSON object with
 *      "method"    the @JSBridgeMethod methodName (the Java name when methodName is empty);
 *      "args"      the string arguments in order ("args" may be left out when empty; a number,
 *                  boolean, object or array there is passed as its JSON text);
 *      "callbacks" the ids of the page's callbacks in order (may be left out when empty).
 *    Example, a method with one String and one callback, payment(String data, JBCallback cb):
 *        norrezo-bridge:{"method":"payment","args":["{\"orderNo\":\"A1\"}"],"callbacks":[1]}
 *    and getToken(JBCallback cb):  norrezo-bridge:{"method":"getToken","args":[],"callbacks":[7]}
 *
 * 3. The Java side. callJsPrompt returns false and leaves the result alone for a message without
 *    the prefix (not a bridge call). Otherwise it finds the method by name, sets the module's
 *    mContext to the context of the WebView last given to injectJs (the Activity), and calls it
 *    with its parameters filled in order: a String parameter takes the next "args" entry (null when
 *    none is left), a JBCallback parameter the next "callbacks" id (a callback that does nothing
 *    when none is left). Then result.confirm(the method's return value as a string, "" for void or
 *    null) and true. A bad message, an unknown method or a method that throws: result.cancel()
 *    (the page's prompt() answers null) and true.
 *
 * 4. The callbacks. JBCallback.apply(a, b, ...) runs, on the main thread, with
 *        webView.loadUrl("javascript:window.norrezo.__callback(<id>,<args as a JSON array>);")
 *    e.g. apply("tk") for id 7: javascript:window.norrezo.__callback(7,["tk"]);  apply() for id 1:
 *    javascript:window.norrezo.__callback(1,[]);  (under Robolectric:
 *    shadowOf(webView).getLastLoadedUrl()). A '%' in the arguments is written \u0025 so that the
 *    javascript: URL is not percent-decoded wrongly. __callback calls the page's function with the
 *    arguments spread (fn.apply(null, args)). After release() apply does nothing.
 */
package com.apkfuns.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsBridge {

    public static final String JS_OBJECT = "norrezo";
    public static final String PROMPT_PREFIX = "norrezo-bridge:";

    private static final String TAG = "JsBridge";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Class<? extends JsStaticModule>> sModules = new ArrayList<Class<? extends JsStaticModule>>();

    private final Map<String, Target> mMethods = new LinkedHashMap<String, Target>();
    private final List<JsStaticModule> mInstances = new ArrayList<JsStaticModule>();
    private WebView mWebView;

    public static synchronized void register(Class<? extends JsStaticModule> module) {
        if (!sModules.contains(module)) {
            sModules.add(module);
        }
    }

    public static synchronized JsBridge loadModule() {
        JsBridge bridge = new JsBridge();
        for (Class<? extends JsStaticModule> moduleClass : sModules) {
            bridge.addModule(moduleClass);
        }
        return bridge;
    }

    private void addModule(Class<? extends JsStaticModule> moduleClass) {
        JsStaticModule module;
        try {
            Constructor<? extends JsStaticModule> constructor = moduleClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            module = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("JS bridge module needs a no-argument constructor: " + moduleClass.getName(), e);
        }
        mInstances.add(module);
        for (Method method : moduleClass.getMethods()) {
            JSBridgeMethod annotation = method.getAnnotation(JSBridgeMethod.class);
            if (annotation != null) {
                String name = annotation.methodName().isEmpty() ? method.getName() : annotation.methodName();
                method.setAccessible(true);
                mMethods.put(name, new Target(module, method));
            }
        }
    }

    public void injectJs(WebView webView) {
        mWebView = webView;
        String object = "window." + JS_OBJECT;
        StringBuilder js = new StringBuilder();
        js.append("(function(){var b=").append(object).append("=").append(object).append("||{};");
        js.append("if(!b.__callbacks){b.__callbacks={};b.__nextId=1;}");
        js.append("b.__call=function(method,params){var args=[],callbacks=[];");
        js.append("for(var i=0;i<params.length;i++){var a=params[i];");
        js.append("if(typeof a==='function'){var id=b.__nextId++;b.__callbacks[id]=a;callbacks.push(id);}");
        js.append("else if(a===undefined||a===null){args.push(null);}");
        js.append("else if(typeof a==='object'){args.push(JSON.stringify(a));}");
        js.append("else{args.push(String(a));}}");
        js.append("return prompt(").append(GSON.toJson(PROMPT_PREFIX));
        js.append("+JSON.stringify({method:method,args:args,callbacks:callbacks}));};");
        js.append("b.__callback=function(id,args){var f=b.__callbacks[id];if(f){f.apply(null,args);}};");
        for (String name : mMethods.keySet()) {
            String quoted = GSON.toJson(name);
            js.append("b[").append(quoted).append("]=function(){return b.__call(").append(quoted);
            js.append(",Array.prototype.slice.call(arguments));};");
        }
        js.append("})();");
        webView.evaluateJavascript(js.toString(), (ValueCallback<String>) null);
    }

    public boolean callJsPrompt(String message, JsPromptResult result) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return false;
        }
        try {
            JsonObject call = JsonParser.parseString(message.substring(PROMPT_PREFIX.length())).getAsJsonObject();
            String name = call.get("method").getAsString();
            Target target = mMethods.get(name);
            if (target == null) {
                Log.w(TAG, "no bridge method " + name);
                result.cancel();
                return true;
            }
            JsonArray args = call.has("args") ? call.getAsJsonArray("args") : new JsonArray();
            JsonArray callbacks = call.has("callbacks") ? call.getAsJsonArray("callbacks") : new JsonArray();
            Class<?>[] types = target.method.getParameterTypes();
            Object[] values = new Object[types.length];
            int nextArg = 0;
            int nextCallback = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == JBCallback.class) {
                    long id = nextCallback < callbacks.size() ? callbacks.get(nextCallback++).getAsLong() : -1;
                    values[i] = new Callback(this, id);
                } else if (types[i].isAssignableFrom(String.class)) {
                    values[i] = nextArg < args.size() ? toStringArg(args.get(nextArg++)) : null;
                } else {
                    // Only String and JBCallback parameters are filled in this stub, and any other
                    // type makes the call end in result.cancel(); the library also converts
                    // numbers, booleans and its own map and array types.
                    throw new IllegalArgumentException("unsupported parameter type " + types[i].getName() + " in " + name);
                }
            }
            setContext(target.module, mWebView == null ? null : mWebView.getContext());
            Object returned = target.method.invoke(target.module, values);
            result.confirm(returned == null ? "" : String.valueOf(returned));
        } catch (InvocationTargetException e) {
            Log.e(TAG, "bridge method failed: " + message, e.getCause());
            result.cancel();
        } catch (Exception e) {
            Log.e(TAG, "bad bridge message: " + message, e);
            result.cancel();
        }
        return true;
    }

    public void release() {
        mWebView = null;
        for (JsStaticModule module : mInstances) {
            setContext(module, null);
        }
    }

    private static String toStringArg(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    private static void setContext(JsStaticModule module, android.content.Context context) {
        try {
            Field field = JsStaticModule.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(module, context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bridge method and the module instance it is called on. */
    private static class Target {
        final JsStaticModule module;
        final Method method;

        Target(JsStaticModule module, Method method) {
            this.module = module;
            this.method = method;
        }
    }

    /** A page callback: runs window.norrezo.__callback(id, args) in the bridge's WebView. */
    private static class Callback implements JBCallback {
        private final JsBridge mBridge;
        private final long mId;

        Callback(JsBridge bridge, long id) {
            mBridge = bridge;
            mId = id;
        }

        @Override
        public void apply(Object... args) {
            final WebView webView = mBridge.mWebView;
            if (webView == null || mId < 0) {
                return;
            }
            String json = GSON.toJson(args == null ? new Object[0] : args).replace("%", "\\u0025");
            final String url = "javascript:window." + JS_OBJECT + ".__callback(" + mId + "," + json + ");";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.loadUrl(url);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }
}
