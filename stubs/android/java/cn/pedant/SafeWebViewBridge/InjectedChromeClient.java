/*
 * Stand-in for the safe WebView bridge library (cn.pedant.SafeWebViewBridge): a WebChromeClient
 * that keeps the name and the class given to it (the app talks to its pages through the JS bridge
 * stand-in, com.apkfuns.jsbridge, so nothing is injected from here). openFileChooser is the
 * old-WebView file chooser hook that subclasses override; by default it picks nothing.
 */
package cn.pedant.SafeWebViewBridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class InjectedChromeClient extends WebChromeClient {

    protected final String mInjectName;
    protected final Class mInjectClass;

    /**
     * The library builds its injected JavaScript from these two values; this stub only stores
     * them.
     */
    public InjectedChromeClient(String injectName, Class injectClass) {
        mInjectName = injectName;
        mInjectClass = injectClass;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        }
    }
}
