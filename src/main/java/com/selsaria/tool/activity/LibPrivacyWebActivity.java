/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. The page name comes from
 * LibHelper.getPlf(), with an extra "2" variant chosen for one app name under the "safe" platform.
 */
package com.selsaria.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;

public class LibPrivacyWebActivity extends LibActivity {
    private WebView webView;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPrivacyWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A plf of "safe" loads safe2.html when the app name is "私密文件保险箱" and safe.html otherwise;
        // any other plf loads its own name plus ".html".
        if("safe".equals(LibHelper.getPlf())) {
            if(LibHelper.getAppName().equals("私密文件保险箱")) {
                webView.loadUrl("https://policy.example:1808/" + LibHelper.getPlf() + "2.html");
            }else{
                webView.loadUrl("https://policy.example:1808/" + LibHelper.getPlf() + ".html");
            }
        }else{
            webView.loadUrl("https://policy.example:1808/" + LibHelper.getPlf() + ".html");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initUI() {
        setActionTitle("隐私政策");
        setToolBar(R.color.white, true);

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled before initData calls loadUrl.
        settings.setJavaScriptEnabled(true);//启用js
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_web;
    }
}
