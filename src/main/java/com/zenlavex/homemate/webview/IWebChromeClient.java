/*
 * Callbacks for browser-chrome events (load progress, page title and the JavaScript alert, confirm
 * and prompt dialogs), which BaseWebViewActivity implements and passes to the WebViewAgent
 * builder.
 */
package com.zenlavex.homemate.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

public interface IWebChromeClient {

    boolean dispatchJsEvent();

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    boolean onJsAlert(WebView view, String url, String message,
                      JsResult result);

    boolean onJsConfirm(WebView view, String url, String message,
                        JsResult result);

    boolean onJsPrompt(WebView view, String url, String message,
                       String defaultValue, JsPromptResult result);
}
