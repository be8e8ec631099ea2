/*
 * Static helpers for the app's file handling: copying, creating directories and files on demand,
 * listing storage folders as FileInfo, turning file and content Uris into Files, finding a storage
 * root, and small reads and writes. Locations mostly come from StoragePaths. Listings are built
 * through buildFileInfo, and content Uris pass through getFileFromContentUri, copyContentToCache
 * and saveStreamToCache in turn. Most methods catch their own failures, print the stack trace and
 * report failure as false, null or an empty result.
 */
package com.velvafen.safe.util;

import com.github.promeg.pinyinhelper.Pinyin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.bean.ComparatorFileName;
import com.velvafen.safe.bean.FileFragmentType;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileType;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    /**
     * Copies through a 1 KB buffer, creating or truncating the target; any exception, such as a
     * missing source, gives false.
     */
    public static boolean copyFile(String source, String path) {
        int byteread = 0; // 读取的字节数
        // Both streams are closed on every path, as in LibFileUtil.copyFile.
        try (InputStream in = new FileInputStream(source);
             OutputStream os = new FileOutputStream(path)) {
            byte[] buffer = new byte[1024];
            while ((byteread = in.read(buffer)) > 0) {
                os.write(buffer, 0, byteread);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Recurses up to the first existing ancestor and makes one level on each return; for /s/a/b
     * with only /s present, the inner call makes a, then b is made. The absolute path comes back
     * only when the parent already existed. After ancestors were created, or on an exception such
     * as a null parent, the argument is returned unchanged.
     */
    public static String ensureDir(String dir) {
        try {
            File temp = new File(dir);
            File parent = temp.getParentFile();
            if (parent.exists()) {
                temp.mkdir();
                return temp.getAbsolutePath();
            }
            ensureDir(parent.getAbsolutePath());
            temp.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Creates an empty file if absent, making missing parents with ensureDir first. The absolute
     * path is returned only when the parent already existed; otherwise, even after a successful
     * create, the result is the empty string.
     */
    public static String ensureFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent.exists()) {
                file.createNewFile();
                return file.getAbsolutePath();
            }
            ensureDir(parent.getAbsolutePath());
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void createHiddenDir() {
        File dir = new File(StoragePaths.hiddenDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes stream into the cache directory under the last name part of fileName, replacing any
     * earlier file; a null stream gives null. The canonical-parent check rejects names that still
     * leave the directory: fileName ".." keeps the name "..", whose canonical parent lies above
     * the cache directory, so an IOException is thrown. The input stream is left open for the
     * caller to close.
     */
    private static File saveStreamToCache(InputStream stream, String fileName)
            throws IOException {
        if (stream != null) {
            byte[] buf = new byte[8192];
            int len;
            File cacheDir = MyApplication.getContext().getCacheDir();
            File file = new File(cacheDir, new File(fileName).getName());
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(cacheDir.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + fileName);
            }

            if (file.exists()) {
                file.delete();
            }

            OutputStream os = new FileOutputStream(file);

            while ((len = stream.read(buf)) != -1) {
                os.write(buf, 0, len);
            }

            os.flush();
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }

        return null;
    }

    public static File createTempFile() {
        File dir = new File(StoragePaths.wxCacheDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are the current time in milliseconds, so two calls in the same millisecond return
        // the same File, which the exists check leaves as it is.
        String targetPath = StoragePaths.wxCacheDirPath + System.currentTimeMillis();
        File out = new File(targetPath);
        if (!out.exists()) {
            ensureFile(out);
        }
        return out;
    }

    public static File createFileInWxDataDir(String fileName) {
        File dir = new File(StoragePaths.wxDataDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // fileName is appended directly, so a name with slashes lands in subdirectories, which
        // ensureFile creates.
        String targetPath = StoragePaths.wxDataDirPath + fileName;
        File out = new File(targetPath);
        if (!out.exists()) {
            ensureFile(out);
        }
        return out;
    }

    /**
     * ensureFile makes the target and its parents before the whole input size is handed to
     * transferTo; failures are only printed, so the caller gets no result to check.
     */
    public static void copyFileChannel(File in, File out) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            ensureFile(out);
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);
            FileChannel inChannel = fis.getChannel();
            FileChannel outChannel = fos.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans each folder named by the fragment type's paths under the storage root, without
     * recursion, and keeps only regular files strictly larger than 10 KB: 10240 bytes is skipped,
     * 10241 kept. Missing or empty folders are passed over, and results keep folder order, then
     * listing order.
     */
    public static List<FileInfo> listFilesOfType(FileFragmentType fragmentType) {
        List<FileInfo> infoList = new ArrayList<>();
        for (String ext : fragmentType.getPathList()) {
            File dir = new File(StoragePaths.rootPath + ext);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files == null || files.length <= 0) {
                    continue;
                }
                for (File file : files) {
                    if (!file.isDirectory()) {
                        if (file.length() > 10 * 1024) {
                            infoList.add(buildFileInfo(file));
                        }
                    }
                }
            }
        }
        return infoList;
    }

    /**
     * Parses an uninstalled APK; pointing sourceDir and publicSourceDir at the archive lets
     * loadIcon read the icon from that file. Returns null when the archive can't be parsed or
     * anything throws.
     */
    public static Drawable loadApkIcon(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                return appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses reflection to call StorageManager's getVolumeList and returns the path of the first
     * removable volume. Returns null when none is removable or a reflective lookup or call fails.
     */
    public static String getExternalSdCardPath() {
        StorageManager mStorageManager =
                (StorageManager) MyApplication.getContext().getSystemService(Context.STORAGE_SERVICE);
        String path = null;
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod(
                    "getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the DATA path and display name from the first row. The DATA path is used when it names
     * an existing, non-empty file; otherwise the content is copied to the cache under the display
     * name. If that copy fails too, the File built from the DATA path is still returned, and a
     * null cursor gives null.
     */
    private static File getFileFromContentUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        File file = null;
        String path = null;
        String displayName = null;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                path = dataIndex < 0 ? null : cursor.getString(dataIndex);
                displayName = nameIndex < 0 ? null : cursor.getString(nameIndex);
            }
            cursor.close();
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
            if (file == null || !file.exists() || file.length() <= 0 || TextUtils.isEmpty(path)) {
                path = copyContentToCache(context, uri, displayName);
            }
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
        }

        return file;
    }

    public static File uriToFile(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // Only file and content schemes are handled; any other scheme gives null.
        switch (scheme) {
            case ContentResolver.SCHEME_FILE:
                return new File(uri.getPath());
            case ContentResolver.SCHEME_CONTENT:
                return getFileFromContentUri(uri, context);
        }

        return null;
    }

    /**
     * Every entry gets name, path, directory flag and modification time; only files get size and
     * type, and audio files also get media details from MediaUtils.
     */
    private static FileInfo buildFileInfo(File file) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setName(file.getName());
        fileInfo.setPath(file.getAbsolutePath());
        fileInfo.setDirectory(file.isDirectory());
        fileInfo.setLastModifyTime(file.lastModified());
        if (!file.isDirectory()) {
            fileInfo.setSize(file.length());
            fileInfo.setType(FileTypeUtils.getFileType(file.getName()));
            if (fileInfo.getType() == FileType.AUDIO) {
                MediaUtils.loadAudioInfo(fileInfo);
            }
        }

        return fileInfo;
    }

    /**
     * Lists one level as FileInfo sorted by ComparatorFileName, skipping the hidden app directory
     * and keeping directories only if they have children, whose count is stored. Each entry also
     * gets a section key. A missing or unreadable directory gives an empty list.
     */
    public static List<FileInfo> listSortedFiles(String path) {
        List<FileInfo> infoList = new ArrayList<>();
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            FileInfo info;
            File hiddenDir = new File(StoragePaths.hiddenDirPath);
            for (File file : files) {
                if (!StringUtil.isNotEmpty(file.getName())) {
                    continue;
                }
                if (file.getAbsolutePath().equals(hiddenDir.getAbsolutePath())) {
                    continue;
                }

                info = buildFileInfo(file);
                if (file.isDirectory()) {
                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        info.setChildCount(file.listFiles().length);
                        infoList.add(info);
                    }
                } else {
                    infoList.add(info);
                }
                String name = file.getName();
                String upperCase;
                if (StringUtil.isNotEmpty(name)) {
                    // The sort key is the uppercased first character of Pinyin.toPinyin's result for the
                    // first letter. Anything outside A-Z is grouped under "#".
                    upperCase = Pinyin.toPinyin(name.charAt(0)).substring(0, 1).toUpperCase();
                    if (upperCase.matches("[A-Z]")) {
                        info.setSort(upperCase);
                        continue;
                    }
                }

                // Reached only when the name is empty or its key is not a letter from A to Z.
                upperCase = "#";
                info.setSort(upperCase);

            }
            Collections.sort(infoList, new ComparatorFileName());
        }

        return infoList;
    }

    /**
     * Cuts at the last dot: "a.tar.gz" gives "a.tar", ".nomedia" gives "", and a name without a
     * dot comes back whole.
     */
    public static String removeExtension(String fileName) {
        if (!StringUtil.isNotEmpty(fileName)) {
            return StringUtil.EMPTY;
        }
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return fileName;
        }
        return fileName.substring(0, index);
    }

    /**
     * Returns the text after the last dot, lowercased in the default locale, so "Photo.JPG" gives
     * "jpg". With no dot, lastIndexOf gives -1 and the whole name comes back lowercased: "README"
     * gives "readme".
     */
    public static String getExtension(String fileName) {
        if (!StringUtil.isNotEmpty(fileName)) {
            return StringUtil.EMPTY;
        }
        int index = fileName.lastIndexOf(".");
        fileName = fileName.substring(index + 1);
        fileName = fileName.toLowerCase(Locale.getDefault());
        return fileName;
    }

    /**
     * Copies a content Uri into the cache and returns the copy's path. A missing authority, a
     * failed open or a rejected name gives null, and any opened input stream is closed in the
     * finally block.
     */
    private static String copyContentToCache(Context context, Uri uri, String fileName) {
        InputStream ins = null;
        if (uri.getAuthority() != null) {
            try {
                // 通过内容管理者可以访问
                ins = context.getContentResolver().openInputStream(uri);
                File file = saveStreamToCache(ins, fileName);
                return file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关流
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Prefers mounted primary external storage, then the first removable volume, and lastly the
     * parent of the system data directory.
     */
    public static String getStorageRootPath() {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && StringUtil.isNotEmpty(rootPath)) {
            return rootPath;
        }
        String path = getExternalSdCardPath();
        if (StringUtil.isNotEmpty(path)) {
            return path;
        }
        return Environment.getDataDirectory().getParentFile().getAbsolutePath();
    }

    /**
     * Reads the asset named "uploader" followed by fileName into a buffer sized by available(). A
     * null or empty name, or an asset that can't be opened, gives null. Exceptions are printed by
     * the inner catch, and any other Throwable is swallowed by the outer one.
     */
    public static byte[] readAssetBytes(String fileName) {
        byte[] buffer = null;
        if(fileName != null && fileName.length() > 0) {
            try {
                try {
                    InputStream inputStream = LibAppUtils.getAppContext().getAssets().open("uploader" + fileName);
                    int size = inputStream.available();
                    buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            catch(Throwable ex) {}
        }
        return buffer;
    }
    public static void scanMediaFile(String path) {    //*path为该文件的绝对路径
        // A null MIME type list lets the scanner infer the type from the extension, and the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(MyApplication.getContext(), new String[]{path}, null,
                (scannedPath, uri) -> {});
    }

    /**
     * Appends line and the platform line separator, creating the file if absent; closing the
     * BufferedWriter flushes it, and I/O errors are only printed.
     */
    public static void appendLine(String line, String path) {
        try {
            FileWriter fileWriter=new FileWriter(path,true);
            BufferedWriter bw=new BufferedWriter(fileWriter);
            bw.write(line);
            bw.newLine();
            bw.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
