/*
 * Wraps a WebViewAgent built without the agent's default settings, so only JavaScript and DOM
 * storage are set, each from a builder flag. Both flags are false unless enabled. The helper
 * forwards back navigation and URL loading to the agent, and it offers no way to destroy the
 * WebView.
 */
package com.zenlavex.homemate.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;

/**
 * 在容器中显示网页（用WebViewAgent创建WebView），可设置是否启用JavaScript和DOM存储
 */
public class WebViewHelper {
    private final WebViewAgent mWebViewAgent;

    private WebViewHelper(WebViewAgent webViewAgent) {
        mWebViewAgent = webViewAgent;
    }

    public boolean canGoBack() {
        return mWebViewAgent.canGoback();
    }

    public void goBack() {
        mWebViewAgent.goBack();
    }

    /**
     * The agent ignores a null URL.
     */
    public void loadUrl(String url) {
        mWebViewAgent.loadUrl(url);
    }

    public static class WebViewHelperBuilder {
        private Context context;
        private ViewGroup container;
        private IWebChromeClient eventListener;
        private IWebViewClient clientListener;
        private boolean javaScriptEnabled;
        private boolean domStorageEnabled;

        public WebViewHelperBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public WebViewHelperBuilder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public WebViewHelperBuilder eventListener(IWebChromeClient eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public WebViewHelperBuilder clientListener(IWebViewClient clientListener) {
            this.clientListener = clientListener;
            return this;
        }

        public WebViewHelperBuilder enableJavaScript(boolean enabled) {
            this.javaScriptEnabled = enabled;
            return this;
        }

        public WebViewHelperBuilder enableDomStorage(boolean enabled) {
            this.domStorageEnabled = enabled;
            return this;
        }

        /**
         * The agent's defaults are switched off and both flags are then written explicitly. So a
         * builder that never calls enableJavaScript() gives a WebView with JavaScript off, and
         * without wide viewport or overview mode. eventListener becomes the chrome client and
         * clientListener the page client. A null container leaves the WebView unattached.
         */
        public WebViewHelper build() {
            WebViewAgent agent = new WebViewAgent.Builder()
                    .with(context)
                    .setParent(container)
                    .setWebViewClient(clientListener)
                    .setWebChromeClient(eventListener)
                    .setUseDefaultWebSetting(false)
                    .build();
            WebSettings settings = agent.getWebSettings();
            settings.setJavaScriptEnabled(javaScriptEnabled);
            settings.setDomStorageEnabled(domStorageEnabled);
            return new WebViewHelper(agent);
        }
    }
}
