/*
 * Explains missing runtime permissions in a non-cancelable dialog that lists them through
 * PermAdapter. It then either hands off to the caller or asks LibPermUtil to request them. Each
 * method first checks with LibPermUtil what is still missing and builds a dialog only if something
 * is. It returns true when nothing is missing and false when a dialog was shown, so callers go
 * ahead only on true. The close button in every variant just dismisses without requesting
 * anything.
 */
package com.selsaria.tool.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.adapter.PermAdapter;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.RequestCode;

import java.util.ArrayList;
import java.util.List;

public class LibPermDialog {

    /**
     * The default request code. LibPrivacyDialog also passes it, so permission results from both
     * dialogs arrive under this code.
     */
    public static final int REQUEST_PERMISSION = 1024;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showDialog(FragmentActivity activity,Perm perm,LibDialogClickListener listener){
        if(!LibPermUtil.checkPerm(activity,perm.getType())){
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            // Not cancelable, so back and outside taps are ignored; only the next and close
            // buttons dismiss it.
            dialog.setCancelable(false);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_perm, null);
            TextView tv_tip = rootView.findViewById(R.id.title);
            TextView btn_quick = rootView.findViewById(R.id.next);
            ImageView ivClose=rootView.findViewById(R.id.close);
            tv_tip.setText(LibHelper.getAppName()+ "需要以下权限才能使用相关功能");
            RecyclerView permView=rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
            permView.setLayoutManager(layoutManager);
            // PermAdapter takes a list, so the one permission is wrapped in a single-item list.
            List<Perm> permList=new ArrayList<>();
            permList.add(perm);
            permView.setAdapter(new PermAdapter(activity,permList));
            btn_quick.setOnClickListener(v -> {
                dialog.dismiss();
                if(listener!=null){
                    listener.onClick();
                }
            });
            ivClose.setOnClickListener(view -> dialog.dismiss());
            dialog.setContentView(rootView);
            dialog.show();
            return false;
        }
        return true;

    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(FragmentActivity activity,Fragment fragment,Perm perm,int requestPermission) {
        if (!LibPermUtil.checkPerm(activity, perm.getType())) {
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            dialog.setCancelable(false);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_perm, null);
            TextView tv_tip = rootView.findViewById(R.id.title);
            TextView btn_quick = rootView.findViewById(R.id.next);
            ImageView ivClose = rootView.findViewById(R.id.close);
            tv_tip.setText(LibHelper.getAppName() + "需要以下权限才能使用相关功能");
            RecyclerView permView = rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            permView.setLayoutManager(layoutManager);
            List<Perm> permList = new ArrayList<>();
            permList.add(perm);
            permView.setAdapter(new PermAdapter(activity, permList));
            btn_quick.setOnClickListener(v -> {
                dialog.dismiss();
                // On Android 11 (R) and later, all-files access is granted from a system settings
                // screen rather than a runtime prompt. So the user is sent to that screen for this
                // package, and the outcome returns to the activity under
                // RequestCode.STORAGE_MANAGER, even when a fragment was given. Below R it falls
                // through to a normal request.
                if(perm.getType()== PermType.STORAGE_MANAGER){
                    if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        activity.startActivityForResult(intent, RequestCode.STORAGE_MANAGER);
                        return;
                    }
                }

                if(fragment!=null){
                    LibPermUtil.requestPermissions(fragment,perm,requestPermission);
                }else{
                    LibPermUtil.requestPermissions(activity,perm,requestPermission);
                }
            });
            ivClose.setOnClickListener(view -> dialog.dismiss());
            dialog.setContentView(rootView);
            dialog.show();
            return false;
        }
        return true;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(FragmentActivity activity, Fragment fragment, List<Perm> list, int requestPermission){
        List<Perm> permList=LibPermUtil.getPermList(activity,list);
        if(permList.size()>0){
            final Dialog dialog = new Dialog(activity, R.style.LibDialog);
            dialog.setCancelable(false);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_perm, null);
            TextView tv_tip = rootView.findViewById(R.id.title);
            TextView btn_quick = rootView.findViewById(R.id.next);
            ImageView ivClose=rootView.findViewById(R.id.close);
            tv_tip.setText(LibHelper.getAppName()+ "需要以下权限才能使用相关功能");
            RecyclerView permView=rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
            permView.setLayoutManager(layoutManager);
            permView.setAdapter(new PermAdapter(activity,permList));
            btn_quick.setOnClickListener(v -> {
                dialog.dismiss();
                // The narrowed permList is requested, not the original list, so permissions
                // already granted are not asked for again.
                if(fragment!=null){
                    LibPermUtil.requestPermissions(fragment,permList,requestPermission);
                }else{
                    LibPermUtil.requestPermissions(activity,permList,requestPermission);
                }
            });
            ivClose.setOnClickListener(view -> dialog.dismiss());
            dialog.setContentView(rootView);
            dialog.show();
            return false;
        }

        return true;
    }
}
