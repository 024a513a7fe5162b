/*
 * Takes a new password entered twice and sends its MD5 hash through ResetPassword. The contact
 * string from the intent is shown as the tip, and checking the two fields is left to
 * RegisterPasswordSetActivity helpers. A progress dialog covers the request until the result
 * callback closes it; success finishes with RESULT_OK, and any other result shows an error toast.
 */
package com.zenlavex.homemate.user.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ResetPassword;
import com.zenlavex.homemate.user.RegisterPasswordSetActivity;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 找回密码：验证码验证通过后设置新密码（Intent参数user_contact为验证用的邮箱或手机号），成功后以RESULT_OK返回
 */
public class PasswordForgotSetActivity extends BaseActivity {
    private EditText passwordEdit;
    private EditText confirmEdit;
    private ResetPassword resetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);
        ((TextView) findViewById(R.id.tv_input_tip)).setText(getIntent().getStringExtra("user_contact"));
        passwordEdit = (EditText) findViewById(R.id.et_input_first);
        confirmEdit = (EditText) findViewById(R.id.et_input_second);
        RegisterPasswordSetActivity.initPasswordEdits(passwordEdit, confirmEdit);
        findViewById(R.id.btn_input_confirm).setOnClickListener(this);
        // Created once and reused for every confirm tap; the anonymous subclass receives the
        // result.
        resetPassword = new ResetPassword(mAppContext) {
            @Override
            public void onResetPasswordResult(long serial, int result) {
                dismissDialog();
                if (result == ErrorCode.SUCCESS) {
                    ToastUtil.showToast(R.string.user_password_changed);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.toastError(result);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_input_confirm) {
            // null means the inputs failed the checks, and no request is sent.
            String password = RegisterPasswordSetActivity.checkNewPassword(passwordEdit, confirmEdit);
            if (password != null) {
                showDialogNow();
                // The hash, not the typed text, is handed to the request.
                resetPassword.startResetPassword(MD5.encryptMD5(password));
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopRequest(resetPassword);
        super.onDestroy();
    }
}
