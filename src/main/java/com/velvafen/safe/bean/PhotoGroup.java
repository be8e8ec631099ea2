/*
 * Parcelable album group made of a folder name, the path of its top image and the FileInfo list of
 * its images. The list is parceled through FileInfo.CREATOR, so each image follows FileInfo's own
 * field layout. ComparatorPhotoGroup ranks groups by the size of this list. The read order here
 * and the write order in writeToParcel must match.
 */
package com.velvafen.safe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 相册的一个组
 */
public class PhotoGroup implements Parcelable {
    private String topImagePath;//第一张图
    private String folderName;//文件夹名称
    private List<FileInfo> image;//当前文件夹下的所有图片的集合

    public PhotoGroup() {

    }

    protected PhotoGroup(Parcel in) {
        topImagePath = in.readString();
        folderName = in.readString();
        // createTypedArrayList returns null when a null list was written, so image can be null
        // after unparceling.
        image = in.createTypedArrayList(FileInfo.CREATOR);
    }

    public static final Creator<PhotoGroup> CREATOR = new Creator<PhotoGroup>() {
        @Override
        public PhotoGroup createFromParcel(Parcel in) {
            return new PhotoGroup(in);
        }

        @Override
        public PhotoGroup[] newArray(int size) {
            return new PhotoGroup[size];
        }
    };

    public String getFolderName() {
        return folderName;
    }

    public List<FileInfo> getImage() {
        return image;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImage(List<FileInfo> image) {
        this.image = image;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    @Override
    public String toString() {
        return "PhotoGroup{" +
                "topImagePath='" + topImagePath + '\'' +
                ", folderName='" + folderName + '\'' +
                ", image=" + image +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topImagePath);
        dest.writeString(folderName);
        // This order must match the Parcel constructor: the top image path, then the folder name,
        // then the list.
        dest.writeTypedList(image);
    }
}
