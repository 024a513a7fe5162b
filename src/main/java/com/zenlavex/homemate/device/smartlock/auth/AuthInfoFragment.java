/*
 * Shows one temporary lock password and the authorization behind it, and lets the user copy or
 * delete that password. On first inflation the fragment builds an AuthInfoPresenter from its
 * arguments. The presenter then fills the screen through onInitAuthCode, onInitAuthInfo and
 * onAuthCountdown, and reports deletion, unlock and disabled-code events back. checkAuthCode runs
 * again on every resume and whenever authorizedUnlock, doorUser or doorUserBind data change. The
 * countdown reaching zero, a deletion, an unlock notice, a disabled code and the back actions all
 * leave through goback.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.ble.temporarypassword.BleTemporaryPasswordFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.List;

/**
 * 查看临时密码/授权信息
 */
public class AuthInfoFragment extends NewBaseFragment implements AuthContract.IAuthInfoView {

    @BindView(R.id.tv_phone)
    TextView mAuthPhoneTextView;
    @BindView(R.id.tv_author)
    TextView mAuthorTextView;
    @BindView(R.id.tv_visitor)
    TextView mAuthVisitorTextView;
    @BindView(R.id.tv_auth_time)
    TextView mAuthTimeTextView;
    @BindView(R.id.tv_auth_tip)
    TextView mAuthTipTextView;
    @BindView(R.id.tv_code1)
    TextView mAuthCode1TextView;
    @BindView(R.id.tv_code2)
    TextView mAuthCode2TextView;
    @BindView(R.id.tv_code3)
    TextView mAuthCode3TextView;
    @BindView(R.id.tv_code4)
    TextView mAuthCode4TextView;
    @BindView(R.id.tv_countdown)
    TextView mAuthCountdown;
    @BindView(R.id.tv_code5)
    TextView mAuthCode5TextView;
    @BindView(R.id.tv_code6)
    TextView mAuthCode6TextView;
    @BindView(R.id.tv_copy_code)
    TextView mCopyCodeTextView;

    @BindView(R.id.view)
    View mMiddleView;
    @BindView(R.id.ll_phone)
    LinearLayout mPhoneLayout;
    @BindView(R.id.ll_authorizer)
    LinearLayout mAuthorizerLayout;
    @BindView(R.id.line_phone)
    LineView mPhoneLine;
    @BindView(R.id.line_author)
    LineView mAuthorLine;

    /**
     * Created on the first delete tap and reused for later taps.
     */
    private CustomizeDialog mCancelAuthDialog;
    /**
     * Set once in init, and dereferenced without a null check everywhere except onViewEvent, so
     * init must run before onResume.
     */
    private AuthInfoPresenter mAuthInfoPresenter;


    @Override
    protected View onCreateView() {
        View view;
        // A non-null mBaseView means the layout was already built, so reusing it skips a second
        // ButterKnife bind and a second presenter.
        if (mBaseView == null) {
            view = (LinearLayout) LayoutInflater.from(getBaseFragmentActivity()).inflate(R.layout.fragment_auth_info, null);
            ButterKnife.bind(this, view);
            init();
        } else {
            view = mBaseView;
        }
        return view;
    }

    private void init() {
        // The fragment arguments go to the presenter unread; the presenter decides which
        // authorization is shown.
        mAuthInfoPresenter = new AuthInfoPresenter(getBaseFragmentActivity(), this, getArguments());
        mAuthInfoPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the code each time the screen returns to the foreground; in the fragment
        // lifecycle onCreateView, and so init, has already run by now.
        mAuthInfoPresenter.checkAuthCode();
    }

