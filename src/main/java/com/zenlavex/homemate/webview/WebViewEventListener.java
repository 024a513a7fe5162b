package com.zenlavex.homemate.webview;

/**
 * 网页标题、进度和js对话框事件的监听（同IWebChromeClient）
 */
public interface WebViewEventListener extends IWebChromeClient {
}
