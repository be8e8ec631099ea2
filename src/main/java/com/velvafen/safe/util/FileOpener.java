/*
 * Opens a vault file in another app by copying its shown name and stored path into a LibFileInfo
 * and passing that to OpenFileUtil. It returns that call's result.
 */
package com.velvafen.safe.util;

import com.velvafen.safe.bean.FileInfo;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.OpenFileUtil;

/**
 * Opens a file in another app through the library's OpenFileUtil; the type comes from the
 * extension of the shown name, so a hidden copy (stored without one) opens as its original.
 */
public class FileOpener {
    public static boolean openFile(LibActivity activity, FileInfo fileInfo) {
        LibFileInfo info = new LibFileInfo();
        info.setName(fileInfo.getName());
        info.setPath(fileInfo.getPath());
        return OpenFileUtil.openFile(activity, info);
    }
}
