/*
 * Event object holding the share platform enum, fixed at construction, for receivers to branch on.
 */
package com.selsaria.tool.bean.event;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share was started on this platform.
 */
public class ShareEvent {
    private SHARE_MEDIA shareMedia;

    public ShareEvent(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }
}
