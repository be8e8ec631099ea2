/*
 * Asks for an app-store rating until the user either rates or declines, remembering that choice in
 * the Hawk key "praise". showPraiseDialog returns true when it shows the dialog and false when the
 * flag is already set.
 */
package com.selsaria.tool.view;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;

public class LibPraiseDialog {

    public static boolean showPraiseDialog(Activity activity, LibDialogClickListener listener) {
        //未评价跳转到市场界面
        if (!Hawk.get("praise", Boolean.FALSE).booleanValue()) {
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            dialog.setCancelable(false);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_praise, null);
            ViewGroup.LayoutParams parmas = LibUIHelper.getDialogAttributes(activity, 0.85f);
            // Cancel and sure both set the flag, so the dialog does not come back. Delay leaves
            // the flag unset, so it shows again on the next call. Cancel and delay call the
            // listener, while sure opens the market and does not call it.
            rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Hawk.put("praise", Boolean.TRUE);
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            rootView.findViewById(R.id.sure).setOnClickListener(view -> {
                //确定评价打开市场
                dialog.dismiss();
                Hawk.put("praise", Boolean.TRUE);
                LibMiscUtils.openMarket(activity);
            });

            rootView.findViewById(R.id.delay).setOnClickListener(view -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            });
            dialog.setContentView(rootView, parmas);
            dialog.show();
            return true;
        }

        return false;
    }
}
