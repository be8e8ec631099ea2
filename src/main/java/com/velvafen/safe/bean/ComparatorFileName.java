/*
 * Orders FileInfo entries with directories first, then by sort key. Within each kind, the key "@"
 * comes before all others and "#" comes after all others, and the remaining keys compare as
 * strings.
 */
package com.velvafen.safe.bean;

import java.util.Comparator;

/**
 * 按文件名排序
 */
public class ComparatorFileName implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo o1, FileInfo o2) {
        if (o1.isDirectory()) {
            if (!o2.isDirectory()) {
                return -1;
            } else {
                // Example: the keys "@", "B" and "#" sort in that order, and equal keys give 0. A
                // null sort key on o1 throws NullPointerException.
                if (o1.getSort().equals(o2.getSort())) {
                    return 0;
                } else if (o1.getSort().equals("@") || o2.getSort().equals("#")) {
                    return -1;
                } else if (o1.getSort().equals("#") || o2.getSort().equals("@")) {
                    return 1;
                }
            }
        } else {
            if (o2.isDirectory()) {
                return 1;
            } else {
                if (o1.getSort().equals(o2.getSort())) {
                    return 0;
                } else if (o1.getSort().equals("@") || o2.getSort().equals("#")) {
                    return -1;
                } else if (o1.getSort().equals("#") || o2.getSort().equals("@")) {
                    return 1;
                }
            }
        }
        return o1.getSort().compareTo(o2.getSort());
    }
}
