/*
 * File-system helpers for the vault and the scanner: copying and recursive deletion, building
 * LibFileInfo records, grouping scanned files by channel, size and name formatting, whole-file
 * reading, appending text and media-scan notification. getFileMap drives the scanning path: for
 * each relative directory of a LibFileChannel it lists files under SD_PATH, turns each large
 * enough file into a LibFileInfo through getFileInfo, which takes its type from ScanFileUtil and,
 * for audio, album data from MediaUtil, then buckets it by channel. No method keeps state.
 * copyFile, getApkIcon, read and writeFile catch their exceptions, print them and report failure
 * only through a false or null result or not at all.
 */
package com.selsaria.tool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibFileType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件操作工具类
 */
public class LibFileUtil {

    // 拷贝文件
    public static boolean copyFile(String oldPath, String newPath) {
        // An existing file at newPath is truncated and overwritten. Any exception makes the method
        // return false. Both streams are closed on every path.
        try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
            int byteread;
            byte[] buffer = new byte[1024];
            // A 1024-byte buffer is copied chunk by chunk; only the count actually read is
            // written, so the last, shorter chunk does not carry stale bytes.
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 删除文件夹
    public static void deleteDir(final String path) {
        // A missing path or a plain file is ignored without error.
        File dir = new File(path);
        deleteDirWhitFile(dir);
    }

    /**
     * Recurses depth first: children are removed before their parent, because File.delete only
     * succeeds on an empty directory.
     */
    private static void deleteDirWhitFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWhitFile(file); // 递规的方式删除文件夹
        }
        // Delete results are not checked; if any child could not be removed, this call fails
        // quietly and the directory stays.
        dir.delete();// 删除目录本身
    }

    public static Drawable getApkIcon(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null when the file cannot be parsed as an APK, so the icon lookup is skipped
            // and null is returned.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // loadIcon resolves resources through these two fields; for an archive that is not
                // installed they must point at the APK file itself.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                return appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过File获取文件信息
     */
    public static LibFileInfo getFileInfo(File file) {
        // Directories get only name, path, flag and time; size and type stay at their defaults.
        LibFileInfo fileInfo = new LibFileInfo();
        fileInfo.setName(file.getName());
        fileInfo.setPath(file.getAbsolutePath());
        fileInfo.setDirectory(file.isDirectory());
        fileInfo.setTime(file.lastModified());
        if (!file.isDirectory()) {
            fileInfo.setSize(file.length());
            fileInfo.setType(ScanFileUtil.getFileType(file.getName()));
            // Only audio files get album data, filled in by MediaUtil on the same object.
            if(fileInfo.getType()==LibFileType.AUDIO){
                MediaUtil.setAlbumPath(fileInfo);
            }
        }
        return fileInfo;
    }

    /**
     * Scans only the top level of each listed directory, without recursion. A file must be
     * strictly larger than MIN_FILE_LENGTH, so one of exactly 10240 bytes is skipped. Files of
     * UNKNOWN type are dropped, and the rest are bucketed by getChannel. A channel key appears in
     * the result only once it has at least one file, so an empty scan returns an empty map;
     * repeated puts store the same list again.
     */
    public static Map<LibChannel, List<LibFileInfo>> getFileMap(LibFileChannel libFileChannel) {
        Map<LibChannel, List<LibFileInfo>> map=new HashMap<>();
        List<LibFileInfo> videos=new ArrayList<>();
        List<LibFileInfo> photos=new ArrayList<>();
        List<LibFileInfo> audios=new ArrayList<>();
        List<LibFileInfo> docs=new ArrayList<>();
        List<LibFileInfo> txts=new ArrayList<>();
        List<LibFileInfo> rars=new ArrayList<>();
        List<LibFileInfo> apks=new ArrayList<>();
        List<LibFileInfo> others=new ArrayList<>();
        for (String s : libFileChannel.getPathList()) {
            // Channel paths are relative, for example "Download/" becomes SD_PATH + "Download/".
            File file=new File(LibConfig.SD_PATH+s);
            if(file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // 过滤文件夹和小于10KB的文件
                        if (!f.isDirectory() && f.length() > LibConfig.MIN_FILE_LENGTH) {
                            LibFileInfo fileInfo = LibFileUtil.getFileInfo(f);
                            if(fileInfo.getType()!= LibFileType.UNKNOWN){
                                if(fileInfo.getChannel()==LibChannel.VIDEO){
                                    videos.add(fileInfo);
                                    map.put(LibChannel.VIDEO,videos);
                                }else if(fileInfo.getChannel()==LibChannel.PHOTO){
                                    photos.add(fileInfo);
                                    map.put(LibChannel.PHOTO,photos);
                                }else if(fileInfo.getChannel()==LibChannel.AUDIO){
                                    audios.add(fileInfo);
                                    map.put(LibChannel.AUDIO,audios);
                                }else if(fileInfo.getChannel()==LibChannel.DOC){
                                    docs.add(fileInfo);
                                    map.put(LibChannel.DOC,docs);
                                }else if(fileInfo.getChannel()==LibChannel.TXT){
                                    txts.add(fileInfo);
                                    map.put(LibChannel.TXT,txts);
                                }else if(fileInfo.getChannel()==LibChannel.RAR){
                                    rars.add(fileInfo);
                                    map.put(LibChannel.RAR,rars);
                                }else if(fileInfo.getChannel()==LibChannel.APK){
                                    apks.add(fileInfo);
                                    map.put(LibChannel.APK,apks);
                                }else{
                                    others.add(fileInfo);
                                    map.put(LibChannel.OTHER,others);
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }
    /**
     * 返回文件大小单位 B，KB，MB
     */
    public static String getFileSize(long size){
        // Integer division happens before the float cast, so fractions are lost: 1536 gives
        // "1.0KB" and 5,500,000 gives 5,500,000 / 1,048,576 = 5, i.e. "5.0MB"; sizes under 1024
        // stay whole bytes such as "512B".
        if(size<1024){
            return size+"B";
        }else if(size<1024*1024){
            return (float) (size/1024)+"KB";
        }else{
            return (float) (size/(1024*1024))+"MB";
        }
    }

    /**
     * 返回文件大小单位 B，KB，MB
     */
    public static String getFileSize(File file){
        return getFileSize(file.length());
    }

    /**
     * 获取去后缀文件名
     */
    public static String getRealName(String fullname) {
        // Uses only the last path component and cuts at its last dot: "/x/photo.tar.gz" gives
        // "photo.tar". A name without a dot makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        File file = new File(fullname);
        String name = file.getName();
        return name.substring(0, name.lastIndexOf("."));
    }

    /**
     * 获取小写的文件后缀名
     */
    public static String getFileTypeName(String fullname){
        if(StringUtil.isNotEmpty(fullname)){
            // Works on the whole string, not the file name; with no dot, lastIndexOf gives -1, so
            // the whole input is returned lowercased, e.g. "README" becomes "readme".
            return fullname.substring(fullname.lastIndexOf(".")+1).toLowerCase(Locale.getDefault());
        }
        return StringUtil.EMPTY;
    }

    public static boolean hasExtentsion(String filename) {
        // True only when a dot exists and is not the last character: "a.txt" and ".bashrc" are
        // true, "a." and "a" are false.
        int dotPos = filename.lastIndexOf('.');
        if (0 <= dotPos && dotPos < filename.length() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取文件内容
     */
    public static String read(String filePath) {
        String result = null;
        try {
            FileInputStream stream = new FileInputStream(new File(filePath));
            try {
                FileChannel fc = stream.getChannel();
                // Maps the whole file read-only and decodes it with the platform default charset;
                // any failure leaves result null.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                result = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when mapping or decoding fails; the
                // outer catch also covers a missing file.
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 通知系统扫描文件
    public static void updateSystemFile(String path) {
        // The scan is asynchronous and the listener does nothing, so this returns before the media
        // store is updated.
        MediaScannerConnection.scanFile(LibHelper.getAppContext(), new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * 写文件
     */
    public static void writeFile(String content, String file) {
        // Opened in append mode, so each call adds content plus a line separator to the end of the
        // file and never overwrites it.
        try (FileWriter fileWriter = new FileWriter(file, true);
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(content);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
