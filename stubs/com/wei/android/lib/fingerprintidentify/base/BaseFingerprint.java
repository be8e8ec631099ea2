// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify): holds the
// IdentifyListener through which FingerprintIdentify reports an identification.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        /** A finger matched. */
        void onSucceed();

        /** A finger did not match; availableTimes tries are left. */
        void onNotMatch(int availableTimes);

        /** Identification ended without a match (tries used up, an error, or the sensor locked: isDeviceLocked). */
        void onFailed(boolean isDeviceLocked);

        /** Identification could not start because the sensor is locked after too many tries. */
        void onStartFailedByDeviceLocked();
    }
}
