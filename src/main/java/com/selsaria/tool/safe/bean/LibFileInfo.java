/*
 * A serializable record for one file: display name, path, size, time, duration, directory flag and
 * child count, plus artist and album fields for music, and an originalPath whose presence marks
 * the file as encrypted. The type field drives the derived values: catalog and channel through
 * ScanFileUtil, a Chinese display label, and an ordinal int that setTypeInt turns back into a
 * type.
 */
package com.selsaria.tool.safe.bean;

import com.selsaria.tool.util.ScanFileUtil;
import com.selsaria.tool.util.StringUtil;

import java.io.Serializable;

/**
 * 类描述：文件的具体信息
 */

public class LibFileInfo implements Serializable {
    /**
     * Starts as null; getTypeInt dereferences it, so the type must be set before that is called.
     */
    private LibFileType type;
    private String name;// 用于显示
    private String path;//用于点击打开的时候
    private long duration;//时长
    private long size;//大小
    private boolean isDirectory;//是否是文件夹
    private int childCount;//子项

    //-----------------针对音乐的封装----------------------//

    private String sort;//用于排序
    private String artist;//歌手
    private String albumPath;//专辑的路径

    private int id;
    private long time;//时间
    private String originalPath;//用于判断是否为加密文件


    public String getAlbumPath() {
        return albumPath;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * The catalog is not stored; it is mapped from type on every call, so it changes whenever type
     * changes.
     */
    public LibCatalog getCatalog() {
        return ScanFileUtil.FileType2Catalog(type);
    }

    public LibChannel getChannel() {
        return ScanFileUtil.FileType2Channel(type);
    }

    public int getChildCount() {
        return childCount;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getSort() {
        return sort;
    }

    public long getTime() {
        return time;
    }

    public LibFileType getType() {
        return type;
    }

    /**
     * 文件类型的int值
     */
    public int getTypeInt() {
        // Depends on the declaration order of LibFileType. With the current order VIDEO gives 2,
        // so reordering the enum changes every stored int.
        return type.ordinal();
    }

    /**
     * 显示文件类型信息
     */
    public String getTypeName() {
        // Types with no branch here, namely OTHER, UNKNOWN and null, all fall through to "其他".
        if (type == LibFileType.VIDEO) {
            return "视频";
        } else if (type == LibFileType.TXT) {
            return "TXT";
        } else if (type == LibFileType.DOC) {
            return "文档";
        } else if (type == LibFileType.APK) {
            return "APK";
        } else if (type == LibFileType.AUDIO) {
            return "音频";
        } else if (type == LibFileType.RAR) {
            return "压缩包";
        } else if (type == LibFileType.PHOTO) {
            return "图片";
        } else {
            return "其他";
        }
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * 判断是否为加密文件
     */
    public boolean isEncrypt() {
        // A file counts as encrypted only when originalPath is non-empty according to
        // StringUtil.isNotEmpty.
        return StringUtil.isNotEmpty(originalPath);
    }


    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(LibFileType type) {
        this.type = type;
    }

    /**
     * 有序枚举类型设置type的int值
     *
     * @param typeInt 相应的序号
     */
    public void setTypeInt(int typeInt) {
        // This is the inverse of getTypeInt. LibFileType has nine constants, so only 0 to 8 are
        // valid, and any other value throws ArrayIndexOutOfBoundsException.
        this.type = LibFileType.values()[typeInt];
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", isDirectory=" + isDirectory +
                ", childCount=" + childCount +
                ", sort='" + sort + '\'' +
                ", artist='" + artist + '\'' +
                ", albumPath='" + albumPath + '\'' +
                ", id=" + id +
                ", time=" + time +
                ", originalPath='" + originalPath + '\'' +
                '}';
    }
}
