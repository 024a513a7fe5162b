package com.zenlavex.homemate.voice;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;

/**
 * Screen of the voice tips ("you can say ..."), opened from the main screen: it shows the
 * VoiceTipsFragment.
 */
public class VoiceTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.voice_tips_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.voice_tips_container, new VoiceTipsFragment())
                    .commit();
        }
    }
}
