/*
 * Coarse grouping of files into video, photo, and OTHER for everything else.
 */
package com.selsaria.tool.safe.bean;

/**
 * 类描述：简单封装的目录，属于原有文件分类的封装
 */

public enum LibCatalog {
    VIDEO,
    PHOTO,
    OTHER//剩下的是其他分类
}
