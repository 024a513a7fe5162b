/*
 * Shows a full-screen agreement prompt whose sentence links the user license and privacy policy
 * titles, each of which can appear twice. The sentence is formatted from one template, and both
 * occurrences of each title are located, made clickable and colored. Back presses are ignored, so
 * the user can leave only through the buttons handled in onClick. Agreeing records the agreement
 * for userId and finishes the prompt. Disagreeing opens login and finishes the tracked activities
 * other than LoginActivity.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.user.license.UserAgreementStore;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.smarthome.mumbiplug.R;

/**
 * 类描述:    用户协议提示
 */
public class UserLicenseTipActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_license_tip);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran), true);

        TextView tvAgreement = (TextView) findViewById(R.id.tv_userLicense_tip);
        SpannableString agreementSpan = buildAgreementText();
        tvAgreement.setText(agreementSpan);
        // Required for the ClickableSpans to respond to taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override protected boolean userDefaultStatusBar() {
        return false;
    }

    private SpannableString buildAgreementText() {
        // The app name is read from a different R class than the other strings.
        String app = getString(com.velravik.cloud.R.string.app_name);
        String agreement = getString(R.string.localizable_userlicense);
        String policy = getString(R.string.Localizable_Privacy);
        String agreeBtn = getString(R.string.family_invite_agree);
        // The template takes eight arguments in this order: app, license, privacy, app, agree
        // button, license, privacy, app. So the app name appears three times and each title twice.
        String agreementText = String.format(getString(R.string.localizable_useragreement_tip), app, agreement, policy, app, agreeBtn, agreement, policy, app);
        // First and last occurrences locate the two mentions of each title. If a title occurs only
        // once, both searches give the same range and two spans cover it. If it is absent, the
        // start is -1 and setSpan throws; the catch below logs it.
        int licenseStart1 = agreementText.indexOf(agreement);
        int licenseEnd1 = licenseStart1 + agreement.length();
        int policyStart1 = agreementText.indexOf(policy);
        int policyEnd1 = policyStart1 + policy.length();
        int licenseStart2 = agreementText.lastIndexOf(agreement);
        int licenseEnd2 = licenseStart2 + agreement.length();
        int policyStart2 = agreementText.lastIndexOf(policy);
        int policyEnd2 = policyStart2 + policy.length();
        AppLogger.getUserLogger().debug((Object) ("licenseStart1:" + licenseStart1 + ",licenseEnd1:" + licenseEnd1));
        AppLogger.getUserLogger().debug((Object) ("privacyStart1:" + policyStart1 + ",privacyEnd1:" + policyEnd1));
        AppLogger.getUserLogger().debug((Object) ("licenseStart2:" + licenseStart2 + ",licenseEnd2:" + licenseEnd2));
        AppLogger.getUserLogger().debug((Object) ("privacyStart2:" + policyStart2 + ",privacyEnd2:" + policyEnd2));
        SpannableString string = new SpannableString(agreementText);
        try {
            // These four click spans keep ClickableSpan's default drawing, so these links are
            // underlined, unlike the spans in buildBookTitleSpan.
            ClickableSpan spanProtocol1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openUserLicense(UserLicenseTipActivity.this);
                }
            };
            string.setSpan(spanProtocol1, licenseStart1, licenseEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan spanProtocol2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openUserLicense(UserLicenseTipActivity.this);
                }
            };
            string.setSpan(spanProtocol2, licenseStart2, licenseEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 隐私
            ClickableSpan spanPrivacy1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openPrivacyPolicy(UserLicenseTipActivity.this);
                }
            };
            string.setSpan(spanPrivacy1, policyStart1, policyEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan spanPrivacy2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openPrivacyPolicy(UserLicenseTipActivity.this);
                }
            };
            string.setSpan(spanPrivacy2, policyStart2, policyEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            AppLogger.getDefault().logException(e);
        }

        try {
            // When fontColor is non-empty, it is parsed and used; otherwise R.color.green is used.
            // All four ranges get the same color.
            if(!TextUtils.isEmpty(fontColor)) {
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), licenseStart1, licenseEnd1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), licenseStart2, licenseEnd2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), policyStart1, policyEnd1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), policyStart2, policyEnd2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                // Resolved once and shared by the four spans.
                int color = getResources().getColor(R.color.green);
                string.setSpan(new ForegroundColorSpan(color), licenseStart1, licenseEnd1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(color), licenseStart2, licenseEnd2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(color), policyStart1, policyEnd1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(color), policyStart2, policyEnd2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            AppLogger.getDefault().logException(e);
        } catch (Resources.NotFoundException e) {
            AppLogger.getDefault().logException(e);
        }
        return string;
    }

    /**
     * Finds the first and last 《…》 pairs, with each end including the closing mark. Only the first
     * pair gets a click span that opens the user license, while both pairs get the link color.
     * Example: for "A《x》B《y》", start=1, end=4, start2=5 and end2=8. If there is no 《, start is -1
     * and setSpan throws, which the catch logs.
     */
    private SpannableString buildBookTitleSpan(String text) {
        String leftSign = "《";
        String rightSign = "》";
        int start = text.indexOf(leftSign);
        int end = text.indexOf(rightSign) + rightSign.length();
        int start2 = text.lastIndexOf(leftSign);
        int end2 = text.lastIndexOf(rightSign) + rightSign.length();
        SpannableString string = new SpannableString(text);
        try {
            ClickableSpan spanProtocol = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openUserLicense(UserLicenseTipActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            string.setSpan(spanProtocol, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            AppLogger.getDefault().logException(e);
        }

        try {
            if(!TextUtils.isEmpty(fontColor)) {
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), start2, end2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start2, end2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            AppLogger.getDefault().logException(e);
        } catch (Resources.NotFoundException e) {
            AppLogger.getDefault().logException(e);
        }
        return string;
    }

    /**
     * Back is swallowed so the prompt cannot be dismissed without choosing.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回操作
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_disagree) {
            // 不同意
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            ActivityManager.getInstance().finishActivitysWithout(new String[]{LoginActivity.class.getName()});
        } else if (v.getId() == R.id.btn_agree) {
            // 同意
            UserAgreementStore.setAgreed(userId, true);
            finish();
        }
    }
}
