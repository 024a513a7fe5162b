/*
 * Web page screen with a navigation bar. onCreate inflates the layout holding the web view's
 * parent, and each onResume sets the title and loads getUrl(). Subclasses override getUrl and
 * getWebTitle, which both return empty strings by default.
 */
package com.zenlavex.homemate.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class SimpleWebViewActivity extends BaseWebViewActivity {

    protected NavigationBar navigationBar;
    private RelativeLayout webViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_faq);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        webViewLayout = (RelativeLayout) findViewById(R.id.webViewLayout);
    }

    @Override
    protected void onResume() {
        // Must run first, because it builds the agent that loadUrl needs.
        super.onResume();
        setTitle();
        // Runs on every resume, so the page loads again each time the screen comes back to the
        // foreground.
        loadUrl(getUrl());
    }

    public String getUrl() {
        return "";
    }

    @Override
    public ViewGroup getWebViewParent() {
        return webViewLayout;
    }

    public String getWebTitle() {
        return "";
    }

    private void setTitle() {
        if (!TextUtils.isEmpty(getWebTitle())) {
            navigationBar.setCenterTitleText(getWebTitle());
        }
    }
}
