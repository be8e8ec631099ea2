// Stand-in for EasyPopup (com.zyyoona7.popup): the ready-to-use popup (EasyPopup.create() and the
// BasePopup setters).
package com.zyyoona7.popup;

public class EasyPopup extends BasePopup<EasyPopup> {

    public static EasyPopup create() {
        return new EasyPopup();
    }
}
