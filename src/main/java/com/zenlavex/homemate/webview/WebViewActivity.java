/*
 * Hosts a web page whose URL, title and navigation bar options come from the launching intent.
 * onCreate copies the extras into fields, and getUrl and getWebTitle hand them out. onResume sets
 * up the right-hand reload image and the progress bar. The WebView callbacks hide that bar and set
 * the centre title either from the page or from the intent.
 */
package com.zenlavex.homemate.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlavex.homemate.util.NetworkUtil;
import com.smarthome.mumbiplug.R;

/**
 * 封装成一个Activity，便于使用WebView
 */
public class WebViewActivity extends SimpleWebViewActivity {
    //标题
    private String webTitle;
    //链接地址
    private String webUrl;
    //右图片资源，为0不显示
    private int rightImageRes;
    //是否显示加载进度条在导航栏上
    private boolean showLeftProgressBar;
    //是否设置标题来自H5网页
    private boolean titleFromH5 = false;
    @Override
    protected boolean useDefaultWebSetting() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extra keys are case sensitive, as in webURL; a missing string extra leaves its field
        // null, a missing int gives 0 and a missing boolean gives false.
        Intent intent=getIntent();
        webTitle=intent.getStringExtra("webTitle");
        webUrl=intent.getStringExtra("webURL");
        rightImageRes = intent.getIntExtra("webRightSrc", 0);
        showLeftProgressBar = intent.getBooleanExtra("isShowLeftProgressBar", false);
        titleFromH5 = intent.getBooleanExtra("isTitleFromH5", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rightImageRes != 0) {
            //显示右侧图片
            navigationBar.setRightImageVisibilityState(View.VISIBLE);
            navigationBar.setRightImage(rightImageRes);
            // Registering this activity sends the image click to onClick, where the right_iv id
            // triggers a reload.
            navigationBar.setBarRightListener(this);
        }
        if (showLeftProgressBar) {
            navigationBar.showLoadProgressBar();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_iv:
                //重新加载
                reload();
                break;

        }
    }

    /**
     * @return 返回要加载的链接地址
     */
    @Override
    public String getUrl() {
        return webUrl;
    }

    @Override
    public String getWebTitle() {
        return webTitle;
    }

    /**
     * The cache mode is chosen from connectivity at the moment the settings are applied and is not
     * revisited if the network changes later; when offline at that point, cached pages are
     * preferred over network loads.
     */
    @Override
    protected void setWebSettings(WebSettings webSettings) {
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        //设置网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //设置WebView支持的缓存模式
        if (NetworkUtil.isNetworkAvailable(mAppContext)) {
            //若已连接网络，则将缓存模式设为LOAD_NO_CACHE
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            //若未连接网络，则将缓存模式设为LOAD_CACHE_ELSE_NETWORK
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //设置启动缓存
        webSettings.setAppCacheEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    /**
     * 当接收到新的title时
     */
    @Override
    public void onReceivedTitle(WebView view, String newTitle) {
        // The title is read from the view rather than from newTitle, and only when the page is
        // meant to supply it.
        if (titleFromH5 && view != null) {
            navigationBar.setCenterTitleText(view.getTitle());
        }
    }

    /**
     * 当页面加载结束时
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The progress bar is hidden on every finished load; the error and SSL error callbacks
        // hide it too, so it does not stay up after a failed load.
        navigationBar.cancelLoadProgressBar();
        if (titleFromH5) {
            if (view != null) {
                navigationBar.setCenterTitleText(view.getTitle());
            }
        } else {
            // With titleFromH5 off, the intent title is shown, which is null when the webTitle
            // extra was absent.
            navigationBar.setCenterTitleText(getWebTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        navigationBar.cancelLoadProgressBar();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        navigationBar.cancelLoadProgressBar();
    }
}
