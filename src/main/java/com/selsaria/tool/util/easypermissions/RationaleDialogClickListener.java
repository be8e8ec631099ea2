/*
 * Turns a button press on the rationale dialog into either a repeated permission request or a
 * denial callback. Each constructor picks a host for the repeated request and keeps the config and
 * callbacks. onClick then reads the permissions and the request code from the config.
 */
package com.selsaria.tool.util.easypermissions;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * 对用户点击权限请求Rationale对话框的选择Listener的封装类.
 */
class RationaleDialogClickListener implements DialogInterface.OnClickListener {

    // host为Activity或Fragment，用于再次执行权限请求
    private Object mHost;
    private RationaleDialogConfig mConfig;
    private EasyPermissions.PermissionCallbacks mCallbacks;

    // android.app.DialogFragment版本，host为所在Activity
    RationaleDialogClickListener(RationaleDialogFragment dialogFragment, RationaleDialogConfig config,
        EasyPermissions.PermissionCallbacks callbacks) {
        mHost = dialogFragment.getActivity();
        mConfig = config;
        mCallbacks = callbacks;
    }

    // androidx DialogFragment版本，优先使用父Fragment作为host
    RationaleDialogClickListener(RationaleDialogFragmentCompat dialogFragment, RationaleDialogConfig config,
        EasyPermissions.PermissionCallbacks callbacks) {
        // androidx.fragment.app.Fragment
        Fragment parentFragment = dialogFragment.getParentFragment();
        // A parent fragment is preferred so that the repeated request and its result go back to
        // the fragment that asked; without one, the activity is the host.
        mHost = (parentFragment != null ? parentFragment : dialogFragment.getActivity());
        mConfig = config;
        mCallbacks = callbacks;
    }

    private void notifyPermissionDenied() {
        // Callbacks are null when neither host candidate implements PermissionCallbacks; in that
        // case a refusal reports nothing.
        if (mCallbacks != null) {
            mCallbacks.onPermissionsDenied(mConfig.requestCode, Arrays.asList(mConfig.permissions));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, including a neutral one, is treated as a
        // refusal.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 用户表示了解请求权限原因，再次执行了权限请求
            EasyPermissions.executePermissionsRequest(mHost, mConfig.permissions, mConfig.requestCode);
        } else {
            // 用户还是不同意得到权限
            notifyPermissionDenied();
        }
    }
}
