// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify): fingerprint
// identification handed on to the platform FingerprintManager (hardware present + a finger
// enrolled = enabled; authenticate with a CancellationSignal; a limited number of tries).
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.IdentifyListener;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final Context context;
    private boolean supportAndroidL;
    private FingerprintManager manager;

    private IdentifyListener listener;
    private CancellationSignal cancellationSignal;
    private int maxAvailableTimes;
    private int failedTimes;
    private boolean finished = true;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    /**
     * Kept for the callers: the platform sensor is the only one used, so phones without the
     * platform API (Android L vendor sensors) stay unsupported either way.
     */
    public void setSupportAndroidL(boolean supportAndroidL) {
        this.supportAndroidL = supportAndroidL;
    }

    /** Looks up the platform fingerprint service; call before the other methods. */
    public void init() {
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (RuntimeException e) {
            manager = null;
        }
    }

    /**
     * Private in this stub; the library makes isHardwareEnable() public, so callers can ask about
     * the sensor alone.
     */
    private boolean isHardwareEnable() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Private in this stub; the library makes isRegisteredFingerprint() public, so callers can ask
     * whether a finger is enrolled.
     */
    private boolean isRegisteredFingerprint() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The sensor is there and at least one finger is enrolled. */
    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    /** Starts identifying; after maxAvailableTimes fingers that do not match it ends with onFailed(false). */
    public void startIdentify(int maxAvailableTimes, IdentifyListener listener) {
        cancel();
        this.listener = listener;
        this.maxAvailableTimes = maxAvailableTimes;
        this.failedTimes = 0;
        this.finished = false;
        if (!isFingerprintEnable()) {
            finish();
            listener.onFailed(false);
            return;
        }
        authenticate();
    }

    /** Starts listening again (e.g. back on screen) if an identification is still unfinished. */
    public void resumeIdentify() {
        if (listener != null && !finished && cancellationSignal == null && isFingerprintEnable()) {
            authenticate();
        }
    }

    /** Stops identifying; the listener hears nothing more. */
    public void cancelIdentify() {
        cancel();
        finished = true;
    }

    private void authenticate() {
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (signal != cancellationSignal) {
                        return;
                    }
                    IdentifyListener l = listener;
                    finish();
                    l.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    if (signal != cancellationSignal) {
                        return;
                    }
                    failedTimes++;
                    if (failedTimes >= maxAvailableTimes) {
                        IdentifyListener l = listener;
                        cancel();
                        finish();
                        l.onFailed(false);
                    } else {
                        listener.onNotMatch(maxAvailableTimes - failedTimes);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (signal != cancellationSignal || errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    IdentifyListener l = listener;
                    boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    boolean started = failedTimes > 0;
                    finish();
                    if (locked && !started) {
                        l.onStartFailedByDeviceLocked();
                    } else {
                        l.onFailed(locked);
                    }
                }
            }, null);
        } catch (RuntimeException e) {
            IdentifyListener l = listener;
            finish();
            l.onFailed(false);
        }
    }

    private void cancel() {
        CancellationSignal signal = cancellationSignal;
        cancellationSignal = null;
        if (signal != null && !signal.isCanceled()) {
            signal.cancel();
        }
    }

    private void finish() {
        cancellationSignal = null;
        finished = true;
        listener = null;
    }
}
