package com.zenlavex.homemate.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web screen that takes its title from the page (nothing in the code opens it, so it is
 * opened here): the navigation bar shows the page's title when the page finishes loading, and a
 * new page's title when it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void barShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webURL", "http://127.0.0.1/help.html");
        intent.putExtra("isTitleFromH5", true);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(R.id.webViewLayout)).getChildAt(0);
        NavigationBar bar = (NavigationBar) screen.findViewById(R.id.navigationBar);

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/help.html");
        assertEquals(webView.getTitle(), bar.getTitleTextView().getText().toString());

        webView.loadUrl("http://127.0.0.1/faq.html");
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, webView.getTitle());
        assertEquals(webView.getTitle(), bar.getTitleTextView().getText().toString());
    }
}
