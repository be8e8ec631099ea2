/*
 * Classifies files by extension into a FileType, folds FileTypes into the coarser Catalog and
 * GroupType, and lists the phone's files for a group. getFileType checks the app's own extension
 * lists first and only then asks Android's MimeTypeMap, so a listed extension wins over the
 * system's mapping. Catalog distinguishes only video, audio and photo, with everything else as
 * OTHER. queryFilesByGroup converts each scanned item through MediaUtils.toFileInfo, which calls
 * getFileType again on the name.
 */
package com.velvafen.safe.util;

import android.webkit.MimeTypeMap;

import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.bean.GroupType;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.LibFileUtil;
import com.selsaria.tool.util.ScanFileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File kinds by extension, their folder kind and list group, and the phone's files of one group
 * (scanned by the library's ScanFileUtil).
 */
public class FileTypeUtils {
    /**
     * Entries are lower case and List.contains compares exactly, so an extension in upper case
     * matches only if getFileTypeName lower-cases it.
     */
    private static final List<String> TXT = Arrays.asList("txt", "log", "xml", "json", "ini", "md", "csv");
    private static final List<String> DOC = Arrays.asList("doc", "docx", "wps", "rtf");
    private static final List<String> XLS = Arrays.asList("xls", "xlsx", "et");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx", "dps");
    private static final List<String> RAR = Arrays.asList("rar", "zip", "7z", "tar", "gz");
    private static final List<String> HTML = Arrays.asList("html", "htm", "mht");

    public static FileType getFileType(String fileName) {
        String ext = LibFileUtil.getFileTypeName(fileName);
        if (TXT.contains(ext)) return FileType.TXT;
        if (DOC.contains(ext)) return FileType.DOC;
        if (XLS.contains(ext)) return FileType.XLS;
        if (PPT.contains(ext)) return FileType.PPT;
        if (RAR.contains(ext)) return FileType.RAR;
        if (HTML.contains(ext)) return FileType.HTML;
        if (ext.equals("pdf")) return FileType.PDF;
        if (ext.equals("chm")) return FileType.CHM;
        if (ext.equals("epub")) return FileType.EPUB;
        if (ext.equals("apk")) return FileType.APK;
        // These four extensions are treated as audio without consulting MimeTypeMap.
        if (ext.equals("amr") || ext.equals("ape") || ext.equals("flac") || ext.equals("3gpp")) return FileType.AUDIO;
        // Example: mp4 maps to a video/ type and gives VIDEO. An extension MimeTypeMap does not
        // know returns null and ends as OTHER.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) {
            if (mime.startsWith("video/")) return FileType.VIDEO;
            if (mime.startsWith("audio/")) return FileType.AUDIO;
            if (mime.startsWith("image/")) return FileType.PHOTO;
        }
        return FileType.OTHER;
    }

    public static Catalog toCatalog(FileType type) {
        // Example: DOC, APK and RAR all become Catalog.OTHER.
        if (type == FileType.VIDEO) return Catalog.VIDEO;
        if (type == FileType.AUDIO) return Catalog.AUDIO;
        if (type == FileType.PHOTO) return Catalog.PHOTO;
        return Catalog.OTHER;
    }

    /**
     * Texts (TXT, CHM, EPUB, HTML) and office files (DOC, PDF, XLS, PPT) each form one group.
     */
    public static GroupType toGroupType(FileType type) {
        // A null type gives OTHER instead of the NullPointerException that a switch on null would
        // throw.
        if (type == null) return GroupType.OTHER;
        switch (type) {
            case VIDEO: return GroupType.VIDEO;
            case AUDIO: return GroupType.AUDIO;
            case PHOTO: return GroupType.PHOTO;
            case TXT: case CHM: case EPUB: case HTML: return GroupType.TXT;
            case DOC: case PDF: case XLS: case PPT: return GroupType.DOC;
            case APK: return GroupType.APK;
            case RAR: return GroupType.RAR;
            default: return GroupType.OTHER;
        }
    }

    public static Catalog groupToCatalog(GroupType group) {
        // Works like toCatalog at group level: the TXT, DOC, APK and RAR groups all map to OTHER.
        if (group == GroupType.VIDEO) return Catalog.VIDEO;
        if (group == GroupType.AUDIO) return Catalog.AUDIO;
        if (group == GroupType.PHOTO) return Catalog.PHOTO;
        return Catalog.OTHER;
    }

    /**
     * The phone's files of one group, newest first, never null.
     */
    public static List<FileInfo> queryFilesByGroup(GroupType group) {
        List<FileInfo> list = new ArrayList<>();
        // LibChannel is looked up by the group's constant name, so every GroupType needs a
        // LibChannel of the same name, or valueOf throws IllegalArgumentException.
        for (LibFileInfo item : ScanFileUtil.getFileList(LibChannel.valueOf(group.name()))) {
            list.add(MediaUtils.toFileInfo(item));
        }
        return list;
    }
}
