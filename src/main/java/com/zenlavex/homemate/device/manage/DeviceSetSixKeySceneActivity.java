/*
 * Settings screen for a six-key panel. It fills the six view maps inherited from
 * BaseSelectKeyNoActivity, each keyed by key number 1 to 6, so the base class can find the image,
 * type label, key label, grid, colour view and outline of any key. setContentView must run before
 * initPanelViews, because each lookup reads the inflated layout.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.device.bind.BaseSelectKeyNoActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

public class DeviceSetSixKeySceneActivity extends BaseSelectKeyNoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before initPanelViews. Otherwise each findViewById
        // returns null and the maps would hold nulls.
        setContentView(R.layout.activity_device_set_six_key_scene);

        initPanelViews();
        // This layout names its navigation bar nb_title, unlike the two-key screen's nbTitle.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nb_title);
        navigationBar.setCenterTitleText(getString(R.string.device_set_panel_title));
    }

    private void initPanelViews() {
        View panelV1 = findViewById(R.id.panel_v1);
        View panelV2 = findViewById(R.id.panel_v2);
        View panelV3 = findViewById(R.id.panel_v3);
        View panelV4 = findViewById(R.id.panel_v4);
        View panelV5 = findViewById(R.id.panel_v5);
        View panelV6 = findViewById(R.id.panel_v6);
        // The twelve text views come in pairs per key. Key n uses panel_tv(2n-1) as its type label
        // and panel_tv(2n) as its key label. For example, key 3 maps to panel_tv5 and panel_tv6.
        TextView panelTV1 = (TextView) findViewById(R.id.panel_tv1);
        TextView panelTV2 = (TextView) findViewById(R.id.panel_tv2);
        TextView panelTV3 = (TextView) findViewById(R.id.panel_tv3);
        TextView panelTV4 = (TextView) findViewById(R.id.panel_tv4);
        TextView panelTV5 = (TextView) findViewById(R.id.panel_tv5);
        TextView panelTV6 = (TextView) findViewById(R.id.panel_tv6);
        TextView panelTV7 = (TextView) findViewById(R.id.panel_tv7);
        TextView panelTV8 = (TextView) findViewById(R.id.panel_tv8);
        TextView panelTV9 = (TextView) findViewById(R.id.panel_tv9);
        TextView panelTV10 = (TextView) findViewById(R.id.panel_tv10);
        TextView panelTV11 = (TextView) findViewById(R.id.panel_tv11);
        TextView panelTV12 = (TextView) findViewById(R.id.panel_tv12);

        View panelView1 = findViewById(R.id.layoutView1);
        View panelView2 = findViewById(R.id.layoutView2);
        View panelView3 = findViewById(R.id.layoutView3);
        View panelView4 = findViewById(R.id.layoutView4);
        View panelView5 = findViewById(R.id.layoutView5);
        View panelView6 = findViewById(R.id.layoutView6);

        View colorView1 = findViewById(R.id.colorView1);
        View colorView2 = findViewById(R.id.colorView2);
        View colorView3 = findViewById(R.id.colorView3);
        View colorView4 = findViewById(R.id.colorView4);
        View colorView5 = findViewById(R.id.colorView5);
        View colorView6 = findViewById(R.id.colorView6);

        View outline1 = findViewById(R.id.outline1);
        View outline2 = findViewById(R.id.outline2);
        View outline3 = findViewById(R.id.outline3);
        View outline4 = findViewById(R.id.outline4);
        View outline5 = findViewById(R.id.outline5);
        View outline6 = findViewById(R.id.outline6);

        // Every map is replaced with a new one here. Any maps the base class held before are
        // discarded.
        mPanelImages = new HashMap<>();
        mPanelTypes = new HashMap<>();
        mPanelKeys = new HashMap<>();
        mPanelGridViews = new HashMap<>();
        mPanelColorViews = new HashMap<>();
        mPanelOutlines = new HashMap<>();

        // All six maps use the same key numbers, 1 to 6, so one key number finds every view
        // belonging to that key.
        mPanelImages.put(1, panelV1);
        mPanelImages.put(2, panelV2);
        mPanelImages.put(3, panelV3);
        mPanelImages.put(4, panelV4);
        mPanelImages.put(5, panelV5);
        mPanelImages.put(6, panelV6);

        // Odd-numbered text views, 1, 3, 5, 7, 9 and 11, are the type labels.
        mPanelTypes.put(1, panelTV1);
        mPanelTypes.put(2, panelTV3);
        mPanelTypes.put(3, panelTV5);
        mPanelTypes.put(4, panelTV7);
        mPanelTypes.put(5, panelTV9);
        mPanelTypes.put(6, panelTV11);

        // Even-numbered text views, 2 to 12, are the key labels, each paired with the odd one just
        // before it.
        mPanelKeys.put(1, panelTV2);
        mPanelKeys.put(2, panelTV4);
        mPanelKeys.put(3, panelTV6);
        mPanelKeys.put(4, panelTV8);
        mPanelKeys.put(5, panelTV10);
        mPanelKeys.put(6, panelTV12);

        // Grid, colour and outline views follow the layout's own numbering, 1 to 6, with no
        // offset.
        mPanelGridViews.put(1, panelView1);
        mPanelGridViews.put(2, panelView2);
        mPanelGridViews.put(3, panelView3);
        mPanelGridViews.put(4, panelView4);
        mPanelGridViews.put(5, panelView5);
        mPanelGridViews.put(6, panelView6);

        mPanelColorViews.put(1, colorView1);
        mPanelColorViews.put(2, colorView2);
        mPanelColorViews.put(3, colorView3);
        mPanelColorViews.put(4, colorView4);
        mPanelColorViews.put(5, colorView5);
        mPanelColorViews.put(6, colorView6);

        mPanelOutlines.put(1, outline1);
        mPanelOutlines.put(2, outline2);
        mPanelOutlines.put(3, outline3);
        mPanelOutlines.put(4, outline4);
        mPanelOutlines.put(5, outline5);
        mPanelOutlines.put(6, outline6);
    }
}
