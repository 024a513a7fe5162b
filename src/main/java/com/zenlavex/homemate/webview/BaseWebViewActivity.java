/*
 * Activity base that shows a web page through a WebViewAgent. The agent is built on the first
 * onResume, with this activity as both its page client and its chrome client, and is destroyed in
 * onDestroy. Subclasses supply the parent ViewGroup and can turn off the default settings to
 * configure WebSettings themselves. The navigation helpers forward to the agent only while it
 * exists: before the first onResume or after onDestroy they do nothing, and loadUrl logs an error
 * instead. Page callbacks do nothing by default, alerts are confirmed without a dialog, and each
 * URL navigation loads into the same WebView.
 */
package com.zenlavex.homemate.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;

public abstract class BaseWebViewActivity extends BaseActivity implements IWebViewClient, IWebChromeClient {

    private WebViewAgent mWebViewAgent;

    @Override
    protected void onResume() {
        // Built before super.onResume so that a subclass calling loadUrl right after
        // super.onResume, as SimpleWebViewActivity does, finds the agent ready.
        initWebViewAgent();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mWebViewAgent != null) {
            mWebViewAgent.destroy();
            // Cleared so that helper calls made after destruction fall into their null checks.
            mWebViewAgent = null;
        }
        super.onDestroy();
    }

    private void initWebViewAgent() {
        // Later resumes reuse the existing agent instead of building another one.
        if (mWebViewAgent == null) {
            mWebViewAgent = new WebViewAgent.Builder()
                    .with(getApplicationContext())
                    .setParent(getWebViewParent())
                    .setWebViewClient(this)
                    .setWebChromeClient(this)
                    .setAutoZoom(isAutoZoom())
                    .setUseDefaultWebSetting(useDefaultWebSetting())
                    .build();
            // setWebSettings is called only when useDefaultWebSetting returns false, and only
            // after the agent is built. An override should return the same value every time, since
            // it is read twice here.
            if (!useDefaultWebSetting()) {
                WebSettings settings = mWebViewAgent.getWebSettings();
                setWebSettings(settings);
            }
        }
    }

    public boolean isAutoZoom() {
        return false;
    }

    public abstract ViewGroup getWebViewParent();

    /**
     * 是否使用默认的WebViewSetting
     */
    protected boolean useDefaultWebSetting() {
        return true;
    }

    /**
     * 重写并调用以配置WebSetting
     */
    protected void setWebSettings(WebSettings settings) {
    }

    protected boolean canGoBack() {
        return mWebViewAgent != null && mWebViewAgent.canGoback();
    }

    protected void goBack() {
        if (mWebViewAgent != null) {
            mWebViewAgent.goBack();
        }
    }

    protected void reload() {
        if (mWebViewAgent != null) {
            mWebViewAgent.reload();
        }
    }

    protected void stopLoading() {
        if (mWebViewAgent != null) {
            mWebViewAgent.stopLoading();
        }
    }

    protected void loadUrl(String url) {
        if (mWebViewAgent != null) {
            mWebViewAgent.loadUrl(url);
        } else {
            MyLogger.hlog().e("you should load the url after super.onResume()");
        }
    }

    @Override
    public boolean dispatchPageEvent() {
        return true;
    }

    @Override
    public boolean dispatchJsEvent() {
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once and returning true lets the page's script continue without any alert
        // being shown.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public void onReceivedError(WebView view, int error, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Loads the requested URL into the same WebView and reports the navigation as handled.
        webview.loadUrl(url);
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }
}
