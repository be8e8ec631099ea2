/*
 * Runs the system ping command against the host on a background task and parses its text output
 * line by line. Each reply time and the final average go to SpeedPingCallBack as whole
 * milliseconds. ping resets the flags and schedules checkStartFailed after 1 s, which reports
 * onError unless a positive reply time has arrived. A stop or that failure clears enable, which
 * ends the reading loop.
 */
package com.selsaria.tool.speed.core;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.speed.Interface.SpeedPingCallBack;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SpeedPing {
    private SpeedPingCallBack callBack;
    private HostInfo hostInfo;
    private LibActivity activity;
    private boolean isRun = false;
    private volatile boolean enable = true;

    private void runPing(int retryCount) {
        try {
            // Strips a :8080 port so ping gets a bare host name.
            String host = hostInfo.getHost().replace(":8080", "");
            ProcessBuilder processBuilder = new ProcessBuilder("ping", "-c " + retryCount, host);
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if(!enable){
                    break;
                }
                // Per-reply lines carry the time in the second-to-last token. For example, "...
                // time=23.4 ms" gives 23.4. Lines without a time, such as "Destination Host
                // Unreachable", are skipped.
                if (line.contains("icmp_seq") && line.contains("time=")) {
                    String[] strings = line.split(" ");
                    double time = Double.parseDouble(strings[strings.length - 2].replace("time=", ""));
                    LibAppUtils.runOnUI(() -> reportCurrent(time));
                }
                // The summary line splits on '/', as in 'rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2
                // ms', where index 4 is 12.3, the average.
                if (line.startsWith("rtt ")) {
                    String[] strings = line.split("/");
                    double time = Double.parseDouble(strings[4]);
                    LibAppUtils.runOnUI(() -> reportFinal(time));
                    break;
                }
            }
            process.waitFor();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkStartFailed() {
        if (!isRun && enable) {
            enable = false;
            callBack.onError();
        }
    }

    private void reportCurrent(double time) {
        // Only positive times count as a start. The int cast truncates, so 23.9 ms is reported as
        // 23.
        if (time > 0) {
            isRun = true;
            callBack.onCurrent((int) time);
        }
    }

    private void reportFinal(double finalPing) {
        callBack.onFinal((int) finalPing);
    }

    public void ping(LibActivity activity,final int retryCount, HostInfo hostInfo, SpeedPingCallBack callBack) {
        this.callBack = callBack;
        this.hostInfo = hostInfo;
        this.activity = activity;
        enable = true;
        isRun = false;
        TaskExecutor.executeTask(activity, () -> runPing(retryCount));
        LibAppUtils.runOnUIDelayed(() -> checkStartFailed(), 1000);
    }

    public void stop() {
        enable = false;
    }
}
