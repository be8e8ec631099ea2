/*
 * Wraps runtime permission checks and requests around Perm and PermType, which supply the manifest
 * permission string for each type. STORAGE_MANAGER is the one type checked differently, through
 * checkStoragePerm. getPermList filters a list down to the perms still missing. The
 * requestPermissions overloads then ask for them from an Activity or a Fragment, so the answer
 * reaches the matching callback.
 */
package com.selsaria.tool.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests for Perm / PermType. From Android 11 (R) on, storage
 * counts as granted only with all-files access (the settings page LibPermDialog opens with 1011).
 */
public class LibPermUtil {
    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPerm(FragmentActivity activity, PermType type) {
        if (type == PermType.STORAGE_MANAGER) {
            return checkStoragePerm(activity);
        }
        // Every other type is one manifest permission, looked up through Perm.
        return granted(activity, Perm.getPermission(type));
    }

    public static boolean checkStoragePerm(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // All-files access is a special app-access setting rather than a runtime grant, so it
            // is queried from Environment instead of checkSelfPermission.
            return Environment.isExternalStorageManager();
        }
        return granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when this result is the return from the all-files-access settings page and access is
     * now granted.
     */
    public static boolean mangerStorageResult(Activity activity, int requestCode) {
        // Checking the code first skips the permission query for unrelated results; false covers
        // both another request and a refused grant.
        return requestCode == RequestCode.STORAGE_MANAGER && checkStoragePerm(activity);
    }

    /**
     * The perms of the list that are not granted yet.
     */
    public static List<Perm> getPermList(FragmentActivity activity, List<Perm> list) {
        List<Perm> result = new ArrayList<>();
        // A null list gives an empty result instead of failing.
        if (list != null) {
            for (Perm perm : list) {
                // Keeps the input order, so a request built from the result asks in the same
                // order.
                if (!checkPerm(activity, perm.getType())) {
                    result.add(perm);
                }
            }
        }
        return result;
    }

    private static String[] toPermissions(List<Perm> list) {
        String[] permissions = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            permissions[i] = Perm.getPermission(list.get(i).getType());
        }
        return permissions;
    }

    public static void requestPermissions(FragmentActivity activity, Perm perm, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Perm.getPermission(perm.getType())}, requestCode);
    }

    public static void requestPermissions(Fragment fragment, Perm perm, int requestCode) {
        // Fragment.requestPermissions delivers the answer to the fragment's
        // onRequestPermissionsResult rather than the activity's.
        fragment.requestPermissions(new String[]{Perm.getPermission(perm.getType())}, requestCode);
    }

    public static void requestPermissions(FragmentActivity activity, List<Perm> list, int requestCode) {
        ActivityCompat.requestPermissions(activity, toPermissions(list), requestCode);
    }

    public static void requestPermissions(Fragment fragment, List<Perm> list, int requestCode) {
        fragment.requestPermissions(toPermissions(list), requestCode);
    }
}
