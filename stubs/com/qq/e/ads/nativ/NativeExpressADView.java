// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.nativ.NativeExpressADView): a native express ad's view (never handed
// out: every load reports no fill).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty here, so no onRenderSuccess or onRenderFail follows, unlike the SDK.
     */
    public void render() {
    }
}
