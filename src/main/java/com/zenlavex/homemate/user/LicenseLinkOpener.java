/*
 * Opens the user agreement or the privacy policy in AppWebViewActivity, passing a fixed page URL
 * and a localized title as extras. Both public openers go through one private method that builds
 * and starts the intent.
 */
package com.zenlavex.homemate.user;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.R;

/**
 * 打开用户协议、隐私政策网页（AppWebViewActivity）
 */
public class LicenseLinkOpener {
    private static final String USER_LICENSE_URL = "https://app.vendor.example/static_html/User_agreement.html";
    private static final String PRIVACY_POLICY_URL = "https://app.vendor.example/static_html/Privacy_policy.html";

    /**
     * Returns whether the privacy policy URL constant is non-empty; the context argument is not
     * read.
     */
    public static boolean hasPrivacyPolicy(Context context) {
        return PRIVACY_POLICY_URL.length() > 0;
    }

    public static void openUserLicense(Context context) {
        open(context, USER_LICENSE_URL, context.getString(R.string.localizable_userlicense));
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, PRIVACY_POLICY_URL, context.getString(R.string.Localizable_Privacy));
    }

    private static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, AppWebViewActivity.class);
        // AppWebViewActivity reads the page address and the title back under its WEB_URL and
        // WEB_TITLE keys.
        intent.putExtra(AppWebViewActivity.WEB_URL, url);
        intent.putExtra(AppWebViewActivity.WEB_TITLE, title);
        context.startActivity(intent);
    }
}
