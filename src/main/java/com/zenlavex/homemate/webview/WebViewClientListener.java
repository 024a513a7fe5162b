package com.zenlavex.homemate.webview;

/**
 * 网页加载事件的监听（同IWebViewClient）
 */
public interface WebViewClientListener extends IWebViewClient {
}
