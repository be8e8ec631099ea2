package com.selsaria.tool.safe.bean;

/**
 * 类描述：文件分类的范围
 */

public enum LibFileType {

    /**
     * The order is significant because ordinals are read and written through getTypeInt and
     * setTypeInt; new values belong at the end.
     */
    TXT,//用于标识文本类
    DOC,//用于标识文档类
    VIDEO,
    AUDIO,
    PHOTO,
    APK,
    RAR,//用于压缩类文件
    OTHER,//用于剩余的其他
    UNKNOWN


}
