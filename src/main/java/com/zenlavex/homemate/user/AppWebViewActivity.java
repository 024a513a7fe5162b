/*
 * Shows a web page whose title and address arrive as intent extras, handing them to
 * SimpleWebViewActivity through getUrl and getWebTitle and replacing the default web settings with
 * its own.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.webview.SimpleWebViewActivity;

public class AppWebViewActivity extends SimpleWebViewActivity {
    private String url;
    private String title;
    /**
     * Extra keys; AppServiceActivity fills both before starting this screen.
     */
    public static final String WEB_URL = "webURL";
    public static final String WEB_TITLE = "webTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra(WEB_TITLE);
        url = intent.getStringExtra(WEB_URL);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getWebTitle() {
        return title;
    }

    @Override
    protected boolean useDefaultWebSetting() {
        return false;
    }

    @Override
    protected void setWebSettings(WebSettings webSettings) {
        //表示支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Online, pages always load fresh; offline, cached copies are used even if stale, with the
        // network as a fallback.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    public void onBarLeftClick(View v) {
        // The bar's left button behaves like the system back key.
        this.onBackPressed();
    }
}
