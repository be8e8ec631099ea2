/*
 * Orders FileInfo entries by the declaration order of GroupType, so VIDEO comes first and OTHER
 * last. Within one group, the newest lastModifyTime comes first.
 */
package com.velvafen.safe.bean;

import java.util.Comparator;

/**
 * 按文件时间排序
 */
public class ComparatorFileTime implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo o1, FileInfo o2) {
        // getGroupType derives the group from the file type through FileTypeUtils.
        int a1 = o1.getGroupType().ordinal();
        int a2 = o2.getGroupType().ordinal();
        if (a1 < a2) {
            return -1;
        } else if (a1 > a2) {
            return 1;
        } else {
            if (o1.getLastModifyTime() > o2.getLastModifyTime()) {
                return -1;
            } else if (o1.getLastModifyTime() < o2.getLastModifyTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
