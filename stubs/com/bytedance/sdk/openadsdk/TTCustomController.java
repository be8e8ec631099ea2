// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk.TTCustomController): privacy switches the app overrides.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean alist() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
