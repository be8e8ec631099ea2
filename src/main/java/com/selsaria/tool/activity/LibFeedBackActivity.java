/*
 * Shows a feedback page in a WebView and lets that page attach images from the device. initUI
 * finds the WebView and turns on JavaScript and DOM storage. initListener attaches the page
 * clients, and initData loads the page for the product ID matching LibHelper.getPlf() and opens a
 * progress dialog that the page callbacks update or close. When the page asks for a file, its
 * callback is parked in one of two fields and an image picker is started. onActivityResult hands
 * the chosen URIs back and clears that field.
 */
package com.selsaria.tool.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibMiscUtils;

public class LibFeedBackActivity extends LibActivity {

    /**
     * Single-URI callback from the openFileChooser hooks; kept until the picker returns, then
     * cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI callback from onShowFileChooser; onActivityResult checks it before uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private WebView webView;

    /**
     * Request code that marks the image picker, so onActivityResult can skip unrelated results.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1001;

    /**
     * Opens the page only when LibMiscUtils reports a network connection; otherwise it only shows
     * a toast and starts nothing.
     */
    public static void lunch(Activity activity) {
        if (LibMiscUtils.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, LibFeedBackActivity.class);
            activity.startActivity(intent);
        } else Toast.makeText(activity, "请先打开网络连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the platform key to the product ID used in the page address; "syn" and any key not
     * listed, such as "foo", share the same fallback ID.
     */
    private String getProductID() {
        switch (LibHelper.getPlf()) {

            case "contact":
                return "362840";

            case "backup":
                return "362841";

            case "speed":
                return "362842";

            case "network":
                return "362843";

            case "birthday":
                return "362844";

            case "box":
                return "362845";

            case "baby":
                return "362846";

            case "record":
                return "362847";

            case "safe":
                return "362848";

            case "wallpaper":
                return "362850";

            case "read":
                return "362853";

            case "lock":
                return "362854";

            case "alarm":
                return "362855";

            case "love":
                return "362857";

            case "file":
                return "485882";

            case "speedTest":
                return "540878";

            case "syn":
            default:
                return "362828";
        }
    }

    /**
     * Three platform keys get the first toolbar title; every other key gets the second.
     */
    private String getActionTitle() {
        switch (LibHelper.getPlf()) {
            case "contact":
            case "backup":
            case "syn":
                return "联系客服";

            default:
                return "意见反馈";
        }
    }

    /**
     * Answers the multi-URI callback and is reached only while uploadMessageAboveL is set.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessageAboveL != null) {
            // Stays null on cancel or when no intent comes back, and that null is still passed to
            // the callback so the page gets an answer.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multiple selection arrives as ClipData with one URI per item; for example, 3
                // picked images give a 3-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a data URI, it replaces any array built from
                // ClipData, so the result then holds a single entry.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Clearing the field means a later result with the same request code finds no callback
            // and is ignored.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Limits the chooser to openable images; the pick comes back through onActivityResult under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void initData() {
        // The product ID is appended to a fixed feedback address.
        webView.loadUrl("https://support.qq.com/product/" + getProductID());
        // This dialog is closed by onPageFinished, by a main-frame error, or when progress reaches
        // 100.
        showProgressDialog("加载中..");
    }

    @Override
    protected void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing counts; a failed image or script does not.
                if (request.isForMainFrame()) {
                    hideProgressDialog();
                    showToast("加载失败");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) { //微信Scheme协议交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                //其他url在当前WebView中加载
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the dialog closes; any lower value, e.g. 40, updates the dialog text to
                // show "40%".
                if (newProgress == 100) {
                    activity.hideProgressDialog();
                } else {
                    activity.updateProgressDialog("加载中" + newProgress + "%");
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Kept until onActivityResult; returning true tells the WebView this chooser
                // request is being handled.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            // These two methods carry no @Override because public WebChromeClient declares no
            // methods with these signatures; both fill the single-URI callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }
        });
    }

    @Override
    protected void initUI() {

        webView = findViewById(R.id.webView);
        setActionTitle(getActionTitle());
        setToolBar(R.color.white, true);

        // Settings applied to the same WebView that initData loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_web;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results for other request codes are left to the superclass call above.
        if (requestCode != FILE_CHOOSER_RESULT_CODE) return;
        if (uploadMessage == null && uploadMessageAboveL == null) return;
        // Null when the picker was cancelled or returned no intent; only the single-URI branch
        // uses it.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        // The multi-URI callback takes priority: if both fields are set, only it is answered and
        // uploadMessage stays pending.
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }

    }
}
