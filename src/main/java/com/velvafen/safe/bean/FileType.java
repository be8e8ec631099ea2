/*
 * File kinds. FileInfo stores them by ordinal, so reordering the constants changes what stored
 * ints mean.
 */
package com.velvafen.safe.bean;

/**
 * 文件类型
 */
public enum FileType {
    TXT, CHM, PDF, DOC, XLS, PPT, VIDEO, AUDIO, PHOTO, APK, RAR, HTML, EPUB, OTHER
}
