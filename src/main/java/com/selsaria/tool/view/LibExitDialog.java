/*
 * Builds and shows a cancelable, centered exit dialog sized with a 0.9 width factor, which may
 * hold a horizontal flow ad. One button runs the caller's action, or launches LibRemoveAdActivity
 * when no listener is given, and then dismisses. The other button exits the app through LibHelper.
 * Any Throwable during setup is caught and printed, and then no dialog appears.
 */
package com.selsaria.tool.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.activity.LibRemoveAdActivity;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TimeUtil;
import com.selsaria.tool.util.ad.AdFlowUtil;

public class LibExitDialog {


    public static void showExitDialog(LibActivity activity, LibDialogClickListener listener) {

        try {
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            dialog.setCancelable(true);
            ViewGroup.LayoutParams parmas = LibUIHelper.getDialogAttributes(activity, 0.9f);
            dialog.getWindow().setGravity(Gravity.CENTER);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_exit, null);
            RelativeLayout container = rootView.findViewById(R.id.container);
            //加载广告
            if (LibSPUtil.getInstance().getInt("exitAd", 1) == 1) {
                if (LibMiscUtils.isHwChannel()) {
                    int hour = TimeUtil.getHour(System.currentTimeMillis());
                    if (hour < 9 || hour > 22) {
                        // The ad width is 90% of the screen width in dp, minus 20, to match the
                        // dialog's 0.9 factor. For example, a 360 dp screen gives (int)(360 *
                        // 0.9f) - 20 = 324 - 20 = 304.
                        new AdFlowUtil(activity).loadFlow(container, (int) (LibUIHelper.getScreenDPWidth(activity) * 0.9f) - 20, AdFlowUtil.FlowType.HORIZONTAL);
                    }
                } else {
                    new AdFlowUtil(activity).loadFlow(container, (int) (LibUIHelper.getScreenDPWidth(activity) * 0.9f) - 20, AdFlowUtil.FlowType.HORIZONTAL);
                }
            }


            // The dialog is dismissed after the listener or launch runs, whichever path is taken.
            rootView.findViewById(R.id.open).setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick();
                } else {
                    LibRemoveAdActivity.lunch(activity);
                }
                dialog.dismiss();
            });

            rootView.findViewById(R.id.quit).setOnClickListener(view -> {
                LibHelper.getApplication().ExitApp();
                dialog.dismiss();
            });
            dialog.setContentView(rootView, parmas);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
