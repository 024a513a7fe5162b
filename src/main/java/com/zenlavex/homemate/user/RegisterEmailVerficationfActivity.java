/*
 * Collects an email address for registration, gates it on the input field's own validity rules and
 * a license-agreement toggle, then asks for a verification code. The Next button is enabled only
 * while the agreed flag is set and the field reports itself valid; toggleAgreement, onRightful and
 * onUnlawful each keep that rule. Clicking Next captures the email and starts the code request,
 * whose result returns through CodeRequestHandler.onRequestResult. On success the email identify
 * screen opens, and an OK result from it leads to password setup with the same email. An
 * already-registered result shows a tip that links to login.
 */
package com.zenlavex.homemate.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.CodeRequest;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.smarthome.mumbiplug.R;
import com.tencent.stat.StatService;

/**
 * 邮箱注册（输入注册邮箱）
 */
public class RegisterEmailVerficationfActivity extends BaseActivity implements View.OnClickListener, EditTextWithCompound.OnInputListener, ProgressDialogFragment.OnCancelClickListener {
    /**
     * Its onRightful, onUnlawful and onClearText callbacks land in this activity, which drives the
     * Next button and the tip from them.
     */
    private EditTextWithCompound emailEdit;

    /**
     * 邮箱已存在提醒
     */
    private TextView emailTipView;

    private Button nextButton;

    private Button phoneRegisterButton;

    private TextView licenseText;

    private ImageView licenseChoiceView;

    /**
     * Null until Next is clicked with the network available. It is then reused for the identify
     * screen, password setup and the login extras.
     */
    private String email;

    /**
     * Used for both the RegisterActivity and UserEmailIdentifyActivity launches, so
     * onActivityResult treats an OK result from either the same way.
     */
    private static final int REQUEST_CODE_REGISTER = 0;

    private static final int REQUEST_CODE_EMAIL_IDENTIFY = 1;


    /**
     * Created in initViews and released in onDestroy. onCancelClick from the progress dialog stops
     * whatever request it has running.
     */
    private CodeRequestHandler verifyRequestHandler;

    /**
     * Starts false, so Next stays disabled even for a valid email until the user taps the choice
     * icon or the lead-in text of the license sentence.
     */
    private boolean agreed = false;

