/*
 * Orders FileInfo entries by size, largest first; equal sizes compare as 0.
 */
package com.velvafen.safe.bean;

import java.util.Comparator;

/**
 * 按文件大小排序
 */
public class ComparatorFileSize implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo f1, FileInfo f2) {
        if (f1.getSize() > f2.getSize()) {
            return -1;
        } else if (f1.getSize() < f2.getSize()) {
            return 1;
        } else {
            return 0;
        }
    }
}
