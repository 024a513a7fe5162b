/*
 * Sets up the mixpad key-selection screen on top of BaseSelectKeyNoActivity. onCreate inflates the
 * layout, and initPanelViews then looks up six panel slots and fills six inherited maps. All six
 * maps share the same integer keys, so one key reaches a slot's image, type label, key label,
 * grid, colour view and outline. When the launching intent carries the voice-call bind marker, the
 * title switches to the select-key text and the inherited mIsVoiceCallBind flag is set.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.device.bind.BaseSelectKeyNoActivity;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

public class MixPadKeySetActivity extends BaseSelectKeyNoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initPanelViews, because every findViewById there
        // searches this layout and would return null if it ran first.
        setContentView(R.layout.activity_mixpad_key_set);
        initPanelViews();
        NavigationBar nar = (NavigationBar) findViewById(R.id.nar);
        // The extra is null when absent; only an exact match with the marker value turns on
        // voice-call binding.
        String voiceCallTag = getIntent().getStringExtra("mixpad_voice_call_bind_key");
        if (StringUtil2.isEqual(voiceCallTag, "mixpad_voice_call_bind_value")) {
            nar.setCenterTitleText(getString(R.string.select_key));
            mIsVoiceCallBind = true;
        }
    }

    /**
     * Slot n, for n from 1 to 6, uses panel_vn, layoutViewn, colorViewn, outlinen and the
     * text-view pair panel_tv(2n-1) and panel_tv(2n). Example: slot 3 uses panel_v3, panel_tv5,
     * panel_tv6, layoutView3, colorView3 and outline3, all stored under key 136.
     */
    private void initPanelViews() {
        View panelV1 = findViewById(R.id.panel_v1);
        View panelV2 = findViewById(R.id.panel_v2);
        View panelV3 = findViewById(R.id.panel_v3);
        View panelV4 = findViewById(R.id.panel_v4);
        View panelV5 = findViewById(R.id.panel_v5);
        View panelV6 = findViewById(R.id.panel_v6);

        TextView panelTv1 = (TextView) findViewById(R.id.panel_tv1);
        TextView panelTv2 = (TextView) findViewById(R.id.panel_tv2);
        TextView panelTv3 = (TextView) findViewById(R.id.panel_tv3);
        TextView panelTv4 = (TextView) findViewById(R.id.panel_tv4);
        TextView panelTv5 = (TextView) findViewById(R.id.panel_tv5);
        TextView panelTv6 = (TextView) findViewById(R.id.panel_tv6);
        TextView panelTv7 = (TextView) findViewById(R.id.panel_tv7);
        TextView panelTv8 = (TextView) findViewById(R.id.panel_tv8);
        TextView panelTv9 = (TextView) findViewById(R.id.panel_tv9);
        TextView panelTv10 = (TextView) findViewById(R.id.panel_tv10);
        TextView panelTv11 = (TextView) findViewById(R.id.panel_tv11);
        TextView panelTv12 = (TextView) findViewById(R.id.panel_tv12);

        View layoutView1 = findViewById(R.id.layoutView1);
        View layoutView2 = findViewById(R.id.layoutView2);
        View layoutView3 = findViewById(R.id.layoutView3);
        View layoutView4 = findViewById(R.id.layoutView4);
        View layoutView5 = findViewById(R.id.layoutView5);
        View layoutView6 = findViewById(R.id.layoutView6);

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

        // Each map is sized for the six slots; assigning them here replaces any maps held before.
        mPanelImages = new HashMap<>(6);
        mPanelTypes = new HashMap<>(6);
        mPanelKeys = new HashMap<>(6);
        mPanelGridViews = new HashMap<>(6);
        mPanelColorViews = new HashMap<>(6);
        mPanelOutlines = new HashMap<>(6);

        // Keys go to slots in the order 135, 132, 136, 133, 137, 134. Every map below uses the
        // same key-to-slot order; breaking it would make one key mix views from different slots.
        mPanelImages.put(135, panelV1);
        mPanelImages.put(132, panelV2);
        mPanelImages.put(136, panelV3);
        mPanelImages.put(133, panelV4);
        mPanelImages.put(137, panelV5);
        mPanelImages.put(134, panelV6);

        // The odd-numbered text view of each slot goes into the type map.
        mPanelTypes.put(135, panelTv1);
        mPanelTypes.put(132, panelTv3);
        mPanelTypes.put(136, panelTv5);
        mPanelTypes.put(133, panelTv7);
        mPanelTypes.put(137, panelTv9);
        mPanelTypes.put(134, panelTv11);

        // The even-numbered text view of each slot goes into the key map.
        mPanelKeys.put(135, panelTv2);
        mPanelKeys.put(132, panelTv4);
        mPanelKeys.put(136, panelTv6);
        mPanelKeys.put(133, panelTv8);
        mPanelKeys.put(137, panelTv10);
        mPanelKeys.put(134, panelTv12);

        mPanelGridViews.put(135, layoutView1);
        mPanelGridViews.put(132, layoutView2);
        mPanelGridViews.put(136, layoutView3);
        mPanelGridViews.put(133, layoutView4);
        mPanelGridViews.put(137, layoutView5);
        mPanelGridViews.put(134, layoutView6);

        mPanelColorViews.put(135, colorView1);
        mPanelColorViews.put(132, colorView2);
        mPanelColorViews.put(136, colorView3);
        mPanelColorViews.put(133, colorView4);
        mPanelColorViews.put(137, colorView5);
        mPanelColorViews.put(134, colorView6);

        mPanelOutlines.put(135, outline1);
        mPanelOutlines.put(132, outline2);
        mPanelOutlines.put(136, outline3);
        mPanelOutlines.put(133, outline4);
        mPanelOutlines.put(137, outline5);
        mPanelOutlines.put(134, outline6);
    }
}