    @OnClick({R.id.tv_copy_code, R.id.tv_delete_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_code://复制临时密码
                ClipboardManager clipboardManager = (ClipboardManager) getBaseFragmentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip = ClipData.newPlainText(getString(R.string.smart_lock_get_pass), mAuthInfoPresenter.getCode());
                clipboardManager.setPrimaryClip(clip);
                ToastUtil.showToast(R.string.copy_success);
                break;
            case R.id.tv_delete_code://删除临时密码
                if (mCancelAuthDialog == null) {
                    mCancelAuthDialog = new CustomizeDialog(getBaseFragmentActivity());
                    mCancelAuthDialog.setDialogTitleText(getString(R.string.smart_lock_delete_pass));
                }
                mCancelAuthDialog.showTwoBtnCustomDialog(getString(R.string.lock_auth_delete_code_content),
                        getString(R.string.delete), null, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mCancelAuthDialog.dismiss();
                                // Shows the fragment's waiting dialog; onDeleteCodeResult and
                                // onDestroy dismiss it.
                                showDialog();
                                mAuthInfoPresenter.deleteCode();
                            }
                        });
                break;
        }
    }

    @OnLongClick({R.id.tv_code1})
    public boolean onViewLongClicked(View view) {
        // Long-pressing the first digit toasts the authorization id, and does nothing while the
        // presenter has no data.
        if (view == mAuthCode1TextView) {
            AuthUnlockData authUnlockData = mAuthInfoPresenter.getAuthUnlockData();
            if (authUnlockData != null) {
                ToastUtil.showToast(authUnlockData.getAuthorizedId() + "");
            }
        }
        // Returning false leaves the long press unconsumed by this handler.
        return false;
    }

    @Override
    public void onInitAuthCode(String code, boolean showCopyCode) {
        // The copy button and the divider beside it are shown or hidden together.
        mMiddleView.setVisibility(showCopyCode ? View.VISIBLE : View.GONE);
        mCopyCodeTextView.setVisibility(showCopyCode ? View.VISIBLE : View.GONE);
        // code must be non-null. Each nested check fills one more box, so "1234" fills boxes 1 to
        // 4 and leaves boxes 5 and 6 with whatever text they held; characters after the sixth are
        // ignored.
        int codeLen = code.length();
        if (codeLen >= 1) {
            mAuthCode1TextView.setText(code.substring(0, 1));
            if (codeLen >= 2) {
                mAuthCode2TextView.setText(code.substring(1, 2));
                if (codeLen >= 3) {
                    mAuthCode3TextView.setText(code.substring(2, 3));
                    if (codeLen >= 4) {
                        mAuthCode4TextView.setText(code.substring(3, 4));
                        if (codeLen >= 5) {
                            mAuthCode5TextView.setText(code.substring(4, 5));
                            if (codeLen >= 6) {
                                mAuthCode6TextView.setText(code.substring(5, 6));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将分钟转换成天、小时、分钟
     *
     * @param time
     * @return
     */
    private String getValidityTip(int time) {
        int day;
        int hour;
        int min;
        StringBuffer stringBuffer = new StringBuffer();
        // Worked: time 1500 gives day 1, hour 25−24=1, min 0, so a day part and an hour part; time
        // 90 gives 0, 1, 30. Zero or negative time returns an empty string.
        if (time > 0) {
            day = time / 1440;
            hour = time / 60 - day * 24;
            min = time % 60;
            //1天零0小时零0分钟特殊处理为0天24小时
            if (day == 1 && hour == 0 && min == 0) {
                day = 0;
                hour = 24;
            }
            if (day > 0) {
                stringBuffer.append(day + context.getResources().getString(R.string.day_another_name));
            }
            if (hour > 0) {
                stringBuffer.append(hour + context.getResources().getString(R.string.time_hours));
            }
            if (min > 0) {
                stringBuffer.append(min + context.getResources().getString(R.string.time_minutes));
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onInitAuthInfo(AuthUnlockData authUnlockData, BaseBo baseBo) {
        MyLogger.kLog().d("authUnlockData:" + authUnlockData);
        MyLogger.kLog().d("baseBo:" + baseBo);
        if (authUnlockData != null) {
            String validityTip = getValidityTip(authUnlockData.getTime());
            // A use count of exactly 1 reads as single use; any other number, including 0, reads
            // as multiple use.
            String modeTip = context.getString(authUnlockData.getNumber() == 1 ? R.string
                    .auth_lock_type_once : R.string.auth_lock_type_many_times);
            mAuthTipTextView.setText(String.format(context.getString(R.string.lock_auth_tip), validityTip, modeTip));
            String phoneNumber = authUnlockData.getPhone();
            //手机号码为空/非手机号码则隐藏
            if (!StringUtil.isPhone(phoneNumber)) {
                mPhoneLayout.setVisibility(View.GONE);
                mPhoneLine.setVisibility(View.GONE);
            } else {
                // Only the displayed copy is formatted; the visitor-name fallback below reads the
                // raw phone from authUnlockData.
                phoneNumber = StringUtil.phoneNumberFormat(phoneNumber);
                mPhoneLine.setVisibility(View.VISIBLE);
                mPhoneLayout.setVisibility(View.VISIBLE);
                mAuthPhoneTextView.setText(phoneNumber);
            }
            // Without a door-user record the authorizer row is hidden, while the visitor text
            // keeps whatever it held before.
            if (baseBo != null) {
                if (baseBo instanceof DoorUserData) {//临时用户
                    DoorUserData doorUserData = (DoorUserData) baseBo;
                    String name = doorUserData.getName();
                    //名字为空就显示手机号码
                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(authUnlockData.getPhone())) {
                            name = authUnlockData.getPhone();
                        } else {
                            name = "";
                        }
                    }
                    mAuthVisitorTextView.setText(name);
                } else {//永久用户
                    // Any BaseBo that is not DoorUserData takes this branch and is cast to
                    // DoorUserBind.
                    DoorUserBind doorUserBind = (DoorUserBind) baseBo;
                    mAuthVisitorTextView.setText(doorUserBind.getName());
                }
                mAuthorizerLayout.setVisibility(View.VISIBLE);
                mAuthorLine.setVisibility(View.VISIBLE);
                mAuthorTextView.setText(authUnlockData.getAuthorizer());
            } else {
                MyLogger.kLog().w("doorUser is null.");
                mAuthorizerLayout.setVisibility(View.GONE);
                mAuthorLine.setVisibility(View.GONE);
            }

            // createTime is passed on as milliseconds.
            mAuthTimeTextView.setText(DateUtil.millisecondToMinDateString(authUnlockData.getCreateTime()));
        }
    }

    @Override
    public void onAuthCountdown(int countdown) {
        // Seconds are multiplied by 1000L as a long, so large counts do not overflow int before
        // formatting.
        mAuthCountdown.setText(context.getString(R.string.common_lave)
                + TimeUtil.getSecondFormat(context, countdown * 1000L));
        // The zero value is still written to the label before the screen closes.
        if (countdown == 0) {
            goback();
        }
    }

    @Override
    public void onViewEvent(ViewEvent viewEvent) {
        super.onViewEvent(viewEvent);
        List<String> tableNames = viewEvent.tableNames;
        if (CollectionUtils.isNotEmpty(tableNames)) {
            //无论添加哪个用户更新授权查看数据
            //添加授权信息
            if (tableNames.contains("authorizedUnlock") || tableNames.contains("doorUser") || tableNames.contains("doorUserBind")) {
                // The presenter is null until init runs, so an event that arrives earlier is
                // dropped.
                if (mAuthInfoPresenter != null) {
                    mAuthInfoPresenter.checkAuthCode();
                }
            }
        }
    }

    //返回上一界面
    private void goback() {
        BaseFragmentActivity context = getBaseFragmentActivity();
        // A detached fragment has no activity to leave, so this case only logs.
        if (context != null) {
            //判断是蓝牙还是wifi锁
            if (ProductManager.isBLELock(mAuthInfoPresenter.getDevice())) {
                getBaseFragmentActivity().popBackStack(BleTemporaryPasswordFragment.class);
            } else {
                getBaseFragmentActivity().finish();
            }
        } else {
            MyLogger.kLog().w("activity is null");
        }
    }

    @Override
    public void onDeleteCodeResult(int result) {
        // The waiting dialog from the delete confirmation is closed first, whether or not the
        // deletion succeeded.
        dismissDialog();
        // 26 is also treated as a completed deletion
        if (result == ErrorCode.SUCCESS || result == ErrorCode.DATA_NOT_EXIST) {
            // Either result leaves no code to show, so the screen closes; other results keep it
            // open with an error toast.
            goback();
        } else {
            ToastUtil.toastError(result);
        }
    }

    @Override
    public void onUnlockReport(PayloadData payloadData) {
        // Prefers the visitor name and falls back to the formatted phone, which is empty if the
        // phone row was never filled.
        String visitor = mAuthVisitorTextView.getText().toString();
        if (TextUtils.isEmpty(visitor)) {
            visitor = mAuthPhoneTextView.getText().toString();
        }
        // The payload's createTime is shown as the unlock time in HH:mm.
        showDialogTip(visitor, payloadData.getCreateTime());
    }

    private void showDialogTip(final String visitor, final long time) {
        // Each report builds a new dialog, and the screen closes only after the user taps its
        // button.
        final CustomizeDialog customizeDialog = new CustomizeDialog(context);
        customizeDialog.setDialogTitleText(getString(R.string.lock_open_success));
        customizeDialog.showSingleBtnDialog(String.format(getString(R.string.smart_lock_open_result_tip),
                visitor, TimeUtil.stampToDate(time, "HH:mm")), ButtonTextStyle.KNOW_BTN, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                goback();
            }
        });
    }

    @Override
    public void onAuthCodeDisable() {
        MyLogger.kLog().w("Auth code disabled");
        goback();
    }

    @Override
    public boolean onBackPressed() {
        goback();
        // Returning true consumes the back press, so the lock-type-specific navigation in goback
        // replaces the default.
        return true;
    }

    @Override
    public void onBarLeftClick(View view) {
        goback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any waiting dialog before the presenter releases its resources.
        dismissDialog();
        mAuthInfoPresenter.release();
    }
}
