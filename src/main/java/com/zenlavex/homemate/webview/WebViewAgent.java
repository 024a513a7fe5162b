/*
 * Builds a WebView, optionally adds it to a parent layout so it fills it, and passes its page and
 * JavaScript callbacks to caller listeners through two private wrapper clients. Callers set
 * everything on Builder and call build(). After that, the agent only forwards navigation calls to
 * the WebView it owns. Each wrapper asks its listener on every callback whether to take over, so a
 * listener can turn dispatching on or off while running. destroy() detaches and releases the
 * WebView and clears the reference; after that, the null-checked navigation methods do nothing.
 */
package com.zenlavex.homemate.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 创建WebView并放入父布局，把网页事件交给IWebViewClient/IWebChromeClient
 * （它们的dispatchPageEvent/dispatchJsEvent返回false时使用WebView的默认处理）。
 */
public class WebViewAgent {
    /**
     * Set only by Builder.build() and cleared by destroy(). The null checks below depend on it.
     */
    private WebView mWebView;
    /**
     * Null when no parent was given. In that case the WebView was never added to a layout, and
     * destroy() skips removing it.
     */
    private ViewGroup mParent;

    private WebViewAgent() {
    }

    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    public boolean canGoback() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void stopLoading() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Removes the view from its parent before stopping and destroying it, so the layout never
     * holds a destroyed WebView. A second call finds mWebView null and does nothing.
     */
    public void destroy() {
        if (mWebView != null) {
            if (mParent != null) {
                mParent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public static class Builder {
        private Context context;
        private ViewGroup parent;
        private IWebViewClient webViewClient;
        private IWebChromeClient webChromeClient;
        private boolean autoZoom;
        /**
         * True unless turned off, so build() applies its four default settings. WebViewHelper
         * turns it off and sets its own.
         */
        private boolean useDefaultWebSetting = true;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setWebViewClient(IWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(IWebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            this.autoZoom = autoZoom;
            return this;
        }

        public Builder setUseDefaultWebSetting(boolean useDefaultWebSetting) {
            this.useDefaultWebSetting = useDefaultWebSetting;
            return this;
        }

        /**
         * with() must have set the context first, because the WebView is created from it. The
         * wrapper clients are installed even when the listeners are null, so every callback still
         * reaches the platform defaults.
         */
        public WebViewAgent build() {
            WebViewAgent agent = new WebViewAgent();
            WebView webView = new WebView(context);
            if (useDefaultWebSetting) {
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            }
            // Allows pinch zoom and hides the on-screen zoom buttons, whether or not the default
            // settings were applied.
            if (autoZoom) {
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            }
            webView.setWebViewClient(new AgentWebViewClient(webViewClient));
            webView.setWebChromeClient(new AgentWebChromeClient(webChromeClient));
            if (parent != null) {
                parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            agent.mWebView = webView;
            agent.mParent = parent;
            return agent;
        }
    }

    /**
     * For notification callbacks, the default behaviour runs first and the listener runs after it
     * when dispatch() allows. For the SSL error and URL override callbacks, only one of the two
     * decides.
     */
    private static class AgentWebViewClient extends WebViewClient {
        private final IWebViewClient mClient;

        AgentWebViewClient(IWebViewClient client) {
            mClient = client;
        }

        /**
         * Returns false for a null listener, so a builder without a WebView client behaves like a
         * plain WebViewClient.
         */
        private boolean dispatch() {
            return mClient != null && mClient.dispatchPageEvent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (dispatch()) {
                mClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (dispatch()) {
                mClient.onPageFinished(view, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (dispatch()) {
                mClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Only one side handles the error here. A dispatching listener must call proceed() or
         * cancel() on the handler itself, because the default, which cancels the load, is skipped.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (dispatch()) {
                mClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        /**
         * The listener's return value decides the load: true stops the WebView from loading the
         * URL itself. Without dispatching, the default returns false and the WebView loads it.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (dispatch()) {
                return mClient.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (dispatch()) {
                mClient.onLoadResource(view, url);
            }
        }
    }

    /**
     * Follows the same pattern for progress, titles and JavaScript dialogs, gated by
     * dispatchJsEvent().
     */
    private static class AgentWebChromeClient extends WebChromeClient {
        private final IWebChromeClient mClient;

        AgentWebChromeClient(IWebChromeClient client) {
            mClient = client;
        }

        private boolean dispatch() {
            return mClient != null && mClient.dispatchJsEvent();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (dispatch()) {
                mClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (dispatch()) {
                mClient.onReceivedTitle(view, title);
            }
        }

        /**
         * A false result from either branch lets the WebView show its own dialog. A listener
         * returns true when it handles the dialog and answers result itself.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return dispatch() ? mClient.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return dispatch() ? mClient.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return dispatch() ? mClient.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
