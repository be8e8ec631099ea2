/*
 * Parcelable record of a file or folder, with its type, path, size, times, media details and
 * library id. For encrypted files it also keeps the path the file came from. The Catalog and
 * GroupType are not stored; they are derived from the FileType through FileTypeUtils on each call.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel carries no field names. A null type is written as -1.
 */
package com.velvafen.safe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvafen.safe.util.FileTypeUtils;
import com.selsaria.tool.util.StringUtil;

/**
 * 文件或文件夹
 */
public class FileInfo implements Parcelable {
    /**
     * Stored by ordinal in parcels and through setTypeInt, so the order of the FileType constants
     * is part of that format.
     */
    private FileType type;//类型
    private String name;//名称
    private String path;//路径
    private long duration;//时长
    private long size;//大小
    private long lastModifyTime;//最后修改时间
    private boolean isDirectory;//是否是文件夹
    private int childCount;//子文件个数
    /**
     * Key used by ComparatorFileName, where "@" sorts first and "#" last among entries of the same
     * kind.
     */
    private String sort;//用于排序
    private String artist;//歌手
    private String albumPath;//专辑图片路径
    private int id;//id
    private int catalogId;//资源库id
    private long time;//时间
    /**
     * A non-empty value marks the entry as encrypted; see isEncrypt.
     */
    private String originalPath;//加密文件的原路径

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        int tmpType = in.readInt();
        // -1 restores a null type. Any other int indexes FileType, for example 7 gives AUDIO.
        type = tmpType == -1 ? null : FileType.values()[tmpType];
        name = in.readString();
        path = in.readString();
        duration = in.readLong();
        size = in.readLong();
        lastModifyTime = in.readLong();
        // The boolean travels as one byte, and any nonzero value means true.
        isDirectory = in.readByte() != 0;
        childCount = in.readInt();
        sort = in.readString();
        artist = in.readString();
        albumPath = in.readString();
        id = in.readInt();
        catalogId = in.readInt();
        time = in.readLong();
        originalPath = in.readString();
    }

    /**
     * Required by Parcelable. PhotoGroup also uses it to rebuild its image list.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public String getAlbumPath() {
        return albumPath;
    }

    public String getArtist() {
        return artist;
    }

    public Catalog getCatalog() {
        // Computed from type on each call, so setting a new type changes the result.
        return FileTypeUtils.toCatalog(type);
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getChildCount() {
        return childCount;
    }

    public long getDuration() {
        return duration;
    }

    public GroupType getGroupType() {
        return FileTypeUtils.toGroupType(type);
    }

    public int getId() {
        return id;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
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

    public FileType getType() {
        return type;
    }

    public int getTypeInt() {
        // Throws NullPointerException when type is null, whereas writeToParcel writes -1 in that
        // case.
        return type.ordinal();
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * 是否是加密后的文件
     */
    public boolean isEncrypt() {
        // An entry with no originalPath, or with an empty one, counts as not encrypted.
        return StringUtil.isNotEmpty(originalPath);
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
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

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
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

    public void setType(FileType type) {
        this.type = type;
    }

    public void setTypeInt(int type) {
        // Maps an ordinal to a constant, for example 0 to TXT. A value outside 0 to 13 throws
        // ArrayIndexOutOfBoundsException.
        this.type = FileType.values()[type];
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", lastModifyTime=" + lastModifyTime +
                ", isDirectory=" + isDirectory +
                ", childCount=" + childCount +
                ", sort='" + sort + '\'' +
                ", artist='" + artist + '\'' +
                ", albumPath='" + albumPath + '\'' +
                ", id=" + id +
                ", catalogId=" + catalogId +
                ", time=" + time +
                ", originalPath='" + originalPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. A new field has to go in
        // the same place in both.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(lastModifyTime);
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeInt(childCount);
        dest.writeString(sort);
        dest.writeString(artist);
        dest.writeString(albumPath);
        dest.writeInt(id);
        dest.writeInt(catalogId);
        dest.writeLong(time);
        dest.writeString(originalPath);
    }
}
