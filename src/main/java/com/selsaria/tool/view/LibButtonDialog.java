/*
 * Builds a new dialog from a layout on every call, fills in the title and message, and wires all
 * three buttons through one helper so they behave alike. The window is centred and given the
 * params from LibUIHelper.getDialogAttributes with 0.8. Nothing is kept after show.
 */
package com.selsaria.tool.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

/**
 * Dialog with up to three buttons. The left button shows leftText and runs leftClick, the right
 * button shows rightText and runs rightClick, the middle one neutralText/neutralClick. A button
 * whose label is empty is hidden; an empty title hides the title. The dialog is dismissed before
 * the listener runs.
 */
public class LibButtonDialog {

    public static void showTowButtonDialog(Activity activity, String title, String msg,
                                           String leftText, String rightText, String neutralText,
                                           LibDialogClickListener leftClick,
                                           LibDialogClickListener rightClick,
                                           LibDialogClickListener neutralClick) {
        final Dialog dialog = new Dialog(activity, R.style.LibDialog);
        // The dialog is cancelable, so back or a tap outside closes it without calling any
        // listener.
        dialog.setCancelable(true);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_button, null);
        // The layout is inflated with a null parent, which drops the root's own layout attributes.
        // These params are applied at setContentView instead.
        ViewGroup.LayoutParams params = LibUIHelper.getDialogAttributes(activity, 0.8f);
        TextView tvTitle = rootView.findViewById(R.id.title);
        TextView tvContent = rootView.findViewById(R.id.content);
        tvTitle.setText(title);
        tvTitle.setVisibility(StringUtil.isNotEmpty(title) ? View.VISIBLE : View.GONE);
        tvContent.setText(msg);
        setButton(dialog, rootView.findViewById(R.id.btn_left), leftText, leftClick);
        setButton(dialog, rootView.findViewById(R.id.btn_right), rightText, rightClick);
        setButton(dialog, rootView.findViewById(R.id.btn_neutral), neutralText, neutralClick);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(rootView, params);
        dialog.show();
    }

    private static void setButton(Dialog dialog, TextView button, String text, LibDialogClickListener listener) {
        button.setVisibility(StringUtil.isNotEmpty(text) ? View.VISIBLE : View.GONE);
        button.setText(text);
        button.setOnClickListener(v -> {
            // A null listener makes the button a plain close button.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
    }
}
