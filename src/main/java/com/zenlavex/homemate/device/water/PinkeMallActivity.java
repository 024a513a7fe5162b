/*
 * Shows the mall home page in a SimpleWebViewActivity web view, picking one of two entry pages by
 * whether the "device" extra is a P3 water model, and titling the bar from the loaded page.
 */
package com.zenlavex.homemate.device.water;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.webview.SimpleWebViewActivity;

/**
 * 品克商城页面。
 */
public class PinkeMallActivity extends SimpleWebViewActivity {

    private static final String PINKE_MALL_P3 = "http://shop.example/mall/index-1182.html";
    private static final String PINKE_MALL_Q7 = "http://shop.example/mall/index-39.html?wid=39";
    private Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        // Empty until the page reports its own title through onReceivedTitle.
        navigationBar.setCenterTitleText("");
    }

    @Override
    public String getUrl() {
        return ProductManager.isWaterP3(mDevice) ? PINKE_MALL_P3 : PINKE_MALL_Q7;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        navigationBar.setCenterTitleText(title);
    }

    @Override
    public void onBarLeftClick(View view) {
        // The bar's back arrow steps back through web history and finishes only at the first page.
        if (canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the web view has history; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
