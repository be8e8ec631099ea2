/*
 * Shows a one-time agreement dialog that gates permission requests. showProtocolDialog returns
 * true at once if the stored "agree_protocol" flag is set. Otherwise it shows a dialog that cannot
 * be cancelled and returns false, and the outcome arrives later through the buttons. Agreeing
 * stores the flag and then either requests the filtered permissions or reports completion to the
 * listener. Declining exits the app and finishes the activity. setDialogInfo fills the text with
 * two tappable spans that open the agreement and privacy pages, plus an optional tips line.
 */
package com.selsaria.tool.view;

import android.app.Dialog;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.selsaria.tool.Interface.LibPermClickListener;
import com.selsaria.tool.Interface.PermClick;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibPrivacyWebActivity;
import com.selsaria.tool.activity.LibProtocolActivity;
import com.selsaria.tool.activity.LibYkProtocolActivity;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.util.LibContact;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

public class LibProtocolDialog {
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setDialogInfo(FragmentActivity activity, View contentView, String plf, String tips) {
        TextView textInfo = contentView.findViewById(R.id.content1);
        TextView tipsTv = contentView.findViewById(R.id.content2);
        // A transparent highlight keeps a tapped link from flashing a colored background.
        textInfo.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        SpannableString content = new SpannableString(LibContact.PROTOCOL_DIALOG);
        content.setSpan(new PermClick(activity, (view) -> {
            // plf is compared when the span is tapped, not when it is built. "backup", "file" and
            // "speedTest" open LibYkProtocolActivity, and every other value opens
            // LibProtocolActivity.
            if (plf.equals("backup") || plf.equals("file") || plf.equals("speedTest")) {
                LibYkProtocolActivity.lunch(activity);
            } else {
                LibProtocolActivity.lunch(activity);
            }
        }), 77, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new PermClick(activity, (view -> {
            LibPrivacyWebActivity.lunch(activity);
        })), 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textInfo.setText(content);
        // Without LinkMovementMethod, the clickable spans never receive taps.
        textInfo.setMovementMethod(LinkMovementMethod.getInstance());
        if (StringUtil.isEmpty(tips)){
            tipsTv.setVisibility(View.GONE);
        }else {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(tips);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showProtocolDialog(FragmentActivity activity, List<Perm> permList, String tips, LibPermClickListener libPermClickListener) {
        // The list is computed once, before the dialog shows, and the agree button acts on this
        // snapshot.
        List<Perm> realPermList = LibPermUtil.getPermList(activity, permList);
        String protocol = "agree_protocol";
        // The flag defaults to false, so the first call in a fresh install shows the dialog.
        if (!LibSPUtil.getInstance().getBoolean(protocol, false)) {
            Dialog dialog = new Dialog(activity, R.style.LibDialog);
            // The dialog cannot be cancelled, so the back key cannot bypass it; one of the two
            // buttons must be pressed.
            dialog.setCancelable(false);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_protocol, null);
            ViewGroup.LayoutParams params = LibUIHelper.getDialogAttributes(activity, 0.85f);
            TextView sure = contentView.findViewById(R.id.sure);
            TextView cancel = contentView.findViewById(R.id.cancel);
            setDialogInfo(activity, contentView, LibHelper.getPlf(), tips);
            cancel.setOnClickListener((view) -> {
                LibHelper.getApplication().ExitApp();
                dialog.dismiss();
                activity.finish();
            });
            sure.setOnClickListener((v) -> {
                // When no permissions remain, onAgree is skipped and only onPermComplete fires.
                // Otherwise onAgree fires and the request's result comes back to the activity
                // under LibPermDialog.REQUEST_PERMISSION.
                if (realPermList.size() > 0) {
                    if (libPermClickListener != null) {
                        libPermClickListener.onAgree();
                    }
                    LibPermUtil.requestPermissions(activity, realPermList, LibPermDialog.REQUEST_PERMISSION);
                } else {
                    if (libPermClickListener != null) {
                        libPermClickListener.onPermComplete();
                    }
                }
                // The flag is stored after the listener calls, so a listener that throws leaves it
                // unset and the dialog returns on the next call.
                LibSPUtil.getInstance().put(protocol, Boolean.TRUE);
                dialog.dismiss();
            });
            dialog.setContentView(contentView, params);
            dialog.show();
            // False tells the caller to wait for the listener instead of proceeding now.
            return false;
        } else {
            return true;
        }
    }
}
