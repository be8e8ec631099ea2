/*
 * Fetches a URL on a background task and passes the whole response body to a callback on the
 * activity's UI thread. The body is read with the platform default charset, and lines are appended
 * with no separator, so line breaks are dropped: a body of "a\nb" arrives as "ab". Any Exception
 * passes null to the callback instead.
 */
package com.selsaria.tool.connect;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class LibHttpRequest {
    public static void sentRequest(LibActivity activity, String url, HttpRequestCallBack callBack) {
        TaskExecutor.executeTask(activity, () -> {
            StringBuffer buffer = new StringBuffer();
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()));
                while (true) {
                    String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                // The callback runs only after the whole body has been read; the reader is closed
                // after that.
                activity.runOnUiThread(() -> {
                    callBack.onResult(buffer.toString());
                });
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                activity.runOnUiThread(() -> {
                    callBack.onResult(null);
                });
                e2.printStackTrace();
                try {
                    in.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    in.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                throw th;
            }
        });
    }

    public interface HttpRequestCallBack {
        void onResult(String str);
    }
}
