/*
 * Shared HTTP layer for the engines: it builds addresses, attaches the token header, runs calls on
 * one OkHttp client and parses replies with one Gson. A call flows from get or post into call,
 * then onto OkHttp's background thread, then through onMain, so callbacks never run on the network
 * thread. The base address is cached in a static after its first read, and setBaseUrl replaces it
 * for the rest of the process.
 */
package com.selsaria.tool.engine;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.util.LibAssetProperty;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The own backend's address and the HTTP calls the engines share. The LibConfig URLs name hosts
 * that can't always be reached: the key "server_base_url" of assets/config.txt, when set, replaces
 * their scheme, host and port. Every reply is handed over on the main thread: an HTTP or parse
 * failure as onError, any other reply as onSuccess(the reply's JSON, the reply parsed as a bean).
 */
public class LibServer {
    public static final String KEY_BASE_URL = "server_base_url";

    private static final Gson gson = new Gson();
    /**
     * All calls share one client and its connection pool; a connect gives up after 10 s and a read
     * after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static String baseUrl;

    /**
     * The configured base address, read once from config.txt; empty when it is not set.
     */
    public static String getBaseUrl() {
        // Null means not yet read. If the config also yields null, the file is read again on the
        // next call.
        if (baseUrl == null) {
            LibAssetProperty config = LibHelper.getConfig();
            // Falls back to reading the asset directly when LibHelper has no config loaded.
            if (config == null) config = new LibAssetProperty("config.txt");
            baseUrl = config.getString(KEY_BASE_URL);
        }
        return baseUrl;
    }

    /**
     * Points the engines at another base address for this process (tests point it at the backend
     * they start).
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The address of path under a LibConfig URL, moved onto the configured base address when one is
     * set: "https://api.vendor.example:1443/" + "user/info" becomes "http://127.0.0.1:8765/user/info".
     */
    public static String url(String configUrl, String path) {
        String full = configUrl + path;
        String base = getBaseUrl();
        // An empty or missing base leaves the LibConfig address unchanged.
        if (StringUtil.isEmpty(base)) return full;
        // Finds the first slash after the '://' that ends the scheme, which marks the end of host
        // and port, and keeps everything after it. For a scheme, host and port followed by
        // '/user/info', the kept part is 'user/info'. That part is appended to the base, with one
        // slash added when the base lacks one.
        int slash = full.indexOf('/', full.indexOf("://") + 3);
        return (base.endsWith("/") ? base : base + "/") + full.substring(slash + 1);
    }

    public static String encode(String value) {
        try {
            // Null is sent as an empty string, and spaces become '+' as in form encoding.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * A request to url carrying the signed-in user's token (SP "token") when there is one.
     */
    public static Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        String token = LibSPUtil.getInstance().getString("token");
        // An empty or missing token sends the request without the header.
        if (StringUtil.isNotEmpty(token)) builder.header("token", token);
        return builder;
    }

    static void get(String url, Class<?> beanClass, LibHttpCallBack callBack) {
        call(request(url).get().build(), beanClass, callBack);
    }

    /**
     * POSTs the pairs (name, value, name, value, ...) as a form; null values are left out.
     */
    static void post(String url, Class<?> beanClass, LibHttpCallBack callBack, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs are read two at a time, and a trailing name without a value is ignored: ("a", "1",
        // "b") sends only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) form.add(pairs[i], pairs[i + 1]);
        }
        call(request(url).post(form.build()).build(), beanClass, callBack);
    }

    /**
     * beanClass null hands the reply's JSON over as the bean too.
     */
    private static void call(Request request, Class<?> beanClass, LibHttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every network failure, such as a timeout or no connection, becomes the same
                // argument-less onError.
                onMain(callBack::onError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                Object bean;
                try {
                    // The body is read first. A non-2xx status then throws into the same catch as
                    // a parse error, so both reach the caller as onError.
                    String body = response.body().string();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    json = new JSONObject(body);
                    // Gson parses the body string separately from the JSONObject. A reply that
                    // isn't a JSON object, such as an array, already fails in JSONObject and goes
                    // to onError.
                    bean = beanClass == null ? json : gson.fromJson(body, beanClass);
                } catch (Exception e) {
                    e.printStackTrace();
                    onMain(callBack::onError);
                    return;
                } finally {
                    // The response is closed on every path, including the early return after an
                    // error.
                    response.close();
                }
                // Runs after finally; json and bean are always assigned here because the catch
                // returns.
                onMain(() -> callBack.onSuccess(json, bean));
            }
        });
    }

    public static void onMain(Runnable runnable) {
        // Posts even when already on the main thread, so the callback always runs later, never
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
