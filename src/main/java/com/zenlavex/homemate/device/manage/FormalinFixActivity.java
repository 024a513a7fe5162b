/*
 * Shows the formaldehyde information either as built-in layout content or as a web page, depending
 * on the locale.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.webview.BaseWebViewActivity;

public class FormalinFixActivity extends BaseWebViewActivity {
    private static final String URL = "http://app.vendor.example/about/formaldehyde.html";
    private LinearLayout content_layout;
    private RelativeLayout webViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formalin_fix_release);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        webViewLayout = (RelativeLayout) findViewById(R.id.webViewLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume: outside the Chinese locale the local content is shown and
        // nothing loads, otherwise the web view container is shown and the page loads again.
        if (!PhoneUtil.isCN()) {
            content_layout.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.GONE);
        } else {
            content_layout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.VISIBLE);
            loadUrl(URL);
        }
    }

    /**
     * Gives the base web view class the container that holds the web view, the same layout shown
     * for the Chinese locale.
     */
    @Override
    public ViewGroup getWebViewParent() {
        return webViewLayout;
    }
}
