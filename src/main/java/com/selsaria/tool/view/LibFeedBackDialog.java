/*
 * Shows a centered feedback dialog sized with a 0.9 width factor. Its buttons copy a fixed QQ
 * number or email address to the clipboard with a confirming toast, open the QQ service through
 * LibUIHelper, or simply close. Every button cancels the dialog after its action. Any Throwable
 * during setup is caught and printed, so no dialog is shown in that case.
 */
package com.selsaria.tool.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibUIHelper;

public class LibFeedBackDialog {

    public static void showFeedBackDialog(AppCompatActivity activity) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            //加载弹窗
            View rootview = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_feedback, null);
            ViewGroup.LayoutParams parmas = LibUIHelper.getDialogAttributes(activity, 0.9f);
            Button qqCopy = rootview.findViewById(R.id.qq_copy);
            Button qqOpen = rootview.findViewById(R.id.qq_open);
            Button emailCopy = rootview.findViewById(R.id.email_copy);
            Button btn_sure = rootview.findViewById(R.id.sure);
            // The clipboard is written before the toast and before cancel, so the toast only
            // appears after the copy call has returned.
            qqCopy.setOnClickListener(view -> {
                LibUIHelper.setClipboard(activity, "123456789");
                LibUIHelper.showToast("QQ号码复制成功");
                dialog.cancel();
            });

            qqOpen.setOnClickListener(view -> {
                LibUIHelper.getQQService(activity);
                dialog.cancel();
            });

            emailCopy.setOnClickListener(view -> {
                LibUIHelper.setClipboard(activity, "feedback@support.example");
                LibUIHelper.showToast("邮箱复制成功");
                dialog.cancel();
            });
            btn_sure.setOnClickListener(view -> dialog.cancel());
            // Gravity goes on the dialog's window, and the LayoutParams from getDialogAttributes
            // size the content when it is set.
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(rootview, parmas);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
