/*
 * Fetches an app's parameters by putting its encoded name straight after BASE_URL_PARAM. It then
 * unwraps the backend envelope itself instead of asking LibServer for a bean class.
 */
package com.selsaria.tool.engine;

import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.util.LibConfig;

import org.json.JSONObject;

/**
 * Remote parameters of an app name ("lib" for the library, the plf for the app).
 */
public class ParamEngine {

    /**
     * Hands over the parameters object (as json and as the bean); a refused reply (unknown app
     * name) is reported as onError.
     */
    public static void getParam(String appName, LibHttpCallBack callBack) {
        // A null beanClass makes LibServer hand over the parsed JSONObject, which this wrapper
        // then inspects.
        LibServer.get(LibServer.url(LibConfig.BASE_URL_PARAM, LibServer.encode(appName)), null, new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject json, T bean) {
                // optBoolean yields false when success is missing, so such a reply also goes to
                // onError.
                if (json.optBoolean("success")) {
                    // A successful reply without a data object hands null over as both arguments.
                    JSONObject data = json.optJSONObject("data");
                    callBack.onSuccess(data, data);
                } else {
                    callBack.onError();
                }
            }

            @Override
            public void onError() {
                callBack.onError();
            }
        });
    }
}
