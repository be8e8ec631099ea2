/*
 * A serializable album bucket holding a folder name, a cover image path and the list of images in
 * that folder. PhotoGroupAdapter reads all three fields, and LibComparatorPhotoGroup sorts groups
 * by the size of the image list. Every field starts as null, so a producer must set them before
 * the group is bound or sorted.
 */
package com.selsaria.tool.safe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：图片的分类存放对象，并不表示有序的位置排列需要注意
 */

public class PhotoGroup implements Serializable {
    private String topImagePath;//顶部图片
    private String folderName;//相册的名称
    /**
     * getImage returns this list itself, so changes made through it are seen by the adapter and
     * the comparator.
     */
    private List<LibFileInfo> image;//分类下的图片

    public String getFolderName() {
        return folderName;
    }

    public List<LibFileInfo> getImage() {
        return image;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImage(List<LibFileInfo> image) {
        this.image = image;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    @Override
    public String toString() {
        // The image list is printed through its own toString, so the output grows with every image
        // in the group.
        return "PhotoGroup{" +
                "topImagePath='" + topImagePath + '\'' +
                ", folderName='" + folderName + '\'' +
                ", image=" + image +
                '}';
    }
}
