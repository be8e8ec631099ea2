/*
 * Scans shared storage through MediaStore for files of one channel and classifies files by type.
 * buildSelection turns a channel into a WHERE clause: it takes the channel's extension array from
 * resources, converts each extension to a MIME type with MimeTypeMap and ORs equality tests on the
 * MIME type column. getFileCount and getFileList run that query over the external files
 * collection, newest first, keeping only files that exist on disk and exceed
 * LibConfig.MIN_FILE_LENGTH. getFileType classifies one name against the same resource arrays, and
 * the converters map between LibChannel, LibFileType and LibCatalog. Nothing is cached; resources
 * are reread on every call.
 */
package com.selsaria.tool.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibCatalog;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibFileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanFileUtil {
    /**
     * 频道转分类
     */
    public static LibCatalog Channel2Catalog(LibChannel group) {
        // Only PHOTO and VIDEO have their own catalog; every other channel, and null, maps to
        // OTHER.
        if (group == LibChannel.PHOTO) {
            return LibCatalog.PHOTO;
        } else if (group == LibChannel.VIDEO) {
            return LibCatalog.VIDEO;
        } else {
            return LibCatalog.OTHER;
        }
    }

    /**
     * 文件类型转分类
     */
    public static LibCatalog FileType2Catalog(LibFileType type) {
        if (type == LibFileType.PHOTO) {
            return LibCatalog.PHOTO;
        } else if (type == LibFileType.VIDEO) {
            return LibCatalog.VIDEO;
        } else {
            return LibCatalog.OTHER;
        }
    }

    /**
     * 文件类型转分组
     */
    public static LibChannel FileType2Channel(LibFileType type) {
        // Maps each of the seven specific file types to the channel of the same name; UNKNOWN,
        // OTHER and null all become LibChannel.OTHER.
        if (type == LibFileType.PHOTO) {
            return LibChannel.PHOTO;
        } else if (type == LibFileType.VIDEO) {
            return LibChannel.VIDEO;
        } else if (type == LibFileType.AUDIO) {
            return LibChannel.AUDIO;
        } else if (type == LibFileType.TXT) {
            return LibChannel.TXT;
        } else if (type == LibFileType.DOC) {
            return LibChannel.DOC;
        } else if (type == LibFileType.APK) {
            return LibChannel.APK;
        } else if (type == LibFileType.RAR) {
            return LibChannel.RAR;
        } else {
            return LibChannel.OTHER;
        }
    }

    /**
     * 获取指定分组文件数量总和
     */
    public static int getFileCount(LibChannel group) {
        int totalFiles = 0;

        // The cursor is closed by try-with-resources; any exception, including one from the query,
        // is printed and the count reached so far is returned.
        try (Cursor cursor = LibHelper.getAppContext().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null,
                buildSelection(group), null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    File file = new File(path);
                    // Rows whose file is gone from disk or too short are skipped, so the count can
                    // be smaller than the number of MediaStore rows.
                    if (file.exists() && file.length() > LibConfig.MIN_FILE_LENGTH) {     // 只保留大于10k的文件
                        totalFiles++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalFiles;
    }

    /**
     * 获取指定分组的文件列表
     */
    public static List<LibFileInfo> getFileList(LibChannel channel) {
        List<LibFileInfo> datas = new ArrayList<>();

        // Uses the same query and filters as getFileCount; items keep the cursor's newest-first
        // order.
        try (Cursor cursor = LibHelper.getAppContext().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null,
                buildSelection(channel), null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    File file = new File(path);

                    if (file.exists() && file.length() > LibConfig.MIN_FILE_LENGTH) {     // 只保留大于10k的文件
                        LibFileInfo item = new LibFileInfo();
                        item.setTime(file.lastModified());
                        // The type comes from the file name via getFileType, independent of the
                        // channel queried.
                        item.setType(getFileType(file.getName()));
                        item.setSize(file.length());
                        item.setPath(path);
                        item.setName(file.getName());
                        // A null channel throws here, and the outer catch then returns the list
                        // built so far; AUDIO items get an album path from MediaUtil.
                        if (channel.equals(LibChannel.AUDIO)) {
                            MediaUtil.setAlbumPath(item);
                        }
                        if (channel.equals(LibChannel.VIDEO)) {
                            // getColumnIndexOrThrow throws if the cursor has no duration column;
                            // the outer catch then ends the scan and returns the items already
                            // added.
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            item.setDuration(duration);
                        }

                        datas.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 获取文件类型
     */
    public static LibFileType getFileType(String path) {
        // Arrays are tested in a fixed order and the first one containing the name wins, so a
        // value listed in both MIME_TXT and MIME_DOC is classed as TXT; a value in none gives
        // UNKNOWN.
        String type = LibFileUtil.getFileTypeName(path);

        if (isFileType(type, R.array.MIME_TXT)) {
            return LibFileType.TXT;
        } else if (isFileType(type, R.array.MIME_DOC)) {
            return LibFileType.DOC;
        } else if (isFileType(type, R.array.MIME_AUDIO)) {
            return LibFileType.AUDIO;
        } else if (isFileType(type, R.array.MIME_PHOTO)) {
            return LibFileType.PHOTO;
        } else if (isFileType(type, R.array.MIME_VIDEO)) {
            return LibFileType.VIDEO;
        } else if (isFileType(type, R.array.MIME_RAR)) {
            return LibFileType.RAR;
        } else if (isFileType(type, R.array.MIME_APK)) {
            return LibFileType.APK;
        } else if (isFileType(type, R.array.MIME_OTHER)) {
            return LibFileType.OTHER;
        } else {
            return LibFileType.UNKNOWN;
        }
    }

    /**
     * Exact, case-sensitive comparison against each entry of the string-array resource; name must
     * be non-null.
     */
    private static boolean isFileType(String name, int resId) {
        String[] res = LibHelper.getAppContext().getResources().getStringArray(resId);

        for (String str : res) {
            if (name.equals(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends one clause per MIME type, then cuts everything after the last ')' to drop the
     * trailing " OR ". For two types the result is "(mime_type=='a') OR (mime_type=='b')"; with no
     * types lastIndexOf gives -1, so the substring is empty.
     */
    private static String buildSelection(LibChannel channel) {
        StringBuilder ext = new StringBuilder();
        // 获取MIME类型列表
        List<String> extensionList = getMimeType(channel);

        for (String value : extensionList) {
            // Each value is a MIME type produced by MimeTypeMap from the resource arrays, not
            // caller input.
            ext.append("(").append(MediaStore.Files.FileColumns.MIME_TYPE).append("=='").append(value).append("') OR ");
        }

        int orLast = ext.lastIndexOf(")") + 1;

        return ext.substring(0, orLast);
    }

    /**
     * Resource entries are extensions; each is converted to its MIME type, and extensions
     * MimeTypeMap does not know are dropped, so the list may be shorter than the array or empty.
     */
    private static List<String> getMimeType(LibChannel channel) {
        List<String> list = new ArrayList<>();
        String[] res;

        if (channel == LibChannel.VIDEO) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_VIDEO);
        } else if (channel == LibChannel.AUDIO) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_AUDIO);
        } else if (channel == LibChannel.PHOTO) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_PHOTO);
        } else if (channel == LibChannel.DOC) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_DOC);
        } else if (channel == LibChannel.RAR) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_RAR);
        } else if (channel == LibChannel.TXT) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_TXT);
        } else if (channel == LibChannel.APK) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_APK);
        } else if (channel == LibChannel.OTHER) {
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_OTHER);
        } else {
            // Any channel not named above, including null, uses MIME_ALL.
            res = LibHelper.getAppContext().getResources().getStringArray(R.array.MIME_ALL);
        }

        for (String mimeType : res) {
            // MimeTypeMap is a process-wide singleton, so fetching it per entry returns the same
            // instance.
            MimeTypeMap map = MimeTypeMap.getSingleton();
            if (map.hasExtension(mimeType)) {
                list.add(map.getMimeTypeFromExtension(mimeType));
            }
        }

        return list;
    }
}
