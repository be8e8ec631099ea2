/*
 * File-management channel kinds; LibFileChannel uses THIRD as its default when no channel is
 * given.
 */
package com.selsaria.tool.safe.bean;

/**
 * 类描述：简单封装频道，属于原有文件分类的封装
 */

public enum LibChannel {
    VIDEO,
    PHOTO,
    WX,
    DOC,
    TXT,
    AUDIO,
    APK,
    RAR,
    THIRD,//第三方的管理
    ALL,
    OTHER
}
