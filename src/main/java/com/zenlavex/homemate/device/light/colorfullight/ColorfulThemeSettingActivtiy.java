/*
 * Hosts the theme setting screen. It takes the theme and device from the launching intent and
 * passes them to a ColorfulThemeSettingFragment as arguments under the same keys.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.app.Fragment;
import android.os.Bundle;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

public class ColorfulThemeSettingActivtiy extends BaseActivity {
    private Theme theme;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colorful_theme_setting);
        theme = (Theme) getIntent().getSerializableExtra("theme");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a theme nothing is added. On recreation the fragment manager restores the
        // fragment added earlier, so adding it again would give two.
        if (theme == null || savedInstanceState != null) {
            return;
        }
        Fragment fragment = new ColorfulThemeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", theme);
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
