/*
 * Event object wrapping one PraiseInfo, set at construction and read back unchanged by receivers.
 */
package com.selsaria.tool.bean.event;

import com.selsaria.tool.bean.PraiseInfo;

/**
 * The praise submission the server accepted.
 */
public class LibPraiseEvent {
    private PraiseInfo praiseInfo;

    public LibPraiseEvent(PraiseInfo praiseInfo) {
        this.praiseInfo = praiseInfo;
    }

    public PraiseInfo getPraiseInfo() {
        return praiseInfo;
    }
}
