// Stand-in for EasyPopup (com.zyyoona7.popup): vertical place of the popup beside its anchor view.
package com.zyyoona7.popup;

public final class YGravity {
    /** Centred on the anchor. */
    public static final int CENTER = 0;
    /** Above the anchor. */
    public static final int ABOVE = 1;
    /** Below the anchor. */
    public static final int BELOW = 2;
    /** Top edges aligned. */
    public static final int ALIGN_TOP = 3;
    /** Bottom edges aligned. */
    public static final int ALIGN_BOTTOM = 4;

    private YGravity() {
    }
}
