/*
 * Shows a help page in a web view for the device passed in the launching intent, picking the page
 * by the device's model and the phone's language. onCreate first runs the superclass setup, then
 * reads the serialized "device" extra and fills the url field, which getUrl hands back to the web
 * view base class. The url stays null when no device is passed or when its model matches none of
 * the listed cases.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.webview.SimpleWebViewActivity;

public class SensorFAQActivity extends SimpleWebViewActivity{

    /**
     * Read from the intent extra "device"; null when the extra is missing, and then no page is
     * chosen.
     */
    private Device device;
    /**
     * Help page address, set only by getUrlByDeviceType; null until then, or when nothing matches.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must have been stored as a Serializable Device, otherwise this cast fails.
        device = (Device) getIntent().getSerializableExtra("device");
        getUrlByDeviceType();
    }

    @Override
    public String getUrl() {
        // Returns whatever getUrlByDeviceType stored, so null here means no page was selected.
        return url;
    }

    /**
     * 根据传感器类型选择url
     */
    private void getUrlByDeviceType(){
        // Each branch lists the same six model keys; only the page suffix changes: _cn, _zh or
        // _en.
        if (device != null) {
            // The language checks run in this order, so isCN wins if isTraditionalChinese also
            // holds, and any other language falls through to the English pages.
            if (PhoneUtil.isCN()){
                // A model with no matching case leaves url untouched, which is null on the first
                // call.
                switch (device.getModel()){
                    case "d0e857bfd54f4a12816295db3945a421":
                        url = "http://sensor-help.example/gas_cn.html";
                        break;
                    case "987b1869e4944218aa0034750d4ac585":
                        url = "http://sensor-help.example/button_cn.html";
                        break;
                    case "1ccaa94c49a84abaa9e38687913947ba":
                        url = "http://sensor-help.example/co_cn.html";
                        break;
                    case "b467083cfc864f5e826459e5d8ea6079":
                        url = "http://sensor-help.example/temp_hum_cn.html";
                        break;
                    case "b5db59bfd81e4f1f95dc57fdbba17931":
                        url = "http://sensor-help.example/smoke_cn.html";
                        break;
                    case "2f077707a13f4120846e0775df7e2efe":
                        url = "http://sensor-help.example/water_cn.html";
                        break;
                }
            }else if (PhoneUtil.isTraditionalChinese()){
                // Traditional Chinese gets the _zh variant of each page.
                switch (device.getModel()){
                    case "d0e857bfd54f4a12816295db3945a421":
                        url = "http://sensor-help.example/gas_zh.html";
                        break;
                    case "987b1869e4944218aa0034750d4ac585":
                        url = "http://sensor-help.example/button_zh.html";
                        break;
                    case "1ccaa94c49a84abaa9e38687913947ba":
                        url = "http://sensor-help.example/co_zh.html";
                        break;
                    case "b467083cfc864f5e826459e5d8ea6079":
                        url = "http://sensor-help.example/temp_hum_zh.html";
                        break;
                    case "b5db59bfd81e4f1f95dc57fdbba17931":
                        url = "http://sensor-help.example/smoke_zh.html";
                        break;
                    case "2f077707a13f4120846e0775df7e2efe":
                        url = "http://sensor-help.example/water_zh.html";
                        break;
                }
            }else {
                // Fallback for every other language: the _en page for each model.
                switch (device.getModel()) {
                    case "d0e857bfd54f4a12816295db3945a421":
                        url = "http://sensor-help.example/gas_en.html";
                        break;
                    case "987b1869e4944218aa0034750d4ac585":
                        url = "http://sensor-help.example/button_en.html";
                        break;
                    case "1ccaa94c49a84abaa9e38687913947ba":
                        url = "http://sensor-help.example/co_en.html";
                        break;
                    case "b467083cfc864f5e826459e5d8ea6079":
                        url = "http://sensor-help.example/temp_hum_en.html";
                        break;
                    case "b5db59bfd81e4f1f95dc57fdbba17931":
                        url = "http://sensor-help.example/smoke_en.html";
                        break;
                    case "2f077707a13f4120846e0775df7e2efe":
                        url = "http://sensor-help.example/water_en.html";
                        break;
                }
            }
        }
    }
}
