/*
 * Application that keeps a static handle on itself for code with no Context, initialises the
 * libraries the rest of the app needs at startup, and counts started activities to tell when the
 * app comes back from the background. ForegroundCallbacks shares mStartedCount and isInBackground
 * with App. Only the first activity start after every activity has stopped notifies that activity,
 * and only if it is a BaseActivity.
 */
package cn.norrezo.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import cn.norrezo.view.business.webview.WebViewFragment;

import com.apkfuns.jsbridge.JsBridge;

import org.xutils.x;

public class App extends Application {

    /**
     * Set in onCreate, so getContext returns null before that point.
     */
    private static App sInstance;

    /**
     * 已启动(onStart 之后、onStop 之前)的界面数
     */
    private int mStartedCount = 0;

    /**
     * 所有界面都停止后为 true，即应用退到了后台
     */
    private boolean isInBackground = false;

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything set up below that calls getContext already sees the
        // application.
        sInstance = this;
        x.Ext.init(this);
        // WebViewFragment syncs cookies through CookieSyncManager.getInstance(), which needs this first.
        CookieSyncManager.createInstance(this);
        JsBridge.register(WebViewFragment.NativeModule.class);
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
    }

    /**
     * 从后台回到前台时，通知回到前台的界面
     */
    private class ForegroundCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment, so the test sees the count from before this start and 0 means no
            // other activity was started. isInBackground keeps the very first launch, when the
            // flag is still false, from counting as a return. Example: a stop takes the count from
            // 1 to 0 and sets the flag; the next start sees 0 and true, clears the flag and
            // notifies the activity.
            if (mStartedCount++ == 0 && isInBackground) {
                isInBackground = false;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onForeGround();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement, so only the stop that brings the count to zero marks the app as in
            // the background.
            if (--mStartedCount == 0) {
                isInBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
