/*
 * Checks runtime permissions against the application context, so no Activity is needed. The lazily
 * made singleton holds no state of its own. PermissionsActivity calls isLackPermissions to decide
 * whether to ask the system at all.
 */
package cn.norrezo.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.norrezo.base.App;

/**
 * Which runtime permissions the app still lacks. PermissionsActivity asks for the missing ones.
 */
public class PermissionsManager {

    private static PermissionsManager instance;

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /** The storage permissions: read and write. */
    public static String[] requestReadWriteStorage() {
        // Returns a new array on each call, so callers may change it.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** True when any of the permissions is not granted. */
    public boolean isLackPermissions(String[] permissions) {
        return lackPermissions(permissions).length > 0;
    }

    /** The permissions that are not granted, in their order. */
    public String[] lackPermissions(String[] permissions) {
        // A null array gives an empty result, and isLackPermissions then returns false. For
        // example, READ and WRITE storage with READ already granted gives just WRITE.
        List<String> lack = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(App.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    lack.add(permission);
                }
            }
        }
        return lack.toArray(new String[lack.size()]);
    }
}
