/*
 * Sorts photo groups by image count, largest first.
 */
package com.selsaria.tool.safe.bean;

import java.util.Comparator;

/**
 * 类描述：分类排序
 */

public class LibComparatorPhotoGroup implements Comparator<PhotoGroup> {
    /**
     * 相册的数量降序排列
     */
    @Override
    public int compare(PhotoGroup o1, PhotoGroup o2) {
        int ret = 0;
        // For example, groups of 12 and 5 images compare to -1, so the 12 group comes first; equal
        // counts give 0, so a stable sort keeps their input order.
        if (o1.getImage().size() > o2.getImage().size()) {
            ret = -1;
        } else if (o1.getImage().size() < o2.getImage().size()) {
            ret = 1;
        } else {
            ret = 0;
        }
        return ret;
    }

}
