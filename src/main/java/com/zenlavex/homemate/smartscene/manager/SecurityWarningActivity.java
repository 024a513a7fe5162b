/*
 * Lets the user pick how a security alarm reaches them and sends that pick to the server. onCreate
 * reads the Security from the intent and loads any stored SecurityWarning for the user to
 * preselect one of two tapped rows. It also builds one SetSecurityWarning whose result callback
 * closes the screen on success or shows the error. A tap on the other row changes warningType,
 * redraws the check mark, shows the progress dialog and starts the request. onDestroy passes that
 * request to stopRequest before the base teardown.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.SetSecurityWarning;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * How the user is warned when the security of the "security" extra (a detector or a distribution
 * box) raises an alarm: by the app only (warning type 0) or by the app and a phone call (1).
 * The choice is sent to the server; the screen closes when it was saved.
 */
public class SecurityWarningActivity extends BaseActivity {
    /**
     * These are the values sent as the warning type; onCreate maps the stored type onto them.
     */
    public static final int WARNING_TYPE_APP = 0;
    public static final int WARNING_TYPE_APP_PHONE = 1;

    private Security security;
    private int warningType = WARNING_TYPE_APP;
    private TextView appItem;
    private TextView appPhoneItem;
    private SetSecurityWarning setSecurityWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This may be null when the extra is missing; then the default row stays selected and taps
        // send nothing, as selectWarningType checks it.
        security = (Security) getIntent().getSerializableExtra("security");
        if (security != null) {
            SecurityWarning securityWarning = new SecurityWarningDao().selSecurityWarning(userId, security.getSecurityId());
            if (securityWarning != null) {
                // Any stored type other than 0 is shown as app and phone, so a stored 2 would
                // still select the second row.
                warningType = securityWarning.getWarningType() != 0 ? WARNING_TYPE_APP_PHONE : WARNING_TYPE_APP;
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        appItem = item(getString(R.string.security_warning_setting_app), WARNING_TYPE_APP);
        appPhoneItem = item(getString(R.string.security_warning_setting_app_phone), WARNING_TYPE_APP_PHONE);
        root.addView(appItem);
        root.addView(appPhoneItem);
        setContentView(root);
        // This must run after both rows exist, since it sets their selected state and check mark.
        showWarningType();
        // The request is built once here and reused for every tap; its callback hides the progress
        // dialog in both outcomes before closing or toasting.
        setSecurityWarning = new SetSecurityWarning(mAppContext) {
            @Override
            public void onSetSecurityWarningResult(long serial, int result, String securityWarningId) {
                dismissDialog();
                if (result == ErrorCode.SUCCESS) {
                    finish();
                } else {
                    ToastUtil.toastError(result);
                }
            }
        };
    }

    private TextView item(String text, final int type) {
        TextView item = new TextView(this);
        // 16 dp of padding converted to pixels, e.g. 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWarningType(type);
            }
        });
        return item;
    }

    private void showWarningType() {
        appItem.setSelected(warningType == WARNING_TYPE_APP);
        appPhoneItem.setSelected(warningType == WARNING_TYPE_APP_PHONE);
        appItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, warningType == WARNING_TYPE_APP ? R.drawable.icon_choice : 0, 0);
        appPhoneItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, warningType == WARNING_TYPE_APP_PHONE ? R.drawable.icon_choice : 0, 0);
    }

    private void selectWarningType(int type) {
        // Tapping the row that is already chosen sends nothing.
        if (type == warningType || security == null) {
            return;
        }
        // The row is redrawn before the server answers, so the new check mark shows while the
        // request runs.
        warningType = type;
        showWarningType();
        showDialog();
        setSecurityWarning.startSetSecurityWarning(userId, security.getSecurityId(), warningType, null, null, null);
    }

    @Override
    protected void onDestroy() {
        stopRequest(setSecurityWarning);
        super.onDestroy();
    }
}
