/*
 * Event object that carries one MacInfo, which its getter returns as given.
 */
package com.selsaria.tool.bean.event;

import com.selsaria.tool.bean.MacInfo;

public class MacEvent {
    private MacInfo macInfo;

    public MacEvent(MacInfo info) {
        this.macInfo = info;
    }

    public MacInfo getMacInfo() {
        return this.macInfo;
    }
}
