/*
 * Changes the password of the logged-in userName, with the old password in the first field and the
 * new password and its confirmation in the second and third. The new pair is set up and validated
 * by the static helpers of RegisterPasswordSetActivity. Old and new passwords are sent as MD5
 * hashes through ModifyPassword. On success the screen returns RESULT_OK. When mActivitySource
 * shows it was opened from ForceModifyPasswordDialogActivity, that activity is closed as well.
 */
package com.zenlavex.homemate.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.accountSafe.ForceModifyPasswordDialogActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ModifyPassword;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 修改密码：输入当前密码和两次新密码。从强制修改密码页面打开时，修改成功后关闭该页面。
 */
public class UserPasswordChangeActivity extends BaseActivity {
    private EditText oldPasswordEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private ModifyPassword modifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);
        oldPasswordEdit = (EditText) findViewById(R.id.et_input_first);
        oldPasswordEdit.setHint(R.string.user_password_old_hint);
        oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit = (EditText) findViewById(R.id.et_input_second);
        confirmEdit = (EditText) findViewById(R.id.et_input_third);
        RegisterPasswordSetActivity.initPasswordEdits(passwordEdit, confirmEdit);
        // initPasswordEdits shows only the confirm field, so the second field is made visible
        // here.
        passwordEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_input_confirm).setOnClickListener(this);
        modifyPassword = new ModifyPassword(mAppContext) {
            @Override
            public void onModifyPasswordResult(long serial, int result) {
                dismissDialog();
                if (result == ErrorCode.SUCCESS) {
                    ToastUtil.showToast(R.string.user_password_changed);
                    // mActivitySource holds the opener's class name; comparing names closes the
                    // forced-change screen only when that screen opened this one.
                    if (ForceModifyPasswordDialogActivity.class.getName().equals(mActivitySource)) {
                        ActivityManager.getInstance().finishActivity(ForceModifyPasswordDialogActivity.class.getName());
                    }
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
            String oldPassword = oldPasswordEdit.getText().toString();
            // The old password is checked only for emptiness here; whether it is correct is
            // decided by the server request.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.showToast(R.string.user_password_old_hint);
                return;
            }
            // null means checkNewPassword has already shown the reason as a toast.
            String password = RegisterPasswordSetActivity.checkNewPassword(passwordEdit, confirmEdit);
            if (password != null) {
                showDialogNow();
                modifyPassword.startModifyPassword(userName, MD5.encryptMD5(oldPassword), MD5.encryptMD5(password));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending modify request before teardown.
        stopRequest(modifyPassword);
        super.onDestroy();
    }
}
