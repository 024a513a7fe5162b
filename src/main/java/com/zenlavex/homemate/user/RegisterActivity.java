/*
 * Starts phone registration. The number is validated, a registration SMS code is requested, and
 * UserPhoneIdentifyActivity is opened for result so the user can enter it. When that screen
 * returns RESULT_OK, the number is passed to RegisterPasswordSetActivity and this screen finishes,
 * so back from the password step skips the phone step. The number is kept in the phone field
 * between the click and both callbacks.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.GetSmsCode;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 手机号注册：获取短信验证码，验证通过后设置密码（RegisterPasswordSetActivity）
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise a result from the verification
     * screen.
     */
    private static final int REQUEST_CODE_PHONE_IDENTIFY = 1;
    /**
     * 短信验证码类型：注册
     */
    private static final int SMS_TYPE_REGISTER = 0;

    private EditText phoneEdit;
    /**
     * Set only after StringUtil.isPhone accepts the input, so both callbacks use the validated
     * number.
     */
    private String phone;
    private GetSmsCode getSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);
        phoneEdit = (EditText) findViewById(R.id.et_input_first);
        phoneEdit.setHint(R.string.user_phone_hint);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        findViewById(R.id.btn_input_confirm).setOnClickListener(this);
        getSmsCode = new GetSmsCode(mAppContext) {
            @Override
            public void onGetSmsCodeResult(int errorCode) {
                // The progress dialog shown on click is dismissed whatever the result.
                dismissDialog();
                if (errorCode == ErrorCode.SUCCESS) {
                    Intent intent = new Intent(RegisterActivity.this, UserPhoneIdentifyActivity.class);
                    intent.putExtra("user_contact", phone);
                    intent.putExtra("get_sms_type", SMS_TYPE_REGISTER);
                    startActivityForResult(intent, REQUEST_CODE_PHONE_IDENTIFY);
                } else {
                    ToastUtil.toastError(errorCode);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_input_confirm) {
            String input = phoneEdit.getText().toString().trim();
            if (!StringUtil.isPhone(input)) {
                ToastUtil.showToast(R.string.user_phone_hint);
                return;
            }
            phone = input;
            showDialogNow();
            getSmsCode.startGetSmsCode(phone, SMS_TYPE_REGISTER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or back from verification gives a different result code and leaves the user on
        // this screen to try again.
        if (requestCode == REQUEST_CODE_PHONE_IDENTIFY && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, RegisterPasswordSetActivity.class);
            intent.putExtra("user_contact", phone);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending SMS request before the screen is torn down.
        stopRequest(getSmsCode);
        super.onDestroy();
    }
}
