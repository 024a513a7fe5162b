/*
 * Builds, in code, one horizontal row with a label and a SwitchButton bound to the boolean
 * preference PREF_API in the default SharedPreferences. The switch starts from the stored value,
 * or from false when none is stored. Every change is written back at once, so the page has no save
 * step.
 */
package com.zenlavex.homemate.voice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.view.custom.SwitchButton;

/**
 * Settings page of the voice screen: whether a tap on the speak button toggles listening
 * ("api" preference, which the voice screen reads) rather than restarting it.
 */
public class VoiceSettingFragment extends BaseFragment {
    /**
     * Key of the stored value; changing its text leaves values already saved under the old key
     * unread.
     */
    static final String PREF_API = "api";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        // 16 dp converted to pixels; on a screen of density 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(getActivity());
        label.setText(R.string.voice_setting_toggle_listen);
        // Width 0 with weight 1 gives the label all the space left of the switch.
        root.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SwitchButton switchButton = new SwitchButton(getActivity());
        switchButton.setIsOn(preferences.getBoolean(PREF_API, false));
        switchButton.setOnSwitchButtonOnOffListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton button, View view, boolean isOn) {
                // apply writes to disk in the background but changes the in-memory value at once,
                // so a later read in the same process sees it.
                preferences.edit().putBoolean(PREF_API, isOn).apply();
            }
        });
        root.addView(switchButton);
        return root;
    }
}
