/*
 * Lets the user pick one of eleven app languages, each a layout row whose check image marks the
 * current choice. selectedLanguage starts as the language from DisplayUtil and changes with each
 * row click. savedLanguage keeps the entry value, and the right bar button stays disabled and gray
 * while the two match. Pressing the right button saves the choice to LanguagePrefs, starts a
 * TokenReporter and shows a progress bar. When the report result arrives, it posts a
 * LanguageSettingEvent and a WidgetUpdateEvent, hides the progress bar and finishes. The codes set
 * in onClick must match the cases in refreshSelection for a check mark to show.
 */
package com.zenlavex.homemate.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.event.LanguageSettingEvent;
import com.zenlavex.homemate.support.LanguagePrefs;
import com.zenlavex.homemate.support.NotifyUtil;
import com.zenlavex.homemate.model.TokenReporter;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

public class LanguageSettingActivity extends BaseActivity {
    private RelativeLayout zhLayout;
    private RelativeLayout enLayout;
    private RelativeLayout zhRhkLayout;
    private RelativeLayout jaLayout;
    private RelativeLayout frLayout;
    private RelativeLayout deLayout;
    private RelativeLayout esLayout;
    private RelativeLayout ptLayout;
    private RelativeLayout ptBrLayout;
    private RelativeLayout koLayout;
    private RelativeLayout viLayout;
    private ImageView zhImage;
    private ImageView enImage;
    private ImageView zhRhkImage;
    private ImageView jaImage;
    private ImageView frImage;
    private ImageView deImage;
    private ImageView esImage;
    private ImageView ptImage;
    private ImageView ptBrImage;
    private ImageView koImage;
    private ImageView viImage;
    /**
     * Holds one of the codes set in onClick, or whatever DisplayUtil returned on entry.
     */
    private String selectedLanguage;
    /**
     * Set once on entry and never updated, since a save ends the screen.
     */
    private String savedLanguage;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
    }

    /**
     * Must run before initData, because refreshSelection touches the images and navigationBar;
     * each row's clicks go to onClick.
     */
    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        zhLayout = (RelativeLayout) findViewById(R.id.rl_set_language_zh);
        enLayout = (RelativeLayout) findViewById(R.id.rl_set_language_en);
        zhRhkLayout = (RelativeLayout) findViewById(R.id.rl_set_language_zh_rhk);
        jaLayout = (RelativeLayout) findViewById(R.id.rl_set_language_ja);
        frLayout = (RelativeLayout) findViewById(R.id.rl_set_language_fr);
        deLayout = (RelativeLayout) findViewById(R.id.rl_set_language_de);
        esLayout = (RelativeLayout) findViewById(R.id.rl_set_language_es);
        ptLayout = (RelativeLayout) findViewById(R.id.rl_set_language_pt);
        ptBrLayout = (RelativeLayout) findViewById(R.id.rl_set_language_pt_br);
        koLayout = (RelativeLayout) findViewById(R.id.rl_set_language_ko);
        viLayout = (RelativeLayout) findViewById(R.id.rl_set_language_vi);
        zhImage = (ImageView) findViewById(R.id.iv_set_language_zh);
        enImage = (ImageView) findViewById(R.id.iv_set_language_en);
        zhRhkImage = (ImageView) findViewById(R.id.iv_set_language_zh_rhk);
        jaImage = (ImageView) findViewById(R.id.iv_set_language_ja);
        frImage = (ImageView) findViewById(R.id.iv_set_language_fr);
        deImage = (ImageView) findViewById(R.id.iv_set_language_de);
        esImage = (ImageView) findViewById(R.id.iv_set_language_es);
        ptImage = (ImageView) findViewById(R.id.iv_set_language_pt);
        ptBrImage = (ImageView) findViewById(R.id.iv_set_language_pt_br);
        koImage = (ImageView) findViewById(R.id.iv_set_language_ko);
        viImage = (ImageView) findViewById(R.id.iv_set_language_vi);
        zhLayout.setOnClickListener(this);
        enLayout.setOnClickListener(this);
        zhRhkLayout.setOnClickListener(this);
        jaLayout.setOnClickListener(this);
        frLayout.setOnClickListener(this);
        deLayout.setOnClickListener(this);
        esLayout.setOnClickListener(this);
        ptLayout.setOnClickListener(this);
        ptBrLayout.setOnClickListener(this);
        koLayout.setOnClickListener(this);
        viLayout.setOnClickListener(this);
    }

    private void initData() {
        selectedLanguage = DisplayUtil.getLanguage(mContext);
        savedLanguage = DisplayUtil.getLanguage(mContext);
        // Both fields start equal, so the save button begins disabled whenever the current
        // language is non-empty; a code matching no row leaves every check image hidden.
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // An id not listed here leaves selectedLanguage as it was, but the view is still
        // refreshed.
        switch (v.getId()) {
            case R.id.rl_set_language_zh:
                selectedLanguage = "zh";
                break;
            case R.id.rl_set_language_en:
                selectedLanguage = "en";
                break;
            case R.id.rl_set_language_zh_rhk:
                // The rl_set_language_zh_rhk row stores "zh_TW"; refreshSelection uses the same
                // code to show zhRhkImage.
                selectedLanguage = "zh_TW";
                break;
            case R.id.rl_set_language_ja:
                selectedLanguage = "ja";
                break;
            case R.id.rl_set_language_fr:
                selectedLanguage = "fr";
                break;
            case R.id.rl_set_language_de:
                selectedLanguage = "de";
                break;
            case R.id.rl_set_language_es:
                selectedLanguage = "es";
                break;
            case R.id.rl_set_language_pt:
                selectedLanguage = "pt";
                break;
            case R.id.rl_set_language_pt_br:
                selectedLanguage = "pt_BR";
                break;
            case R.id.rl_set_language_ko:
                selectedLanguage = "ko";
                break;
            case R.id.rl_set_language_vi:
                selectedLanguage = "vi_VN";
                break;
        }
        refreshSelection();
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        // Returns early whenever ClickUtil.isFastClick(1000) reports a fast click.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        // A showing progress bar means save already ran and its report has not answered, so a
        // second report is not started.
        if (navigationBar != null && !navigationBar.isLoadProgressBarShowing()) {
            save();
        }
    }

    /**
     * 保存语言
     */
    private void save() {
        AppLogger.getTraceLogger().logCaller();
        // The preference is written before the report starts, so it stays saved even if the result
        // callback never comes.
        LanguagePrefs.saveLanguage(mContext, selectedLanguage);
        reportLanguage();
        // Cancelled in onTokenReportResult just before the activity finishes.
        navigationBar.showLoadProgressBar();
    }

    /**
     * 刷新语言勾选
     */
    private void refreshSelection() {
        // An empty selection changes nothing: check images and the bar button keep their state.
        if (!StringUtil2.isEmpty(selectedLanguage)) {
            // Hiding every image first leaves at most one check mark showing after the switch.
            zhImage.setVisibility(View.GONE);
            enImage.setVisibility(View.GONE);
            zhRhkImage.setVisibility(View.GONE);
            jaImage.setVisibility(View.GONE);
            frImage.setVisibility(View.GONE);
            deImage.setVisibility(View.GONE);
            esImage.setVisibility(View.GONE);
            ptImage.setVisibility(View.GONE);
            ptBrImage.setVisibility(View.GONE);
            koImage.setVisibility(View.GONE);
            viImage.setVisibility(View.GONE);
            switch (selectedLanguage) {
                case "zh":
                    zhImage.setVisibility(View.VISIBLE);
                    break;
                case "en":
                    enImage.setVisibility(View.VISIBLE);
                    break;
                case "zh_TW":
                    zhRhkImage.setVisibility(View.VISIBLE);
                    break;
                case "ja":
                    jaImage.setVisibility(View.VISIBLE);
                    break;
                case "fr":
                    frImage.setVisibility(View.VISIBLE);
                    break;
                case "de":
                    deImage.setVisibility(View.VISIBLE);
                    break;
                case "es":
                    esImage.setVisibility(View.VISIBLE);
                    break;
                case "pt":
                    ptImage.setVisibility(View.VISIBLE);
                    break;
                case "pt_BR":
                    ptBrImage.setVisibility(View.VISIBLE);
                    break;
                case "ko":
                    koImage.setVisibility(View.VISIBLE);
                    break;
                case "vi_VN":
                    viImage.setVisibility(View.VISIBLE);
                    break;
            }
            // Entering with "en": tapping English keeps the button disabled and gray, tapping
            // French enables it in fontColor, and tapping English again disables it.
            if (!StringUtil2.isEmpty(savedLanguage) && savedLanguage.equals(selectedLanguage)) {
                navigationBar.setRightTextViewEnable(false);
                navigationBar.setRightTextColor(getResources().getColor(R.color.gray));
            } else {
                navigationBar.setRightTextViewEnable(true);
                navigationBar.setRightTextColor(Color.parseColor(fontColor));
            }
        }
    }

    /**
     * 通知语言变化
     */
    private void reportLanguage() {
        NotifyUtil.saveAppName(mContext.getResources().getString(com.velravik.cloud.R.string.app_name));
        TokenReporter tokenReporter = new TokenReporter(mContext) {
            @Override
            public void onTokenReportResult(int result) {
                AppLogger.getLogger().debug((Object) ("result:" + result));
                // Reads selectedLanguage when the callback runs, which is the value save stored.
                EventBus.getDefault().post(new LanguageSettingEvent(selectedLanguage));
                EventBus.getDefault().post(new WidgetUpdateEvent(0));
                if (navigationBar != null) {
                    navigationBar.cancelLoadProgressBar();
                }
                LanguageSettingActivity.this.finish();
            }
        };
        tokenReporter.startTokenReport();
    }

}
