/*
 * Signs in with an account and password through the shared Login model, then routes to the main
 * screen or to family joining. The account box is prefilled from the intent or from the last
 * cached login name. When the intent carries an entry Account with a name and a stored password,
 * login starts at once without user input. startLogin blocks parallel attempts with isLogining,
 * shows a cancelable progress dialog and registers this screen as login listener; onLoginFinish or
 * onCancelClick unregisters it and clears the flag. On success every other activity is popped
 * before this one finishes.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.hmapi.HomeMateEntryActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.family.join.FamilyJoinActivity;
import com.zenlavex.homemate.user.password.SelectVerificationActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;

/**
 * 登录页面：账号（手机号或邮箱）和密码登录服务器，成功后进入首页（没有家庭时进入加入家庭页面）。
 * <p>
 * Intent参数：account 预填的账号；launch 是否从启动页进入（此时返回键退出应用）；
 * login_entry 从哪个页面进入；toMainSource 来源页面；
 * {@link HomeMateEntryActivity#ACCOUNT} 第三方入口带来的账号（直接登录），
 * {@link HomeMateEntryActivity#FAMILYID} 指定登录的家庭。
 */
public class LoginActivity extends BaseActivity implements OnLoginListener, ProgressDialogFragment.OnCancelClickListener {
    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;

    /**
     * 从启动页进入
     */
    private boolean isFromLaunch;
    /**
     * 指定登录的家庭，为空时由服务器登录流程选择
     */
    private String loginFamilyId;
    private Login login;
    /**
     * True from startLogin until onLoginFinish or a cancel; it stops a double tap, or a button
     * press during the entry-account auto login, from starting a second login.
     */
    private boolean isLogining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login = Login.getInstance(mAppContext);
        Intent intent = getIntent();
        isFromLaunch = intent.getBooleanExtra("launch", false);
        loginFamilyId = intent.getStringExtra(HomeMateEntryActivity.FAMILYID);
        // login_entry and toMainSource are only logged here and do not change the flow.
        MyLogger.kLog().d("login_entry:" + intent.getStringExtra("login_entry") + ",toMainSource:" + intent.getStringExtra("toMainSource"));
        initViews();

        String account = intent.getStringExtra("account");
        // The explicit account extra wins over the cached last login name; if both are empty the
        // box stays blank.
        if (TextUtils.isEmpty(account)) {
            account = UserCache.getLastLoginUserName(mAppContext);
        }
        if (!TextUtils.isEmpty(account)) {
            userNameEdit.setText(account);
        }

        Account entryAccount = (Account) intent.getSerializableExtra(HomeMateEntryActivity.ACCOUNT);
        if (entryAccount != null) {
            // 第三方入口已绑定账号，直接用保存的密码登录
            String entryUserName = !TextUtils.isEmpty(entryAccount.getPhone()) ? entryAccount.getPhone() : entryAccount.getEmail();
            // Phone is preferred over email, e.g. an account with an empty phone and a set email
            // logs in with the email; auto login is skipped if the chosen name or the password is
            // empty.
            if (!TextUtils.isEmpty(entryUserName) && !TextUtils.isEmpty(entryAccount.getPassword())) {
                userNameEdit.setText(entryUserName);
                // A family id from the intent takes precedence over the one stored in the entry
                // account.
                if (TextUtils.isEmpty(loginFamilyId)) {
                    loginFamilyId = entryAccount.getFamilyId();
                }
                // The stored password goes to startLogin unchanged, so it has to be in the same
                // MD5 form that the button path produces with MD5.encryptMD5.
                startLogin(entryUserName, entryAccount.getPassword());
            }
        }
    }

    private void initViews() {
        userNameEdit = (EditText) findViewById(R.id.et_login_user_name);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerText = (TextView) findViewById(R.id.tv_login_register);
        forgetPasswordText = (TextView) findViewById(R.id.tv_login_forget_password);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Only the account is trimmed; the password is hashed exactly as typed, spaces
            // included.
            String userName = userNameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                ToastUtil.showToast(R.string.login_input_empty);
                return;
            }
            startLogin(userName, MD5.encryptMD5(password));
        } else if (id == R.id.tv_login_register) {
            startActivity(new Intent(this, RegisterEmailVerficationfActivity.class));
        } else if (id == R.id.tv_login_forget_password) {
            Intent intent = new Intent(this, SelectVerificationActivity.class);
            intent.putExtra("activity_from", getClass().getName());
            startActivity(intent);
        }
    }

    /**
     * @param userName    账号
     * @param md5Password md5后的密码
     */
    private void startLogin(String userName, String md5Password) {
        if (isLogining) {
            MyLogger.kLog().w("Logining,do nothing.");
            return;
        }
        isLogining = true;
        showDialogNow(this, getString(R.string.login_logining));
        // loginFamilyId may be null, which leaves the choice of family to the login flow.
        LoginParam loginParam = LoginParam.getLoginServerParam(userName, md5Password, loginFamilyId);
        loginParam.isFromLoginView = true;
        loginParam.needSaveLastLoginUserName = true;
        // The listener is added right before login and removed in onLoginFinish, onCancelClick and
        // onDestroy.
        login.addOnLoginListener(this);
        login.login(loginParam);
    }

    @Override
    public void onLoginFinish(int result) {
        MyLogger.kLog().i("result:" + result);
        // The listener is removed and the flag cleared before the finishing check, so a closed
        // screen neither stays registered nor stays locked against a new login.
        login.removeOnLoginListener(this);
        isLogining = false;
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (result == ErrorCode.SUCCESS) {
            enterMain();
        } else {
            // toastError turns the result code into the message shown.
            ToastUtil.toastError(result);
        }
    }

    /**
     * 登录成功：没有家庭时进入加入家庭页面，否则进入首页
     */
    private void enterMain() {
        Intent intent;
        // Decided from the family data held locally after the login succeeded.
        if (FamilyManager.checkFamilyListIsEmpty(mAppContext)) {
            intent = new Intent(this, FamilyJoinActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("toMainSource", LoginActivity.class.getSimpleName());
        }
        startActivity(intent);
        // Other activities are popped before this one finishes, so back from the new screen does
        // not lead to the login or to older screens.
        ActivityManager.getInstance().popOtherActivity(this);
        finish();
    }

    /**
     * 取消等待框即取消登录
     */
    @Override
    public void onCancelClick(View view) {
        // Acts only while a login is running; the listener is removed before cancelling, so a late
        // result cannot reach onLoginFinish.
        if (isLogining) {
            login.removeOnLoginListener(this);
            login.cancelLogin();
            isLogining = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromLaunch) {
            // 启动页已关闭，返回即退出应用
            ActivityManager.getInstance().finishAllActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers a screen that closes while a login is still in progress.
        login.removeOnLoginListener(this);
        super.onDestroy();
    }
}
