/*
 * Reuses the ZigBee add screen unchanged and only replaces the tip text, which must happen after
 * super.onCreate has set the layout.
 */
package com.zenlavex.homemate.device.manage.add;

import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * 添加ZigBee传感器（烟雾、CO、漏水、温湿度、情景面板）：与ZigBee设备相同，只是提示按传感器的复位键。
 */
public class ZigBeeSensorDeviceAddActivity extends ZigBeeDeviceAddActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.addTip)).setText(R.string.zigbee_sensor_add_tip);
    }
}
