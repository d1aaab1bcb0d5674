/*
 * Static helpers for string and boolean values in the default SharedPreferences of App.getContext,
 * so they work only after App.onCreate has run.
 */
package cn.norrezo.data.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.norrezo.base.App;

/**
 * 本地配置，保存在默认的 SharedPreferences 里
 */
public class PrefManager {

    private static SharedPreferences getPreferences() {
        // Looked up on each call rather than cached, so the application context must already be
        // set.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static String getPrefString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * 没有保存过时返回空字符串
     */
    public static String getPrefString(String key) {
        return getPrefString(key, "");
    }

    public static void setPrefString(String key, String value) {
        // apply writes to disk asynchronously, but the next get already sees the new value in
        // memory.
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
