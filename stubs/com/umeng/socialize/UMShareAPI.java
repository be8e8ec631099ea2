// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): WeChat/QQ sign-in lets the flow run. getPlatformInfo answers
// onComplete on the main looper with an "accessToken" and "openid" made for that platform, so the app's sign-in goes on to
// its backend; deleteOauth simply completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        // onStart runs on the caller's thread before this returns and onComplete later on the main
        // looper; onError and onCancel never happen in this stub.
        listener.onStart(media);
        final Map<String, String> data = new HashMap<>();
        String platform = media.name().toLowerCase();
        data.put("accessToken", "standin-" + platform + "-token");
        data.put("openid", "standin-" + platform + "-openid");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(media, ACTION_GET_PROFILE, data));
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(media, ACTION_DELETE, new HashMap<>()));
        }
    }

    /** No platform screen was opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
