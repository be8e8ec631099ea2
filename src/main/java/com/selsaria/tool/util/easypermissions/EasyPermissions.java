/*
 * Passes a permission request to whichever API the host's type offers. The answer comes back
 * through the host's own onRequestPermissionsResult, and PermissionCallbacks gives hosts a shape
 * for reporting denied permissions.
 */
package com.selsaria.tool.util.easypermissions;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Requests runtime permissions for an Activity or Fragment host.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * host is an Activity, an androidx Fragment or a platform Fragment; anything else is ignored.
     */
    public static void executePermissionsRequest(Object host, String[] perms, int requestCode) {
        // Activities go through ActivityCompat, which works on all API levels. A platform Fragment
        // is asked only from API 23 on, where its requestPermissions exists; below that, and for
        // any other host, the call does nothing.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof android.app.Fragment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((android.app.Fragment) host).requestPermissions(perms, requestCode);
        }
    }
}
