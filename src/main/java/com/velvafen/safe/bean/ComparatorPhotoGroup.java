/*
 * Orders photo groups by image count, largest first. A group whose image list is null throws
 * NullPointerException.
 */
package com.velvafen.safe.bean;

import java.util.Comparator;

/**
 * 相册排序
 */
public class ComparatorPhotoGroup implements Comparator<PhotoGroup> {
    @Override
    public int compare(PhotoGroup o1, PhotoGroup o2) {
        int size1 = o1.getImage().size();
        int size2 = o2.getImage().size();
        if (size1 > size2) {
            return -1;
        } else if (size1 < size2) {
            return 1;
        } else {
            return 0;
        }
    }
}
