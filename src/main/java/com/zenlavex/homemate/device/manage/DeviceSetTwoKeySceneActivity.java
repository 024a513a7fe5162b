/*
 * Settings screen for a two-key panel. It follows the six-key screen but fills the six inherited
 * maps for keys 1 and 2 only. Its navigation bar id is nbTitle, and its title is
 * device_set_button. The layout is inflated before initPanelViews so every lookup finds its view.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.device.bind.BaseSelectKeyNoActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

public class DeviceSetTwoKeySceneActivity extends BaseSelectKeyNoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before initPanelViews. Otherwise each lookup returns
        // null.
        setContentView(R.layout.activity_device_set_two_key_scene);
        initPanelViews();
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(getString(R.string.device_set_button));
    }

    private void initPanelViews() {
        View panelV1 = findViewById(R.id.panel_v1);
        View panelV2 = findViewById(R.id.panel_v2);
        TextView panelTV1 = (TextView) findViewById(R.id.panel_tv1);
        TextView panelTV2 = (TextView) findViewById(R.id.panel_tv2);
        TextView panelTV3 = (TextView) findViewById(R.id.panel_tv3);
        TextView panelTV4 = (TextView) findViewById(R.id.panel_tv4);

        View panelView1 = findViewById(R.id.layoutView1);
        View panelView2 = findViewById(R.id.layoutView2);

        View colorView1 = findViewById(R.id.colorView1);
        View colorView2 = findViewById(R.id.colorView2);

        View outline1 = findViewById(R.id.outline1);
        View outline2 = findViewById(R.id.outline2);

        // New maps replace any the base class held. Afterwards each map holds exactly two entries.
        mPanelImages = new HashMap<>();
        mPanelTypes = new HashMap<>();
        mPanelKeys = new HashMap<>();
        mPanelGridViews = new HashMap<>();
        mPanelColorViews = new HashMap<>();
        mPanelOutlines = new HashMap<>();

        mPanelImages.put(1, panelV1);
        mPanelImages.put(2, panelV2);

        // Key n again uses panel_tv(2n-1) as its type label and panel_tv(2n) as its key label, so
        // key 2 maps to panel_tv3 and panel_tv4.
        mPanelTypes.put(1, panelTV1);
        mPanelTypes.put(2, panelTV3);

        mPanelKeys.put(1, panelTV2);
        mPanelKeys.put(2, panelTV4);

        mPanelGridViews.put(1, panelView1);
        mPanelGridViews.put(2, panelView2);
        mPanelColorViews.put(1, colorView1);
        mPanelColorViews.put(2, colorView2);

        mPanelOutlines.put(1, outline1);
        mPanelOutlines.put(2, outline2);
    }
}
