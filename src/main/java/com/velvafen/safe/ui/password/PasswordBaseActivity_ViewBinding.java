/*
 * Copies each bound view of PasswordBaseActivity out of a root view by resource id into the
 * matching field.
 */
package com.velvafen.safe.ui.password;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.view.PasswordView;

public class PasswordBaseActivity_ViewBinding implements Unbinder {

    /**
     * 构造函数
     * @param target 目标
     * @param source 控件
     */
    @UiThread
    public PasswordBaseActivity_ViewBinding(PasswordBaseActivity target, View source) {
        // findRequiredViewAsType throws if an id is missing from source or its view has a
        // different type, so any layout used by a password screen must contain all six ids.
        target.passwordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'passwordTitle'", TextView.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", PasswordView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.fingerInfo = Utils.findRequiredViewAsType(source, R.id.finger_info, "field 'fingerInfo'", TextView.class);
        target.fingerLayout = Utils.findRequiredViewAsType(source, R.id.finger_layout, "field 'fingerLayout'", RelativeLayout.class);
        target.fingerCancel = Utils.findRequiredViewAsType(source, R.id.finger_cancel, "field 'fingerCancel'", TextView.class);
    }

    /**
     * Clears nothing, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {

    }
}
