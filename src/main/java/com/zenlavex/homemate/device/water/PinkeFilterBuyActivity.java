/*
 * Shows the filter purchase page in a SimpleWebViewActivity web view, choosing one of two product
 * pages by whether the device from the "device" extra is a P3 water model. The bar title follows
 * the loaded page.
 */
package com.zenlavex.homemate.device.water;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.webview.SimpleWebViewActivity;

public class PinkeFilterBuyActivity extends SimpleWebViewActivity {
    private static final String PINKE_MALL_P3 = "http://shop.example/mall/detail/3424.html?wid=1182&productid=3424";
    private static final String PINKE_MALL_Q7 = "http://shop.example/mall/detail/4395.html?wid=39&productid=4395";
    private Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUrl chooses the page from this device.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        // The title stays empty until onReceivedTitle supplies the page's own.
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
        // The bar's back arrow walks back through web history first and closes the screen only
        // when none is left; onKeyDown gives the hardware back key the same behaviour.
        if (canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
