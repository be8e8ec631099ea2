/*
 * Measures upload throughput with taskCount (4) parallel loops, each POSTing a 150 KiB zero-filled
 * chunk to the host address over and over until its own timeout. All loops add to the shared
 * uploadedKByte, and rates are computed from that total since the common startTime, so each report
 * reflects the combined traffic. The loop that finishes last, counted through task under the
 * instance lock, sends onFinal. A loop ended through enable exits without counting, so a stopped
 * run sends no final result.
 */
package com.selsaria.tool.speed.core;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.speed.Interface.SpeedUploadCallBack;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;

import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedUpload {
    private HostInfo hostInfo;
    private LibActivity activity;
    private SpeedUploadCallBack callBack;
    private double finalUploadRate = 0;
    private double elapsedTime = 0;
    private double uploadElapsedTime = 0;
    private long time = 0;
    private int task = 0;
    private int taskCount = 4;
    private int uploadedKByte;
    private double maxSpeed;
    private long startTime;
    private volatile boolean isRun = false;
    private volatile boolean enable = true;
    private int timeout = 10;

    private void startUploadLoop() {
        // Each loop schedules its own 3 s check, so four checks run. The first to find no positive
        // rate clears enable and calls onError once; the later ones see enable false and do
        // nothing.
        TaskExecutor.executeTask(activity, () -> uploadLoop());
        LibAppUtils.runOnUIDelayed(() -> checkStartFailed(), 3000);
    }

    private void uploadLoop() {
        final int chunkByteSize = 1024 * 150;
        final byte[] chunk = new byte[chunkByteSize];
        // thisStartTime belongs to each loop, so each loop's timeout counts from its own start,
        // while rates use the shared startTime.
        final long thisStartTime = System.currentTimeMillis();
        while (enable) {
            try {
                URL url = new URL(hostInfo.getAddress());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
                ds.write(chunk, 0, chunk.length);
                ds.flush();
                // Reading the response code waits for the server's reply, so a chunk is counted
                // only once its request completes without an exception.
                conn.getResponseCode();
                // Adds 150 (153,600 / 1024) per chunk; the compound assignment keeps the counter
                // an int. The loops share it, so each addition holds the lock.
                synchronized (this) {
                    uploadedKByte += (chunk.length / 1024.0);
                }
                // time is shared by all loops, so the 500 ms throttle applies across them rather
                // than to each loop.
                if (System.currentTimeMillis() - time > 500) {
                    time = System.currentTimeMillis();
                    double currentRate = getInstantUploadRate();
                    if (currentRate > 0) {
                        isRun = true;
                        if (currentRate > maxSpeed) {
                            maxSpeed = currentRate;
                        }
                        LibAppUtils.runOnUI(() -> reportCurrent(currentRate));
                    }
                }
                ds.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checked after failed requests too, so a loop ends at its timeout either way.
            double effectiveElapsedTime = (System.currentTimeMillis() - thisStartTime) / 1000.0;
            if (effectiveElapsedTime >= timeout) {
                synchronized (this) {
                    task++;
                    if (task == taskCount) {
                        // task reaches taskCount only after all four loops have hit their timeout.
                        LibAppUtils.runOnUI(() -> reportFinal());
                    }
                }
                break;
            }
        }
    }

    private void checkStartFailed() {
        if (!isRun && enable) {
            enable = false;
            callBack.onError();
        }
    }

    private void reportCurrent(double rate) {
        callBack.onCurrent(rate);
    }

    private void reportFinal() {
        // The maximum is scaled by 1.2 here, while the running and final rates are sent unscaled.
        callBack.onFinal(getFinalUploadRate(), maxSpeed * 1.2);
    }

    private double getFinalUploadRate() {
        uploadElapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
        // Kilobytes / 1000 × 8 gives megabits, so 6,000 after 4 s is 6 × 8 / 4 = 12.0.
        finalUploadRate = ((uploadedKByte / 1000.0) * 8) / uploadElapsedTime;
        return round(finalUploadRate, 2);
    }

    private double getInstantUploadRate() {
        BigDecimal bd;
        try {
            bd = new BigDecimal(uploadedKByte);
        } catch (Exception e) {
            return 0;
        }
        if (uploadedKByte < 0) {
            return 0;
        }
        // An elapsedTime of 0 gives Infinity, which round turns into 0, so no rate is reported on
        // that pass.
        elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
        double currentRate = ((uploadedKByte / 1000.0) * 8) / elapsedTime;
        return round(currentRate, 2);
    }

    private double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd;
        try {
            bd = new BigDecimal(value);
        } catch (Exception e) {
            return 0;
        }
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public void stop() {
        enable = false;
    }

    /**
     * Resets the counters, maximum and start time, then starts taskCount loops. time keeps its
     * value from an earlier run on this instance.
     */
    public void upload(LibActivity activity, HostInfo hostInfo, int timeout, SpeedUploadCallBack callBack) {
        this.callBack = callBack;
        this.hostInfo = hostInfo;
        this.activity = activity;
        this.timeout = timeout;
        enable = true;
        isRun = false;
        task = 0;
        maxSpeed = 0;
        uploadedKByte = 0;
        startTime = System.currentTimeMillis();
        for (int i = 0; i < taskCount; i++) {
            startUploadLoop();
        }
    }
}
