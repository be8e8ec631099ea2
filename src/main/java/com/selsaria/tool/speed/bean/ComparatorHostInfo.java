/*
 * Orders HostInfo entries by ascending distance; equal distances compare as 0, giving nearest
 * first.
 */
package com.selsaria.tool.speed.bean;

import java.util.Comparator;

public class ComparatorHostInfo implements Comparator<HostInfo> {

    @Override
    public int compare(HostInfo lhs, HostInfo rhs) {
        return lhs.getDistance() < rhs.getDistance() ? -1 : (lhs.getDistance() == rhs.getDistance() ? 0 : 1);
    }

}
