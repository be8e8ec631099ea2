/*
 * Shows a web page whose title and URL come from the launching intent. lunch writes both extras;
 * initUI reads them before initData loads the URL. A progress dialog is shown from the load until
 * the page finishes or the main frame fails, and a main-frame failure also shows a toast.
 * JavaScript is enabled for the page.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsaria.tool.R;

public class LibWebActivity extends LibActivity {
    /**
     * Extra keys shared by lunch, which writes them, and initUI, which reads them back.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    private String title;
    private String url;
    private WebView webView;

    public static void lunch(Activity activity, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.setClass(activity, LibWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Uses the url that initUI read from the intent, so initUI must have run first.
        webView.loadUrl(url);
        // The dialog opens right after the load starts; onPageFinished or a main-frame error in
        // initListener closes it.
        showProgressDialog("加载中....");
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
        });
    }

    @Override
    protected void initUI() {
        webView = findViewById(R.id.webView);
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        setActionTitle(title);
        setToolBar(R.color.white, true);

        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_web;
    }
}
