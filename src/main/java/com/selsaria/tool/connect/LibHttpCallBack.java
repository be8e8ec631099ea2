/*
 * Two-way result callback; the caller must expect the bean type that its request asked for.
 */
package com.selsaria.tool.connect;

import org.json.JSONObject;

/**
 * Answer of a server call: the JSON reply and the bean parsed from it, or an error.
 */
public interface LibHttpCallBack {
    <T> void onSuccess(JSONObject json, T bean);

    void onError();
}
