/*
 * Checks the SMS code the user types through CheckSmsCode and finishes with RESULT_OK on success;
 * RegisterActivity reacts to that result in onActivityResult. A resend action asks GetSmsCode for
 * a new code of the type given by get_sms_type. Both requests share one progress dialog that each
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
import com.zenlavex.homemate.model.CheckSmsCode;
import com.zenlavex.homemate.model.GetSmsCode;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 输入短信验证码。Intent参数：user_contact 手机号，get_sms_type 验证码类型（0 注册，1 找回密码）。
 * 验证成功后以RESULT_OK返回。
 */
public class UserPhoneIdentifyActivity extends BaseActivity {
    private String phone;
    private int smsType;
    private EditText codeEdit;
    private CheckSmsCode checkSmsCode;
    private GetSmsCode getSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);
        phone = getIntent().getStringExtra("user_contact");
        // Defaults to 0 when the extra is missing; it is used only when resending.
        smsType = getIntent().getIntExtra("get_sms_type", 0);
        ((TextView) findViewById(R.id.tv_input_tip)).setText(getString(R.string.user_code_sent_to, phone));
        codeEdit = (EditText) findViewById(R.id.et_input_first);
        codeEdit.setHint(R.string.user_code_hint);
        TextView resendText = (TextView) findViewById(R.id.tv_input_action);
        resendText.setText(R.string.user_code_resend);
        resendText.setVisibility(View.VISIBLE);
        resendText.setOnClickListener(this);
        findViewById(R.id.btn_input_confirm).setOnClickListener(this);
        checkSmsCode = new CheckSmsCode(mAppContext) {
            @Override
            public void onCheckSmsCodeResult(int result, String phoneNumber) {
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
        getSmsCode = new GetSmsCode(mAppContext) {
            @Override
            public void onGetSmsCodeResult(int errorCode) {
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
            checkSmsCode.startCheckSmsCode(phone, code);
        } else if (v.getId() == R.id.tv_input_action) {
            showDialogNow();
            getSmsCode.startGetSmsCode(phone, smsType);
        }
    }

    @Override
    protected void onDestroy() {
        // Both requests are stopped, since either may still be pending when the screen closes.
        stopRequest(checkSmsCode, getSmsCode);
        super.onDestroy();
    }
}
