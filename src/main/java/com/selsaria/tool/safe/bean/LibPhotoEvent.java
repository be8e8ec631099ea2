/*
 * An event that carries one LibFileInfo, set in the constructor and read-only afterward.
 */
package com.selsaria.tool.safe.bean;

/**
 * 类描述：携带图片文件信息的相册事件
 */

public class LibPhotoEvent {
    private LibFileInfo fileInfo;

    public LibPhotoEvent(LibFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public LibFileInfo getFileInfo() {
        return fileInfo;
    }
}
