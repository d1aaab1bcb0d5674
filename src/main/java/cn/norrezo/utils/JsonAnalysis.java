/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package cn.norrezo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonAnalysis {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 格式不对时返回 null
     */
    public static <T> T analysisJson(String json, Class<T> clazz) {
        // Only malformed text is caught. Any other exception from Gson still propagates.
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
