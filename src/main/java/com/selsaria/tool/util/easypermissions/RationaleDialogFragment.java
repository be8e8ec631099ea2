/*
 * A platform DialogFragment that shows a rationale dialog which cannot be cancelled. newInstance
 * packs a RationaleDialogConfig into the fragment arguments. onAttach looks for a
 * PermissionCallbacks implementer. onCreateDialog rebuilds the config from the arguments and wires
 * it to a RationaleDialogClickListener. Because the config travels in arguments rather than
 * fields, the fragment can be recreated by the framework and still rebuild the same dialog.
 */
package com.selsaria.tool.util.easypermissions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * 当门弹出Dialog不关闭Dialog所显示的DialogFragment.
 */
public class RationaleDialogFragment extends DialogFragment {

    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private RationaleDialogConfig config;
    private RationaleDialogClickListener clickListener;

    // 使用Factory模式，向此Dialog传来选项配置
    static RationaleDialogFragment newInstance(@StringRes int mPositiveButton,
        @StringRes int mNegativeButton, @NonNull String mRationale, int mRequestCode,
        @NonNull String[] mPermissions) {

        RationaleDialogFragment dialog = new RationaleDialogFragment();

        // 用RationaleDialogConfig存储配置信息，并向DialogFragment的Argument实例传递参数
        Bundle args = new RationaleDialogConfig(mPositiveButton, mNegativeButton, mRationale, mRequestCode,
            mPermissions)
            .toBundle();
        dialog.setArguments(args);

        return dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void onAttach(Context context) {
        // 绑定此DialogFragment的Activity或Fragment，作为PermissionCallbacks.
        super.onAttach(context);

        Object parent;
        // getParentFragment exists on the platform class only from API 17, hence the version
        // guard; below that, or when the parent does not implement the callbacks, the context is
        // tried instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getParentFragment() != null
                && getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
            parent = getParentFragment();
        } else {
            parent = context;
        }

        // If neither candidate implements PermissionCallbacks the field stays null, and the click
        // listener then skips the denial callback.
        if (parent instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks)parent;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 显示Dialog时，使其无法取消，只能点击按钮
        setCancelable(false);

        // 从Arguments中读取配置信息，使用此配置对象构建Dialog窗口的UI
        config = new RationaleDialogConfig(getArguments());
        // The listener captures permissionCallbacks at this point, so onAttach must have run
        // first; clearing the field in onDetach does not affect a listener that was already built.
        clickListener = new RationaleDialogClickListener(this, config, permissionCallbacks);
        return config.createDialog(getActivity(), clickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity or fragment so that it is not held after
        // detach.
        permissionCallbacks = null;
    }
}
