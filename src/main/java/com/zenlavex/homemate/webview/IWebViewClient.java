/*
 * Callbacks for page events (load start and finish, load errors, SSL errors, resource loads and
 * URL overriding), which BaseWebViewActivity implements and passes to the WebViewAgent builder.
 */
package com.zenlavex.homemate.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface IWebViewClient {

    boolean dispatchPageEvent();

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onLoadResource(WebView view, String url);
}
