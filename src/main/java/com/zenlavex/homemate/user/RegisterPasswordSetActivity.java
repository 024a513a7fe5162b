/*
 * Final registration step: takes a verified contact from the user_contact extra, asks for a
 * password twice and registers through Register with the MD5 of the password. The contact goes
 * into the email slot when StringUtil.isEmail accepts it, and into the phone slot otherwise. On
 * success the login screen opens with the contact prefilled and this screen finishes. The static
 * helpers initPasswordEdits and checkNewPassword are also used by UserPasswordChangeActivity to
 * set up and validate a new-password pair.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 注册的最后一步：设置密码并注册（Intent参数user_contact为已验证的邮箱或手机号），
 * 成功后进入登录页面并填好账号。
 */
public class RegisterPasswordSetActivity extends BaseActivity {
    /**
     * Minimum length in Java chars, enforced in checkNewPassword.
     */
    static final int MIN_PASSWORD_LENGTH = 6;

    private String contact;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Register register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);
        // The contact is shown as the tip text and reused in the register call and in the login
        // prefill.
        contact = getIntent().getStringExtra("user_contact");
        ((TextView) findViewById(R.id.tv_input_tip)).setText(contact);
        passwordEdit = (EditText) findViewById(R.id.et_input_first);
        confirmEdit = (EditText) findViewById(R.id.et_input_second);
        initPasswordEdits(passwordEdit, confirmEdit);
        findViewById(R.id.btn_input_confirm).setOnClickListener(this);
        register = new Register(mAppContext) {
            @Override
            public void onRegisterResult(int errorCode) {
                dismissDialog();
                if (errorCode == ErrorCode.SUCCESS) {
                    ToastUtil.showToast(R.string.user_register_success);
                    Intent intent = new Intent(RegisterPasswordSetActivity.this, LoginActivity.class);
                    // LoginActivity only logs this entry value; the account extra is what fills
                    // its account box.
                    intent.putExtra("login_entry", "RegisterEmailActivity");
                    intent.putExtra("account", contact);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.toastError(errorCode);
                }
            }
        };
    }

    /**
     * Both fields become masked text inputs. Only the confirm field's visibility is set here, so a
     * caller that uses a hidden field as the password box must show that field itself.
     */
    public static void initPasswordEdits(EditText passwordEdit, EditText confirmEdit) {
        passwordEdit.setHint(R.string.user_password_new_hint);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmEdit.setHint(R.string.user_password_confirm_hint);
        confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmEdit.setVisibility(View.VISIBLE);
    }

    /**
     * @return 两次输入相同且不少于6位时返回密码，否则提示并返回null
     */
    public static String checkNewPassword(EditText passwordEdit, EditText confirmEdit) {
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        // Length is checked before equality. For example, "abc12" typed twice fails as too short,
        // "abc123" with "abc124" fails as not the same, and "abc123" typed twice returns "abc123".
        // The plain text is returned, and hashing is left to the caller.
        if (TextUtils.isEmpty(password) || password.length() < MIN_PASSWORD_LENGTH) {
            ToastUtil.showToast(R.string.user_password_too_short);
            return null;
        }
        if (!password.equals(confirm)) {
            ToastUtil.showToast(R.string.user_password_not_same);
            return null;
        }
        return password;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_input_confirm) {
            String password = checkNewPassword(passwordEdit, confirmEdit);
            if (password != null) {
                showDialogNow();
                // For example, an email contact registers as (null, email, hash) and a phone
                // number as (phone, null, hash).
                if (StringUtil.isEmail(contact)) {
                    register.startRegister(null, contact, MD5.encryptMD5(password));
                } else {
                    register.startRegister(contact, null, MD5.encryptMD5(password));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending register request before teardown.
        stopRequest(register);
        super.onDestroy();
    }
}
