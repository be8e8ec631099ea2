// Stand-in for EasyPopup (com.zyyoona7.popup): horizontal place of the popup beside its anchor view.
package com.zyyoona7.popup;

public final class XGravity {
    /** Centred on the anchor. */
    public static final int CENTER = 0;
    /** Left of the anchor (its right edge at the anchor's left edge). */
    public static final int LEFT = 1;
    /** Right of the anchor (its left edge at the anchor's right edge). */
    public static final int RIGHT = 2;
    /** Left edges aligned. */
    public static final int ALIGN_LEFT = 3;
    /** Right edges aligned. */
    public static final int ALIGN_RIGHT = 4;

    private XGravity() {
    }
}
