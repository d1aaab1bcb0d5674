/*
 * Stand-in for the push service SDK (cn.jpush.android.api): a plain stand-in with no push
 * connection. The tags live in memory: setTags makes the given set the tags (it replaces them),
 * deleteTags removes the given ones, getTags() tells what they are (for tests). The sequence
 * numbers are not used. getRegistrationID gives a stable id per install: a random UUID made once
 * and kept in the app's SharedPreferences ("jpush_stub").
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class JPushInterface {

    private static final Set<String> sTags = new TreeSet<String>();

    /**
     * Replaces the tags at once and reports nothing, while the real SDK sets them on its server
     * asynchronously and reports the outcome per sequence number.
     */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags.clear();
        if (tags != null) {
            sTags.addAll(tags);
        }
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        if (tags != null) {
            sTags.removeAll(tags);
        }
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new TreeSet<String>(sTags));
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
