// Stand-in for the Tencent GDT ad SDK (com.qq.e.comm.managers.setting.GlobalSetting): the privacy switch the app sets.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static boolean collectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        // Only stored here; nothing reads it.
        collectAppInstallStatus = enable;
    }
}
