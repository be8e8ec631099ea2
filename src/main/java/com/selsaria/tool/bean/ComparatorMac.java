package com.selsaria.tool.bean;

import java.util.Comparator;

public class ComparatorMac implements Comparator<MacInfo> {
    @Override
    public int compare(MacInfo o1, MacInfo o2) {
        // Own device first, then known before unknown. It never returns 0, so equal entries are
        // treated as o1 after o2.
        return o1.isMy() ? -1 : o1.isKnown() && !o2.isKnown() ? -1 : 1;
    }

}
