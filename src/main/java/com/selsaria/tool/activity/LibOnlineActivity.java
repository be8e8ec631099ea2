package com.selsaria.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibContact;
import com.selsaria.tool.util.LibMiscUtils;

public class LibOnlineActivity extends LibActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Read from the URL extra in initData; lunch always sets it.
     */
    private String url;
    private static final String URL = "url";

    /**
     * Starts without a request code, so nothing is returned to the caller.
     */
    public static void lunch(Activity activity, String url) {
        Intent intent = new Intent();
        intent.putExtra(URL, url);
        intent.setClass(activity, LibOnlineActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(URL);
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initUI() {
        // Uses the status bar setter, unlike the other screens that call setToolBar.
        setStatusBar(R.color.white, true);
        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.progress);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);//启用或禁用缓存
        webSettings.setDatabaseEnabled(true);//设置数据缓存
        webSettings.setDomStorageEnabled(true);//设置DOM存储
        webSettings.supportMultipleWindows();//仅查询是否支持多窗口
        webSettings.setAllowContentAccess(true);//允许当前的webView访问到一个 content provider内容
        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport combined with overview mode zooms wide pages out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);//设置是否允许webView保存密码
        webSettings.setSaveFormData(true);//设置webView保存表单数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置WebView缓存模式
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染的优先级
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, e.g. a new page starting
                // at 10 brings the bar back at 10.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) { //微信Scheme协议在已安装微信时交给系统处理
                        // Without the package installed, the user gets a toast and false leaves
                        // the URL to the WebView itself.
                        if (LibMiscUtils.isInstallApp(LibContact.PKG_WX)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            showToast("请先安装微信客户端");
                            return false;
                        }
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                //其他url交由默认处理
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键或者返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 获得历史访问界面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int setContentLayout() {
        // The layout must contain the web and progress views that initUI looks up.
        return R.layout.lib_act_online;
    }
}
