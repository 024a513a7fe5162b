/*
 * Checks the email code the user types through CheckEmailCode and finishes with RESULT_OK on
 * success, which the opener reads in onActivityResult. A resend action asks GetEmailCode for a new
 * code of the type given by get_email_type. Both requests share one progress dialog that each
 * callback dismisses, and both are stopped in onDestroy.
 */
package com.zenlavex.homemate.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.CheckEmailCode;
import com.zenlavex.homemate.model.GetEmailCode;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 输入邮箱验证码。Intent参数：user_contact 邮箱，get_email_type 验证码类型（0 注册，1 找回密码）。
 * 验证成功后以RESULT_OK返回。
 */
public class UserEmailIdentifyActivity extends BaseActivity {
    private String email;
    private int emailType;
    private EditText codeEdit;
    private CheckEmailCode checkEmailCode;
    private GetEmailCode getEmailCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);
        email = getIntent().getStringExtra("user_contact");
        // Defaults to 0 when the extra is missing; it is used only when resending.
        emailType = getIntent().getIntExtra("get_email_type", 0);
        ((TextView) findViewById(R.id.tv_input_tip)).setText(getString(R.string.user_code_sent_to, email));
        codeEdit = (EditText) findViewById(R.id.et_input_first);
        codeEdit.setHint(R.string.user_code_hint);
        TextView resendText = (TextView) findViewById(R.id.tv_input_action);
        resendText.setText(R.string.user_code_resend);
        resendText.setVisibility(View.VISIBLE);
        resendText.setOnClickListener(this);
        findViewById(R.id.btn_input_confirm).setOnClickListener(this);
        checkEmailCode = new CheckEmailCode(mAppContext) {
            @Override
            public void onCheckEmailCodeResult(int result, String email) {
                // On failure the screen stays open with the typed code, so the user can correct it
                // and confirm again.
                dismissDialog();
                if (result == ErrorCode.SUCCESS) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.toastError(result);
                }
            }
        };
        getEmailCode = new GetEmailCode(mAppContext) {
            @Override
            public void onGetEmailCodeResult(int errorCode) {
                dismissDialog();
                // Every resend result, success included, goes through toastError for its message.
                ToastUtil.toastError(errorCode);
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_input_confirm) {
            // Trimmed and only checked for emptiness here; whether the code is right is decided by
            // the check request.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(R.string.user_code_hint);
                return;
            }
            showDialogNow();
            checkEmailCode.startCheckEmailCode(email, code);
        } else if (v.getId() == R.id.tv_input_action) {
            showDialogNow();
            getEmailCode.startGetEmailCode(email, emailType);
        }
    }

    @Override
    protected void onDestroy() {
        // Both requests are stopped, since either may still be pending when the screen closes.
        stopRequest(checkEmailCode, getEmailCode);
        super.onDestroy();
    }
}
