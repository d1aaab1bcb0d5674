/*
 * Stand-in for the JS bridge library (com.apkfuns.jsbridge.module): a JavaScript function that the
 * page passed to a bridge method. apply(args) runs it in the page with those arguments (see
 * JsBridge for the JavaScript it loads). It may be applied more than once; after the bridge is
 * released it does nothing.
 */
package com.apkfuns.jsbridge.module;

public interface JBCallback {
    void apply(Object... args);
}