    /**
     * Each buildExistLinkSpan call replaces it with the newest span text.
     */
    private SpannableString linkSpannable = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email_verfication);
        initViews();
    }

    private void initViews() {
        licenseText = (TextView) findViewById(R.id.tv_agree_lincese);
        emailEdit = (EditTextWithCompound) findViewById(R.id.userEmailEditText);
        emailEdit.setType(2);
        emailEdit.setOnInputListener(this);
        emailEdit.setNeedRestrict(false);
        emailEdit.setBackgroundTransparent();
        // The hint comes from the common_enter template filled with the user_email label.
        emailEdit.setHint(String.format(getString(R.string.common_enter), getString(R.string.user_email)));
        emailTipView = (TextView) findViewById(R.id.userEmailTipTextView);

        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        phoneRegisterButton = (Button) findViewById(R.id.phoneRegisterButton);
        phoneRegisterButton.setOnClickListener(this);
        // Visibility is set only once app settings are loaded; otherwise the button keeps its
        // layout default.
        if(ViHomeProApp.sAppSetting != null) {
            if (AppSettingUtil.getSmsRegisterEnable() == 1) {
                phoneRegisterButton.setVisibility(View.VISIBLE);
            } else {
                phoneRegisterButton.setVisibility(View.GONE);
            }
        }

        verifyRequestHandler = new CodeRequestHandler(mAppContext);
        licenseChoiceView = (ImageView) findViewById(R.id.iv_lincese_choice);
        licenseChoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });

        updateLicenseText();
    }

    private void updateLicenseText() {
        licenseText.setText(buildLicenseSpannable(buildLicenseString()));
        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        licenseText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String buildLicenseString() {
        // The short template takes two arguments. The full one takes four, adding a connector
        // string and the privacy title.
        if (!LicenseLinkOpener.hasPrivacyPolicy(mAppContext)) {
            return String.format(getResources().getString(R.string.user_lincense_simple), getString(R.string.login_agress), getString(
                R.string.localizable_userlicense));
        } else {
            return String.format(getResources().getString(R.string.user_lincense), getString(R.string.login_agress), getString(
                R.string.localizable_userlicense), getString(R.string.device_set_remote_bind_suiyitie_tips2), getString(R.string.Localizable_Privacy));
        }
    }

    private void toggleAgreement() {
        // Turning it on enables Next only if the email is already valid. Turning it off always
        // disables Next. The icon follows the new state.
        agreed = !agreed;
        if (agreed) {
            Drawable agreedIcon = ThemeManager.getInstance().getDrawable(mContext, R.drawable.icon_device_choiced_small);
            licenseChoiceView.setImageDrawable(agreedIcon);
            if (emailEdit.isRightful()) {
                nextButton.setEnabled(true);
            }
        } else {
            nextButton.setEnabled(false);
            licenseChoiceView.setImageResource(R.drawable.icon_circle_white_small);
        }
    }

    //生成协议链接文字
    private SpannableString buildLicenseSpannable(String license) {
        String protocol = getString(R.string.localizable_userlicense);
        String policy = getString(R.string.Localizable_Privacy);
        // Spans are placed by searching for the titles inside the formatted sentence. If a title
        // is absent, as the privacy title is with the short template, its start is -1 and setSpan
        // throws. The catch logs it, and any spans set before that point stay in place.
        int protocolStart = license.indexOf(protocol);
        int protocolEnd = protocolStart + protocol.length();

        int policyStart = license.indexOf(policy);
        int policyEnd = policyStart + policy.length();
        SpannableString string = new SpannableString(license);

        try {
            // 为协议取消下划线、改变颜色，并增加点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    toggleAgreement();
                    updateLicenseText();
                }

                @Override public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // The text before the user license title acts as the agreement toggle, so tapping the
            // lead-in words checks or unchecks the box just like the icon does. The sentence is
            // then rebuilt and reassigned.
            string.setSpan(clickableSpan, 0, protocolStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 0, protocolStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan spanProtocol = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openUserLicense(RegisterEmailVerficationfActivity.this);
                }

                @Override public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // The license title opens the user license. Each of these spans turns off underlining
            // in updateDrawState.
            string.setSpan(spanProtocol, protocolStart, protocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan spanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LicenseLinkOpener.openPrivacyPolicy(RegisterEmailVerficationfActivity.this);
                }

                @Override public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            string.setSpan(spanPrivacy, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            AppLogger.getDefault().logException(e);
        }
        try {
            // When fontColor is non-empty, it is parsed as the link color; otherwise R.color.green
            // is used. Both titles get the same color.
            if(!TextUtils.isEmpty(fontColor)) {
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), protocolStart, protocolEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), policyStart, policyEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), protocolStart, protocolEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), policyStart, policyEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            AppLogger.getDefault().logException(e);
        } catch (Resources.NotFoundException e) {
            AppLogger.getDefault().logException(e);
        }
        return string;
    }

    /**
     * 点击已注册
     */
    private SpannableString buildExistLinkSpan(final String text, int start, int end) {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_Register_Email_Agreement), null);
                // The target depends on the text passed in: the exact register_exist string opens
                // login, and any other text opens the user license.
                if (getString(R.string.register_exist).equals(text)) {
                    openLogin();
                } else {
                    LicenseLinkOpener.openUserLicense(RegisterEmailVerficationfActivity.this);
                }
            }
        };
        // Underline, click handler and color each sit in their own try, so one that fails does not
        // stop the others from being set.
        linkSpannable = new SpannableString(text);
        try {
            linkSpannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getDefault().logException(e);
        }
        try {
            linkSpannable.setSpan(new LinkClickListenerSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getDefault().logException(e);
        }
        try {
            if(!TextUtils.isEmpty(fontColor)) {
                linkSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                linkSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            AppLogger.getDefault().logException(e);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppLogger.getDefault().logException(e);
        }
        return linkSpannable;
    }

    /**
     * 打开登录页面
     */
    private void openLogin() {
        // The entry tag and the email captured at request time are passed to login, and this
        // screen then finishes.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_entry", "RegisterEmailActivity");
        intent.putExtra("account", email);
        startActivity(intent);
        finish();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_Register_Phome_Next), null);
                // 判断网络是否可以用
                if (NetworkUtil.isNetworkAvailable(mAppContext)) {
                    // This activity implements OnCancelClickListener and is handed to showDialog.
                    // onRequestResult dismisses the dialog whatever the result code.
                    showDialog(this, getString(R.string.user_identify_getting_code));
                    // The email is captured here, at request time, so later edits to the field do
                    // not change what the following screens receive.
                    email = emailEdit.getText().toString();
                    verifyRequestHandler.request(email, 0);
                } else {
                    // 当前网络不可用
                    ToastUtil.showToast(R.string.net_not_connect);
                }
                break;
            case R.id.phoneRegisterButton:
                // Leaves for phone registration and finishes this screen.
                openRegister();
                finish();
                break;
        }
    }

    /**
     * 打开注册页面
     */
    private void openRegister() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REGISTER);
    }

    /**
     * Enables Next only when the agreement is also checked. It hides the already-registered tip
     * because the input has changed.
     */
    @Override public void onRightful(EditTextWithCompound editTextWithCompound) {
        if (agreed) {
            nextButton.setFocusable(true);
            nextButton.setEnabled(true);
        }
        showEmailExistTip(false);
    }

    /**
     * Invalid input disables Next regardless of the agreement state.
     */
    @Override public void onUnlawful(EditTextWithCompound editTextWithCompound) {
        nextButton.setEnabled(false);
        showEmailExistTip(false);
        emailEdit.setUnlawful();
    }

    @Override public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_Register_Email_Back), null);
        super.onBackPressed();
    }

    @Override public void onClearText(EditTextWithCompound editTextWithCompound) {
        showEmailExistTip(false);
    }

    @Override public void onCancelClick(View view) {
        verifyRequestHandler.stopRequest();
    }

    /**
     * Binds CodeRequest results to this activity; stopRequest only delegates to the base class.
     */
    private class CodeRequestHandler extends CodeRequest {
        public CodeRequestHandler(Context context) {
            super(context);
        }

        @Override public void stopRequest() {
            super.stopRequest();
        }

        @Override public void onRequestResult(final int errorCode) {
            AppLogger.getDefault().debug((Object) ("result:" + errorCode + ",thread:" + Thread.currentThread()));
            // The thread is logged because the result may not arrive on the main thread. The
            // handler returns early once the activity is finishing and posts all UI work through
            // runOnUiThread.
            if (isFinishingOrDestroyed()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    dismissDialog();
                    // SUCCESS opens the identify screen. FAIL shows a send-failure toast.
                    // USER_REGISTER_ERROR shows the already-registered tip and marks the field
                    // invalid. 10261 shows the timeout toast, and any other code goes to
                    // ToastUtil.showError.
                    if (errorCode == ErrorCode.SUCCESS) {
                        openEmailIdentify();
                    } else if (errorCode == ErrorCode.FAIL) {
                        ToastUtil.showToast(R.string.user_identify_send_fail);
                    } else if (errorCode == ErrorCode.USER_REGISTER_ERROR) {
                        //账号已存在
                        showEmailExistTip(true);
                        emailEdit.setUnlawful();
                    } else if (errorCode == 10261) {
                        ToastUtil.showToast(R.string.TIMEOUT);
                    } else {
                        ToastUtil.showError(errorCode);
                    }
                }
            });
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_CODE_REGISTER moves on. Password setup then opens with the
        // stored email, and this screen finishes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_REGISTER) {
                Intent intent = new Intent(this, RegisterPasswordSetActivity.class);
                intent.putExtra("user_contact", email);
                startActivity(intent);
                finish();
            }
        }
    }

    private void openEmailIdentify() {
        Intent intent = new Intent(this, UserEmailIdentifyActivity.class);
        // 把邮箱传递下去
        intent.putExtra("user_contact", email);
        intent.putExtra("get_email_type", 0);
        startActivityForResult(intent, REQUEST_CODE_REGISTER);
    }

    private void showEmailExistTip(boolean visible) {
        if (visible) {
            // The plain text is set first and then replaced by a span version built from the same
            // string.
            emailTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0);
            emailTipView.setText(R.string.register_exist);
            emailTipView.setTextColor(getResources().getColor(R.color.red));
            String preLink = getResources().getString(R.string.register_exist);
            // Underline, click and link color cover offset 52 through the end of register_exist.
            // If that string is shorter than 52 characters, setSpan throws and buildExistLinkSpan
            // logs it, leaving the tip without a working link.
            emailTipView.setText(buildExistLinkSpan(preLink, 52, preLink.length()));
            emailTipView.setMovementMethod(LinkMovementMethod.getInstance());
            emailTipView.setVisibility(View.VISIBLE);
        } else {
            emailTipView.setVisibility(View.GONE);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The null guard covers a destroy reached before initViews assigned the handler.
        if (verifyRequestHandler != null) {
            verifyRequestHandler.release();
        }
    }

    /**
     * Adapts a plain View.OnClickListener into a ClickableSpan so the already-registered link can
     * reuse one listener. Its own draw state turns underlining off.
     */
    class LinkClickListenerSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public LinkClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
