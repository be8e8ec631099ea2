/*
 * Shows a centered loading dialog with an animated indicator and an optional message, both tinted
 * with one color, which cannot be closed by touching outside it. createDialog builds the dialog
 * and shows it at once. setContent replaces the message while the dialog is up. The static cancel
 * closes the dialog and stops the indicator.
 */
package com.selsaria.tool.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.util.StringUtil;
import com.wang.avi.AVLoadingIndicatorView;

public class LibProgressDialog extends Dialog {
    public LibProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Any Throwable is printed rather than thrown, including the NullPointerException from a null
     * dialog. The indicator is hidden after the dialog is cancelled.
     */
    public static void cancel(LibProgressDialog libProgressDialog) {
        try {
            libProgressDialog.cancel();
            AVLoadingIndicatorView avi = libProgressDialog.findViewById(R.id.loadingImageView);
            avi.hide();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static LibProgressDialog createDialog(Context context, String text, int color) {
        LibProgressDialog dialog = new LibProgressDialog(context, R.style.LibDialog);
        dialog.setContentView(R.layout.lib_dialog_loading);
        dialog.getWindow()
                .getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.progress_content);
        title.setTextColor(color);
        // When the text is empty, the layout's own default message stays in place; the color is
        // applied either way.
        if (StringUtil.isNotEmpty(text)){
            title.setText(text);
        }
        AVLoadingIndicatorView avi = dialog.findViewById(R.id.loadingImageView);
        avi.setIndicatorColor(color);
        avi.show();
        // The dialog is already showing when it is returned, so callers only keep the reference to
        // update or cancel it.
        dialog.show();
        return dialog;
    }

    public void setContent(String str) {
        TextView show_content = findViewById(R.id.progress_content);
        show_content.setText(str);
    }

}
