// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk.TTAdConstant): the constants the app passes.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public enum RitScenes {
        /**
         * Holds one scene only; the SDK's enum has many more.
         */
        GAME_GIFT_BONUS
    }

    private TTAdConstant() {
    }
}
