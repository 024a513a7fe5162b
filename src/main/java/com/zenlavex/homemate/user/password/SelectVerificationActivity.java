/*
 * Lets the user choose whether email or phone receives a verification code before setting a new
 * password. onCreate looks up the account by userName, shows only the contacts that are set, and
 * remembers the cached password. A tap shows a progress dialog and sends the code through one of
 * two inner request subclasses. On success they open the matching identify screen under
 * REQUEST_EMAIL_IDENTIFY, whose OK result leads to PasswordForgotSetActivity under
 * REQUEST_PASSWORD_SET. Cancelling the dialog or destroying the activity stops both requests.
 */
package com.zenlavex.homemate.user.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.accountSafe.ForceModifyPasswordDialogActivity;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.CodeRequest;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.model.SmsCodeRequest;
import com.zenlavex.homemate.user.UserEmailIdentifyActivity;
import com.zenlavex.homemate.user.UserPhoneIdentifyActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.smarthome.mumbiplug.R;

/**
 * 安全身份验证
 */
public class SelectVerificationActivity extends BaseActivity implements ProgressDialogFragment.OnCancelClickListener {

    /**
     * Returned to the caller when the password-set screen comes back without RESULT_OK.
     */
    private static final int RESULT_VERIFY_FAILED = 1000;
    /**
     * Shared by the email and the phone identify screens, so both lead to the same next step.
     */
    private static final int REQUEST_EMAIL_IDENTIFY = 1;
    private static final int REQUEST_PASSWORD_SET = 2;
    private CustomItemView emailItem;
    private CustomItemView phoneItem;
    private String email;
    private String phone;
    /**
     * Captured at creation and compared after the reset to tell whether the password really
     * changed.
     */
    private String initialPassword;
    private SmsCodeHandler smsRequest;
    private EmailCodeHandler emailRequest;
    /**
     * Set at click time to the address the code went to, then forwarded to the password-set
     * screen.
     */
    private String contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_verification);
        emailItem = (CustomItemView) findViewById(R.id.item_email);
        phoneItem = (CustomItemView) findViewById(R.id.item_phone);
        // With no account, neither item gets a click listener, so no code request can start.
        Account account = AccountDao.getInstance().selAccountdByUserName(userName);
        if (account != null) {
            email = account.getEmail();
            phone = account.getPhone();
            if (TextUtils.isEmpty(email)) {
                emailItem.setVisibility(View.GONE);
            } else {
                emailItem.setVisibility(View.VISIBLE);
                emailItem.setOnClickListener(this);
            }
            if (TextUtils.isEmpty(phone)) {
                // The email item draws its bottom line only when a phone item follows it.
                emailItem.setBottomLine(false);
                phoneItem.setVisibility(View.GONE);
            } else {
                emailItem.setBottomLine(true);
                phoneItem.setVisibility(View.VISIBLE);
                phoneItem.setOnClickListener(this);
            }
        }
        initialPassword = UserCache.getPassword(getApplicationContext(), userName);
        smsRequest = new SmsCodeHandler(mAppContext);
        emailRequest = new EmailCodeHandler(mAppContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppLogger.getVerboseLogger().info("Click " + v);
        // The handlers dismiss this dialog when their result arrives; the dialog's cancel button
        // leads to onCancelClick.
        showDialog(this, getString(R.string.user_identify_getting_code));
        if (v == emailItem) {
            contact = email;
            // Type 1 is sent with the request and also passed on as the type extra to the identify
            // screen.
            emailRequest.getEmailCode(email, 1);
        } else if (v == phoneItem) {
            contact = phone;
            smsRequest.getSmsCode(phone, 1);
        }
    }

    @Override
    public void onCancelClick(View view) {
        // Both are stopped because the dialog does not record which request started it.
        RequestManager.stopRequests(emailRequest,smsRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EMAIL_IDENTIFY) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, PasswordForgotSetActivity.class);
                intent.putExtra("user_contact", contact);
                startActivityForResult(intent, REQUEST_PASSWORD_SET);
            }
        } else if (requestCode == REQUEST_PASSWORD_SET) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                // The forced-modify dialog is closed only when this screen was opened from it,
                // that dialog is still running, and the password changed. Example: initial "a" and
                // cached "b" afterwards closes it; cached still "a" keeps it open. An empty
                // initial password always closes it.
                if (StringUtil.isEqual(ForceModifyPasswordDialogActivity.class.getName(), mActivitySource)) {
                    if (ActivityManager.getInstance().isActivityRunning(ForceModifyPasswordDialogActivity.class.getName())) {
                        String newPassword = UserCache.getPassword(getApplicationContext(), userName);
                        if (TextUtils.isEmpty(initialPassword) || !StringUtil.isEqual(initialPassword, newPassword)) {
                            //密码已修改，关闭强制修改密码页面
                            ActivityManager.getInstance().finishActivity(ForceModifyPasswordDialogActivity.class.getName());
                        }
                    }
                }
                // Finishes only after a successful reset. Otherwise the activity stays open with
                // RESULT_VERIFY_FAILED set.
                finish();
            } else {
                setResult(RESULT_VERIFY_FAILED);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending code requests so their handlers cannot start screens from a destroyed
        // activity.
        RequestManager.stopRequests(emailRequest,smsRequest);
    }

    private class SmsCodeHandler extends SmsCodeRequest {

        public SmsCodeHandler(Context context) {
            super(context);
        }

        @Override
        public void handleSmsCodeResult(int result) {
            SelectVerificationActivity.this.dismissDialog();
            AppLogger.getDebugLogger().info("onGetSmsCodeResult()-result:" + result);
            if (result == ErrorCode.SUCCESS) {
                Intent intent = new Intent(SelectVerificationActivity.this, UserPhoneIdentifyActivity.class);
                intent.putExtra("user_contact", phone);
                intent.putExtra("get_sms_type", 1);
                startActivityForResult(intent, REQUEST_EMAIL_IDENTIFY);
            } else if (result == ErrorCode.FAIL) {
                ToastUtil.showToast(getString(R.string.user_identify_send_fail));
            } else if (result == ErrorCode.USER_NOT_EXIST_ERROR) {
                ToastUtil.showToast(getString(R.string.user_identify_not_exist));
            } else {
                ToastUtil.showErrorCode(result);
            }
        }

        @Override
        public void stopRequest() {
            super.stopRequest();
        }
    }

    private class EmailCodeHandler extends CodeRequest {

        public EmailCodeHandler(Context context) {
            super(context);
        }

        @Override
        public void handleEmailCodeResult(int result) {
            SelectVerificationActivity.this.dismissDialog();
            AppLogger.getDebugLogger().info("onGetEmailCodeResult()-result:" + result);
            if (result == ErrorCode.SUCCESS) {
                Intent intent = new Intent(SelectVerificationActivity.this, UserEmailIdentifyActivity.class);
                intent.putExtra("user_contact", email);
                intent.putExtra("get_email_type", 1);
                startActivityForResult(intent, REQUEST_EMAIL_IDENTIFY);
            } else if (result == ErrorCode.FAIL) {
                ToastUtil.showToast(getString(R.string.user_identify_send_fail));
            } else if (result == ErrorCode.USER_NOT_EXIST_ERROR) {
                ToastUtil.showToast(getString(R.string.user_identify_not_exist));
            } else if (result == 10341){
                ToastUtil.showToast(getString(R.string.TIMEOUT));
            }else {
                ToastUtil.showErrorCode(result);
            }
        }

        @Override
        public void stopRequest() {
            super.stopRequest();
        }
    }
}
