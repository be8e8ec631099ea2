// Stand-in for the Tencent GDT ad SDK (com.qq.e.comm.util.AdError): the error a load that found no ad reports.
package com.qq.e.comm.util;

public class AdError {
    /** The code the stand-ins use for "no ad for this request". */
    public static final int NO_FILL = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noFill() {
        return new AdError(NO_FILL, "no fill");
    }
}
