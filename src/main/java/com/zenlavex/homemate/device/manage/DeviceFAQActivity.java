/*
 * Opens a help page in a web view for the device passed in the intent's "device" extra. getUrl
 * picks the address by device type. Water purification devices get one of two shop pages,
 * depending on ProductManager.isWaterP3. Every other type, or no device, gets the FAQ page in the
 * phone's language from dealCocoFaq.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.webview.SimpleWebViewActivity;

public class DeviceFAQActivity extends SimpleWebViewActivity {

    private Device mDevice;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = (Device) getIntent().getSerializableExtra("device");
    }

    @Override
    public String getUrl() {
        if (mDevice != null) {
            switch (mDevice.getDeviceType()) {
                case DeviceType.WATER_PURIFICATION:
                    if (ProductManager.isWaterP3(mDevice)) {
                        url = "http://shop.example/mall/h5page?id=262";
                    } else {
                        url = "http://shop.example/mall/h5page/895.html?id=895&dealerid=0&tip=0";
                    }
                    break;
                default:
                    dealCocoFaq();
                    break;
            }
        } else {
            dealCocoFaq();
        }
        return url;
    }

    @Override
    public String getWebTitle() {
        // The FAQ title is the default; only water purification devices switch to the manual
        // title, matching the shop pages getUrl returns for them.
        String title = getString(R.string.faq_coco);
        if (mDevice != null) {
            switch (mDevice.getDeviceType()) {
                case DeviceType.WATER_PURIFICATION:
                    title = getString(R.string.all_manual);
                    break;
            }
        }
        return title;
    }

    /**
     * Sets the url field rather than returning a value; the mainland Chinese locale is checked
     * before traditional Chinese, and any other locale gets the English page.
     */
    private void dealCocoFaq() {
        if (PhoneUtil.isCN()) {
            url = "http://www.vendor.example/software/COCOFAQ_CN.html";
        } else if (PhoneUtil.isTraditionalChinese()) {
            url = "http://www.vendor.example/software/COCOFAQ_ZH.html";
        } else {
            url = "http://www.vendor.example/software/COCOFAQ_EN.html";
        }
    }

    @Override
    public boolean isAutoZoom() {
        return true;
    }
}
