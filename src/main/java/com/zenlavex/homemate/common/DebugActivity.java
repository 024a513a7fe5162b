/*
 * Lets release-build logging be switched from four buttons: two store whether logs are printed,
 * two store whether logs are collected, all through LogCache flags.
 */
package com.zenlavex.homemate.common;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.logcat.LogCache;
import com.zenlavex.homemate.logcat.LogcatHelper;

public class DebugActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        findViewById(R.id.btn_debug_print_log).setOnClickListener(this);
        findViewById(R.id.btn_debug_no_print_log).setOnClickListener(this);
        findViewById(R.id.btn_debug_save_log).setOnClickListener(this);
        findViewById(R.id.btn_debug_no_save_log).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The buttons are told apart by view id, and each id sets only its own flag.
        if(v.getId() == R.id.btn_debug_print_log){
            LogCache.savePrintLogAtReleaseVersion(true);

        }else if(v.getId() == R.id.btn_debug_no_print_log){
            LogCache.savePrintLogAtReleaseVersion(false);

        }else if(v.getId() == R.id.btn_debug_save_log){
            LogCache.saveCollectionLogAtReleaseVersion(true);
            // Turning collection on also starts LogcatHelper at once, so capture begins now as
            // well as being recorded as the setting.
            LogcatHelper.getInstance(mAppContext).start();

        }else if(v.getId() == R.id.btn_debug_no_save_log){
            LogCache.saveCollectionLogAtReleaseVersion(false);
            // Turning collection off stops LogcatHelper at once, so capture ends now as well as
            // being saved as the setting.
            LogcatHelper.getInstance(mAppContext).stop();

        }
    }

}
