/*
 * Shows a personal settings screen with a language item and a message settings item, each opening
 * its own activity when clicked. An optional EXTRA_BAR_TITLE string replaces the navigation bar
 * title when it is non-empty. The language item's right text names the current language, found by
 * mapping the code from DisplayUtil to a string resource. That text is set only in onCreate, so it
 * shows the language in use when the screen was created.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.message.MessageSettingActivity;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

/**
 * 个人设置界面
 */
public class PersonalSettingActivity extends BaseActivity {

    //界面设置参数名：界面标题
    public static final String EXTRA_BAR_TITLE = "barTitle";

    private CustomItemView languageItem;
    private CustomItemView messageSettingItem;
    private String currentLanguage;
    /**
     * Starts null and is only changed by a matching case in showLanguageName.
     */
    private String languageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        // A missing or empty title leaves the layout's own title in place.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_BAR_TITLE) != null) {
            String title = getIntent().getStringExtra(EXTRA_BAR_TITLE);
            if (!TextUtils.isEmpty(title)) {
                NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
                navigationBar.setCenterTitleText(title);
            }
        }
        initViews();
        showLanguageName();
    }

    private void initViews() {
        languageItem = (CustomItemView) findViewById(R.id.languageItemView);
        messageSettingItem = (CustomItemView) findViewById(R.id.messageSettingItemView);
        languageItem.setOnClickListener(this);
        messageSettingItem.setOnClickListener(this);
    }

    private void showLanguageName() {
        currentLanguage = DisplayUtil.getLanguage(mContext);
        int resId;
        // Only eight codes are mapped; for any other, such as "ko", "pt_BR" or "vi_VN", which
        // LanguageSettingActivity can save, languageName keeps its old value, null on the first
        // call, and that value goes to setRightText.
        switch (currentLanguage) {
            case "zh":
                resId = R.string.set_language_zh;
                languageName = getResources().getString(resId);
                break;
            case "en":
                resId = R.string.set_language_en;
                languageName = getResources().getString(resId);
                break;
            case "zh_TW":
                resId = R.string.set_language_zh_rhk;
                languageName = getResources().getString(resId);
                break;
            case "ja":
                resId = R.string.set_language_ja;
                languageName = getResources().getString(resId);
                break;
            case "fr":
                resId = R.string.set_language_fr;
                languageName = getResources().getString(resId);
                break;
            case "de":
                resId = R.string.set_language_de;
                languageName = getResources().getString(resId);
                break;
            case "es":
                resId = R.string.set_language_es;
                languageName = getResources().getString(resId);
                break;
            case "pt":
                resId = R.string.set_language_pt;
                languageName = getResources().getString(resId);
                break;
        }
        languageItem.setRightText(languageName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.languageItemView:
                // Each item only starts its target screen; this one stays open underneath.
                startActivity(new Intent(mAppContext, LanguageSettingActivity.class));
                break;
            case R.id.messageSettingItemView:
                startActivity(new Intent(mAppContext, MessageSettingActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
    }

}
