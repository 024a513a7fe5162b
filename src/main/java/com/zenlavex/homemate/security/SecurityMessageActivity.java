/*
 * Hosts the security message history screen and decides which fragment fills the messageContentsFl
 * container. Filter settings travel as intent extras under the three keys declared here.
 * onNewIntent copies a newly delivered intent's extras onto this activity's own intent, and
 * onResume then reads them to show either the filtered list fragment, handing it the selected
 * devices and dates through setBundle, or the unfiltered one. Leaving the screen records a
 * tracking event and returns to the main screen before finishing.
 */
package com.zenlavex.homemate.security;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MyLogger;
import com.tencent.stat.StatService;

/**
 * @Description:  消息历史记录
 */

public class SecurityMessageActivity extends BaseActivity {

    private static final String TAG = "SecurityMessageActivity";
    /**
     * Extra key for the list of selected device ids, shared with the filter activity and the
     * filter fragment.
     */
    public static final String SELECTED_DEVICE = "selectedDevice";
    public static final String SELECTED_DATE = "selectedDate";
    /**
     * Boolean extra key; when it is missing it reads as false, so the unfiltered list is shown.
     */
    public static final String IS_FILTER = "isFilter";


    /**
     * Both fragments are created lazily in onResume and then kept, so switching between them
     * reuses the same instances.
     */
    private SecurityMessageFragment securityMessageFragment;
    private SecurityMessageFilterFragment securityMessageFilterFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_message);
        Intent intent = getIntent();
        logUri(intent);
        // Opening the message history silences any sound the SoundManager is playing.
        SoundManager.getInstance().stopSound();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //从筛选界面跳转回来是在onNewIntent里，这里重新将筛选条件设置到intent中
        getIntent().putExtra(IS_FILTER, intent.getBooleanExtra(IS_FILTER, false));
        getIntent().putStringArrayListExtra(SELECTED_DEVICE, intent.getStringArrayListExtra(SELECTED_DEVICE));
        getIntent().putStringArrayListExtra(SELECTED_DATE, intent.getStringArrayListExtra(SELECTED_DATE));
    }

    /**
     * Writes each part of a deep-link URI to the debug log; an intent without data logs nothing,
     * and goodsId is null when the query lacks it.
     */
    private void logUri(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String url = uri.toString();
            MyLogger.kLog().d("url: " + url);
            String scheme = uri.getScheme();
            MyLogger.kLog().d("scheme: " + scheme);
            String host = uri.getHost();
            MyLogger.kLog().d("host: " + host);
            int port = uri.getPort();
            MyLogger.kLog().d("host: " + port);
            String path = uri.getPath();
            MyLogger.kLog().d("path: " + path);
            String query = uri.getQuery();
            MyLogger.kLog().d("query: " + query);
            String goodsId = uri.getQueryParameter("goodsId");
            MyLogger.kLog().d("goodsId: " + goodsId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the filter screen with new extras switches
        // fragments without recreating the activity.
        boolean isFilter = getIntent().getBooleanExtra(IS_FILTER, false);

        if (isFilter) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(SELECTED_DEVICE, getIntent().getStringArrayListExtra(SELECTED_DEVICE));
            bundle.putStringArrayList(SELECTED_DATE, getIntent().getStringArrayListExtra(SELECTED_DATE));
            if (securityMessageFilterFragment == null) {
                securityMessageFilterFragment = new SecurityMessageFilterFragment();
            }
            // replace swaps out whichever fragment currently fills the container, and the isAdded
            // check keeps a fragment that is already shown from being added again;
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved.
            if (!securityMessageFilterFragment.isAdded()) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.messageContentsFl, securityMessageFilterFragment)
                        .commitAllowingStateLoss();
            }
            // Set on every resume, including when the fragment is already added, so its next query
            // uses the latest devices and dates.
            securityMessageFilterFragment.setBundle(bundle);
        } else {
            if (securityMessageFragment == null) {
                securityMessageFragment = new SecurityMessageFragment();
            }
            if (!securityMessageFragment.isAdded()) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.messageContentsFl, securityMessageFragment)
                        .commitAllowingStateLoss();
            }
        }

    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_SecurityMessage_Back), null);
        // If the main activity is not in the running list, it is started with the security tab
        // selected; startMainActivity is called in every case, and then this screen finishes with
        // a slide animation.
        if (!ActivityManager.getInstance().isActivityRunning(MainActivity.class.getName())) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("selectMainTab", "com.zenlavex.homemate.security.SecurityFragment");
            startActivity(intent);
        }
        startMainActivity();
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
