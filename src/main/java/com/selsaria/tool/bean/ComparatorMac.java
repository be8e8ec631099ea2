package com.selsaria.tool.bean;

import java.util.Comparator;

public class ComparatorMac implements Comparator<MacInfo> {
    @Override
    public int compare(MacInfo o1, MacInfo o2) {
        // Own device first, then known before unknown; entries alike in both compare equal.
        return o1.isMy() != o2.isMy() ? (o1.isMy() ? -1 : 1) : o1.isKnown() != o2.isKnown() ? (o1.isKnown() ? -1 : 1) : 0;
    }

}
