/*
 * Runs the consent step before permissions. Until the stored agree_protocol flag is true, it shows
 * a non-cancelable dialog with the user protocol text and a privacy-policy WebView. Once the flag
 * is true, it only requests whichever permissions from the list are still missing. It returns true
 * only when consent was already given and nothing is missing. Otherwise it returns false, and the
 * caller waits for the listener or for the permission result under
 * LibPermDialog.REQUEST_PERMISSION.
 */
package com.selsaria.tool.view;

import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.selsaria.tool.Interface.LibPermClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.util.LibContact;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;

import java.util.List;

public class LibPrivacyDialog {
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPrivacyDialog(FragmentActivity activity, List<Perm> list, LibPermClickListener listener) {
        // Computed before the dialog is shown, so the sure button requests the permissions that
        // were missing at that moment.
        List<Perm> permList = LibPermUtil.getPermList(activity, list);
        //未同意用户协议,显示协议页面
        if (!LibSPUtil.getInstance().getBoolean("agree_protocol", false)) {
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            dialog.setCancelable(false);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_privacy, null);
            ViewGroup.LayoutParams parmas = LibUIHelper.getDialogAttributes(activity, 0.85f, 0.65f);
            TextView btn_sure = rootView.findViewById(R.id.sure);
            TextView btn_cancel = rootView.findViewById(R.id.cancel);
            setDialogInfo(activity, rootView, LibHelper.getPlf());
            btn_cancel.setOnClickListener(view -> {
                // Declining finishes the activity and leaves the flag unset, so the dialog appears
                // again on the next call.
                dialog.dismiss();
                activity.finish();
            });

            btn_sure.setOnClickListener(view -> {
                // With missing permissions, the listener gets onAgree and the request starts. With
                // none missing, it gets onPermComplete instead. A non-null listener therefore
                // receives exactly one of the two.
                if (permList.size() > 0) {
                    if (listener != null) {
                        listener.onAgree();
                    }
                    //没有必要权限，强制获取权限，关闭弹窗
                    LibPermUtil.requestPermissions(activity, permList, LibPermDialog.REQUEST_PERMISSION);
                } else {
                    if (listener != null) {
                        listener.onPermComplete();
                    }
                }

                // Saved on every agree path, so later calls skip straight to the permission check.
                LibSPUtil.getInstance().put("agree_protocol", Boolean.TRUE);
                dialog.dismiss();
            });
            dialog.setContentView(rootView, parmas);
            dialog.show();

            return false;

        }else{
            //已经同意用户协议，请求剩余权限
            if(permList.size()>0){
                LibPermUtil.requestPermissions(activity, permList, LibPermDialog.REQUEST_PERMISSION);
            }else{
                return true;
            }

        }
        // Reached only when consent was already given and a request was just started, so false
        // tells the caller to wait for the result.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setDialogInfo(FragmentActivity activity, View dialogView, String path) {
        String url = "https://docs.example:1808/" + path + ".html";
        WebView privacy = dialogView.findViewById(R.id.privacy);
        TextView protocol = dialogView.findViewById(R.id.protocol);
        ScrollView scrollView = dialogView.findViewById(R.id.sv_protocol);

        TextView tvPrivate = dialogView.findViewById(R.id.tv_private);
        TextView tvProtocol = dialogView.findViewById(R.id.tv_protocol);

        View layoutProtocol = dialogView.findViewById(R.id.layout_protocol);
        View layoutPrivate = dialogView.findViewById(R.id.layout_private);
        View bg1 = dialogView.findViewById(R.id.bg_protocol);
        View bg2 = dialogView.findViewById(R.id.bg_private);
        protocol.setText(LibContact.PROTOCOL.replaceAll("\\\u6d4b\u8bd5", LibHelper.getAppName()));
        privacy.loadUrl(url);

        // The two tab handlers mirror each other: each shows one content view and its underline
        // background and hides the other pair. Content is hidden with GONE, but underlines use
        // INVISIBLE, so the tab row keeps its space.
        layoutPrivate.setOnClickListener(view -> {
            //隐私政策WebView显示，用户协议隐藏
            privacy.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            //隐私政策背景显示，用户协议背景隐藏
            bg2.setVisibility(View.VISIBLE);
            bg1.setVisibility(View.INVISIBLE);
            tvPrivate.setTextColor(activity.getColor(R.color.lib_perm_blue));
            tvProtocol.setTextColor(activity.getColor(R.color.lib_text_gray));
        });
        layoutProtocol.setOnClickListener(view -> {
            //隐私政策WebView隐藏，用户协议显示
            privacy.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            //隐私政策背景隐藏，用户协议背景显示
            bg2.setVisibility(View.INVISIBLE);
            bg1.setVisibility(View.VISIBLE);
            tvPrivate.setTextColor(activity.getColor(R.color.lib_text_gray));
            tvProtocol.setTextColor(activity.getColor(R.color.lib_perm_blue));
        });
    }
}
