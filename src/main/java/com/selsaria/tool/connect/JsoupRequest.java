/*
 * Looks up the text tied to a MAC address by fetching a web page off the UI thread through
 * TaskExecutor. It finds the elements whose own text contains a fixed label, takes the text of the
 * sibling elements that follow them, and passes it to the callback on the UI thread. An
 * IOException instead passes null to the callback.
 */
package com.selsaria.tool.connect;

import android.app.Activity;

import com.selsaria.tool.Interface.CompanyCallBack;
import com.selsaria.tool.engine.LibServer;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class JsoupRequest {
    public static final String MAC_URL = "https://mac.bmcx.com/";

    public static void getCompanyByMac(Activity activity, String mac, CompanyCallBack callBack) {
        TaskExecutor.executeTask(activity, () -> {
            try {
                // The request URL is built by passing MAC_URL and the MAC followed by "__mac/" to
                // LibServer.url.
                Elements elements = Jsoup.connect(LibServer.url(MAC_URL, mac + "__mac/")).get().getElementsContainingOwnText("组织名称").next();
                if (elements != null) {
                    LibAppUtils.runOnUI(() -> callBack.onResult(elements.text()));
                } else {
                    LibAppUtils.runOnUI(() -> callBack.onResult(null));
                }
            } catch (IOException e) {
                e.printStackTrace();
                LibAppUtils.runOnUI(() -> callBack.onResult(null));
            }
        });
    }
}
