/*
 * Measures download throughput by streaming up to two image files from the chosen host on a
 * background task, reporting rates in megabits per second scaled by 1.2. download resets the
 * shared flags and schedules checkStartFailed after 3 s; if no positive rate has been seen by
 * then, the test is disabled and onError fires. enable is shared by the worker, stop and that
 * check. isRun marks that at least one rate was reported.
 */
package com.selsaria.tool.speed.core;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.speed.Interface.SpeedDownloadCallBack;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SpeedDownload {
    private SpeedDownloadCallBack callBack;
    private HostInfo hostInfo;
    private LibActivity activity;
    private double maxSpeed;
    private volatile boolean isRun = false;
    private volatile boolean enable = true;

    private void runDownloadTest(final int sec) {
        String list[] = {"random4000x4000.jpg", "random3000x3000.jpg"};
        int read;
        byte[] buffer = new byte[10240];
        int count = 0;
        double elapsedTime;
        long mElapsedTimeLastRefresh = 0;
        try {
            List<String> strings = new ArrayList<>();
            // Removes the last path segment of the host address and keeps the rest as the base, so
            // .../speedtest/upload.php becomes .../speedtest/, and the two image names are
            // appended to it.
            String url = hostInfo.getAddress().replace(hostInfo.getAddress().split("/")[hostInfo.getAddress().split("/").length - 1], "");
            for (String s : list) {
                strings.add(url + s);
            }
            // One clock covers both files, so sec limits the whole test, not each file.
            long startTime = System.currentTimeMillis();
            downloadLoop:
            for (String s : strings) {
                HttpURLConnection conn = (HttpURLConnection) new URL(s).openConnection();
                // A non-200 response is skipped without notice and the loop moves on to the next
                // file.
                if (conn.getResponseCode() == 200) {
                    InputStream in = conn.getInputStream();
                    while (((read = in.read(buffer)) != -1) && enable) {
                        count += read;
                        elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
                        // mElapsedTimeLastRefresh starts at 0, so the first read always refreshes.
                        // If no millisecond has passed yet, the division gives Infinity, round
                        // returns 0 and nothing is reported.
                        if (System.currentTimeMillis() - mElapsedTimeLastRefresh > 500) {
                            mElapsedTimeLastRefresh = System.currentTimeMillis();
                            // count is cumulative over both files: 2,500,000 bytes after 2 s gives
                            // 20 Mbit / 2 = 10.0, reported as 12.0.
                            double currentRate = getInstantDownloadRate(count, elapsedTime) * 1.2;
                            if (currentRate > 0) {
                                isRun = true;
                                if (currentRate > maxSpeed) {
                                    maxSpeed = currentRate;
                                }
                                LibAppUtils.runOnUI(() -> reportCurrent(currentRate));
                            }
                        }
                        if (elapsedTime >= sec) {
                            // time is up: skip the remaining files
                            in.close();
                            conn.disconnect();
                            break downloadLoop;
                        }
                    }
                    in.close();
                    conn.disconnect();
                }
            }
            elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
            // Rounded to two places before the 1.2 scale, so the reported value can carry more
            // decimals. It is sent only if the test was not stopped or failed.
            final double finalDownloadRate = round(((count * 8) / 1e6) / elapsedTime, 2) * 1.2;
            if(enable) {
                LibAppUtils.runOnUI(() -> reportFinal(finalDownloadRate));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure after the first rate is past checkStartFailed, so it is reported here.
            if (isRun && enable) {
                enable = false;
                LibAppUtils.runOnUI(() -> callBack.onError());
            }
        }
    }

    /**
     * Runs 3 s after download starts. Clearing enable here also ends the worker's read loop.
     */
    private void checkStartFailed() {
        if (!isRun && enable) {
            enable = false;
            callBack.onError();
        }
    }

    private void reportCurrent(double rate) {
        callBack.onCurrent(rate);
    }

    private void reportFinal(double result) {
        callBack.onFinal(result, maxSpeed);
    }

    private static double getInstantDownloadRate(int downloadedBytes, final double elapsedSec) {
        if (downloadedBytes < 0) {
            return 0;
        }

        final double downloadSize = (downloadedBytes * 8) / 1e6;

        return round(downloadSize / elapsedSec, 2);
    }

    /**
     * new BigDecimal(double) throws for NaN or Infinity, and that case is turned into 0 instead of
     * being thrown.
     */
    private static double round(double value, int places) {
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

    public void download(LibActivity activity, final int maxRunTimeInSeconds, HostInfo hostInfo, SpeedDownloadCallBack callBack) {
        this.callBack = callBack;
        this.activity = activity;
        this.hostInfo = hostInfo;
        enable = true;
        isRun = false;
        maxSpeed = 0;
        TaskExecutor.executeTask(activity, () -> runDownloadTest(maxRunTimeInSeconds));
        LibAppUtils.runOnUIDelayed(() -> checkStartFailed(), 3000);
    }

    public void stop() {
        enable = false;
    }
}
