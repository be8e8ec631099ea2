/*
 * The androidx counterpart of the platform rationale fragment, with the same flow: the arguments
 * carry the config, onAttach finds the callbacks, and onCreateDialog builds the dialog through the
 * shared click listener. The listener's androidx constructor makes the parent fragment, when there
 * is one, the host of any repeated request.
 */
package com.selsaria.tool.util.easypermissions;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 当门弹出Dialog不关闭Dialog所显示的DialogFragment.
 */
@TargetApi(17)
public class RationaleDialogFragmentCompat extends DialogFragment {

    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private RationaleDialogConfig config;
    private RationaleDialogClickListener clickListener;

    // 使用Factory模式，向此Dialog传来选项配置
    static RationaleDialogFragmentCompat newInstance(int mPositiveButton,
        int mNegativeButton, String mRationale, int mRequestCode,
        String[] mPermissions) {

        RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();

        // 用RationaleDialogConfig存储配置信息，并向DialogFragment的Argument实例传递参数
        Bundle args = new RationaleDialogConfig(mPositiveButton, mNegativeButton, mRationale, mRequestCode,
            mPermissions)
            .toBundle();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        // 绑定此DialogFragment的Activity或Fragment，作为PermissionCallbacks.
        super.onAttach(context);
        Object parent;
        // There is no version check here, unlike the platform variant; the parent fragment is
        // chosen only when it implements the callbacks itself.
        if (getParentFragment() != null && getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
            parent = getParentFragment();
        } else {
            parent = context;
        }
        // When no candidate implements PermissionCallbacks the field stays null and a refusal is
        // not reported.
        if (parent instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks)parent;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 显示Dialog时，使其无法取消，只能点击按钮
        setCancelable(false);

        // 从Arguments中读取配置信息，使用此配置对象构建Dialog窗口的UI
        config = new RationaleDialogConfig(getArguments());
        // The same ordering rule holds as in the platform variant: the callbacks must be attached
        // before the dialog is created, because the listener keeps its own reference.
        clickListener = new RationaleDialogClickListener(this, config, permissionCallbacks);
        return config.createDialog(getContext(), clickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference once the fragment detaches.
        permissionCallbacks = null;
    }
}
