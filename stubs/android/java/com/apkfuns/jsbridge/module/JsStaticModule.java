/*
 * Stand-in for the JS bridge library (com.apkfuns.jsbridge.module): the base of a bridge module.
 * Subclasses give the page their public @JSBridgeMethod methods and need a public no-argument
 * constructor (JsBridge makes one instance per module class). Before each call from the page,
 * JsBridge sets mContext to the calling WebView's context (the Activity that holds it); release()
 * clears it.
 */
package com.apkfuns.jsbridge.module;

import android.content.Context;

public abstract class JsStaticModule {

    protected Context mContext;

    public Context getContext() {
        return mContext;
    }
}
