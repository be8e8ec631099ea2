/*
 * Opens a LibFileInfo's file in another app through an ACTION_VIEW intent whose MIME type comes
 * from the file's extension. It shows a toast and returns false when the file is missing, when the
 * extension is empty or unknown to MimeTypeMap, or when any step throws.
 */
package com.selsaria.tool.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibFileInfo;

import java.io.File;

public class OpenFileUtil {

    /**
     * 系统方式打开文件
     */
    public static boolean openFile(LibActivity activity, LibFileInfo fileInfo) {
        try {
            File file = new File(fileInfo.getPath());
            if (!file.exists()) {
                activity.showToast("文件不存在");
                return false;
            }
            /* 取得扩展名 */
            String end = LibFileUtil.getFileTypeName(fileInfo.getName());
            if (StringUtil.isEmpty(end)) {
                activity.showToast("未知类型文件，无法打开");
                return false;
            }
            /* 依扩展名的类型决定MimeType */
            MimeTypeMap mimeType = MimeTypeMap.getSingleton();
            if (mimeType.hasExtension(end)) {
                final String type = mimeType.getMimeTypeFromExtension(end);
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
                Uri uri = Uri.fromFile(file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);
                // If no app can handle the intent, startActivity throws into the catch, which
                // shows a toast and returns false; true only means the intent was handed off.
                activity.startActivity(intent);
                return true;
            } else {
                activity.showToast("未知类型文件，无法打开");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("未知类型文件，无法打开");
        }
        return false;
    }
}
