/*
 * Drives the screen where a lock owner grants a visitor temporary unlock access. The screen
 * collects a name, an optional phone number (shown only when the presenter reports a
 * Chinese-language phone), a once-or-many-times mode and a 1, 4, 8 or 24 hour validity.
 * onCreateView binds the views and builds an AuthLockPresenter, which reports back through the
 * view interface: onInitView fills the defaults, onInitRecentUsers fills up to three shortcut
 * entries, onSelectedPhone delivers a picked contact, and onAuthResult reports how auth went. The
 * name field's hint holds the default visitor name and is compared with the typed name to tell
 * whether the user changed it. Two flags and a set of picked names track whether the name field
 * still holds auto-filled text.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.permission.SampleBackgroundThreadPermissionListener;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.roomfloor.widget.dialog.ActionSheetDialog;
import com.zenlavex.homemate.roomfloor.widget.dialog.OnOperItemClickL;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Description:锁添加授权页面
 */
public class AuthLockFragment extends NewBaseFragment implements AuthContract.IAuthLockView {

    @BindView(R.id.iv_lock_userMember_icon)
    ImageView mPhoneImage;
    @BindView(R.id.phoneEditText)
    EditTextWithCompound mPhoneEditText;
    @BindView(R.id.btnAuth)
    Button mAuthBtn;
    @BindView(R.id.ll_content)
    LinearLayout mContentLayout;
    @BindView(R.id.tv_auth_mode)
    TextView mAuthModeTextView;
    @BindView(R.id.tv_auth_validity)
    TextView mAuthValidityTextView;
    @BindView(R.id.textTip)
    TextView mPhoneTipText;
    @BindView(R.id.tv_phone_name)
    TextView mPhoneNameTextView;
    @BindView(R.id.ll_auth_mode)
    LinearLayout mAuthModeLayou;
    @BindView(R.id.ll_sub_auth_validity)
    LinearLayout mAuthValiditySubLayout;
    @BindView(R.id.ll_sub_auth_mode)
    LinearLayout mAuthModeSubLayou;
    @BindView(R.id.ll_auth_validity)
    LinearLayout mAuthValidityLayout;
    @BindView(R.id.ll_name)
    LinearLayout mNameLayout;
    @BindView(R.id.et_name)
    EditTextWithCompound mNameEditText;
    @BindView(R.id.ll_phone)
    LinearLayout mPhoneLayout;
    @BindView(R.id.lockTipView)
    View mRecentUserView;
    @BindView(R.id.tv_recent_user1)
    TextView mRecentUser1;
    @BindView(R.id.tv_recent_user2)
    TextView mRecentUser2;
    @BindView(R.id.tv_recent_user3)
    TextView mRecentUser3;
    /**
     * Labels for the validity dialog, built in init. Their order (1, 4, 8, 24 hours) must match
     * the positions that showValidityDialog maps to hours and uses to highlight the current item.
     */
    private String[] mValiditys;
    private ActionSheetDialog mSelectAuthModeDialog;
    private ActionSheetDialog mSelectValidityDialog;
    private AuthLockPresenter mAuthLockPresenter;
    /**
     * Set true whenever a contact-picker result comes back, cleared in onStop, and read through
     * isSelectPhone.
     */
    private boolean isSelectPhoneBtn = false;//是否点击了选号按钮
    /**
     * Armed 100 ms after onSelectedPhone. The next edit of the phone field then counts as the user
     * overriding the pick. It is cleared before the picker opens and once the reset has run.
     */
    private boolean isSelectRecordBook = false;//是否在选择了联系人后，被触发edittext文本变化标记
    private PermissionListener contactsPermissionListener;
    /**
     * Names taken from contacts or recent users. If the name field still shows one of them, a
     * later pick may overwrite it, because the user did not type it.
     */
    private Set<String> mPhoneNames = new HashSet<>();//选择过的联系人名字

    @Override
    protected View onCreateView() {
        // Views are bound before init runs, so they are ready for any presenter callback that init
        // triggers.
        LinearLayout mFragmentLayout = (LinearLayout) LayoutInflater.from(getBaseFragmentActivity())
                .inflate(R.layout.fragment_auth_lock, null);
        ButterKnife.bind(this, mFragmentLayout);
        init();
        return mFragmentLayout;
    }

    private void init() {
        // Fills the inherited device field from the "device" argument; the presenter and the
        // result bundle in onAuthResult both use it.
        device = (Device) getArguments().getSerializable("device");
        if (device == null) {
            MyLogger.kLog().e("device is null.");
            popBackStack();
        }
        String hour = getResources().getString(R.string.time_hours);
        // Each label is the hour count plus the same localized hours suffix that is used when a
        // chosen validity is displayed.
        mValiditys = new String[]{"1" + hour, "4" + hour, "8" + hour, "24" + hour};
        mAuthLockPresenter = new AuthLockPresenter(getBaseFragmentActivity(), device, this);
        mAuthLockPresenter.init();
        // Created once and reused by every READ_CONTACTS check started from the contact icon.
        contactsPermissionListener = new SampleBackgroundThreadPermissionListener(
                getBaseFragmentActivity(), "", ""
        );
    }

    @Override
    public void onInitView(BleLockAuthUnLock authUnLock) {
        // The same drawable serves as both the normal and the rightful background, so the two
        // fields look the same in either state.
        Drawable tranDrawable = getResources().getDrawable(R.drawable.tran);
        mNameEditText.setMaxLength(32);
        mNameEditText.setBackgroundDrawable(tranDrawable);
        mNameEditText.setRightfulBackgroundDrawable(tranDrawable);
        mPhoneEditText.setBackgroundDrawable(tranDrawable);
        mPhoneEditText.setRightfulBackgroundDrawable(tranDrawable);
        mPhoneEditText.setType(1);
        mPhoneEditText.setMaxLength(11);

        // When the name field loses focus while empty, the hint is copied back in as text, so the
        // field is not left blank.
        mNameEditText.setOnEditFocusChangeListener(new EditTextWithCompound.OnEditFocusChangeListener() {
            @Override
            public void onEditFocusChange(View v, boolean hasFocus) {
                MyLogger.kLog().d("hasFocus:" + hasFocus);
                if (!hasFocus) {
                    setVisitorDefaultName();
                }
            }
        });
        mPhoneEditText.setOnTextChangeListener(new EditTextWithCompound.OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only once a pick has settled. The name goes back to the hint default and
                // the contact label hides, because the number no longer belongs to that contact.
                // Clearing the flag makes this happen once per pick.
                if (isSelectRecordBook) {
                    MyLogger.kLog().w("Reset visitor name");
                    isSelectRecordBook = false;
                    mPhoneNameTextView.setVisibility(View.GONE);
                    CharSequence initName = mNameEditText.getHint();
                    mNameEditText.setText(initName);
                    try {
                        mNameEditText.setSelection(mNameEditText.getText().toString().trim().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The initial name is both the text and the hint. The hint is the default that
        // setVisitorDefaultName, getVisitorName and the untouched-name checks compare against.
        mNameEditText.setText(authUnLock.getUserName());
        mNameEditText.setHint(authUnLock.getUserName());
        // When isPhoneCNLanguage is false, the phone row and tip stay hidden, the phone field
        // stays empty, and auth is sent without a number.
        mPhoneLayout.setVisibility(mAuthLockPresenter.isPhoneCNLanguage() ? View.VISIBLE : View.GONE);
        mPhoneTipText.setVisibility(mAuthLockPresenter.isPhoneCNLanguage() ? View.VISIBLE : View.GONE);
        showPhoneNameView(false);
        // getNumber() == 1 shows "once" and any other value shows "many times", matching the
        // setAuthMode(1)/setAuthMode(0) choices in the mode dialog.
        mAuthModeTextView.setText(getString(authUnLock.getNumber() == 1
                ? R.string.auth_lock_type_once : R.string.auth_lock_type_many_times));
        // Effect time is in minutes and integer division truncates it: 480 shows 8 hours, and 90
        // shows 1.
        mAuthValidityTextView.setText((authUnLock.getEffectTime() / 60) + getString(R.string.time_hours));
        try {
            mNameEditText.setSelection(mNameEditText.getText().toString().trim().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置访客名字默认值
     */
    private void setVisitorDefaultName() {
        // Acts only when the field is empty and the hint is non-empty, so a typed name is never
        // replaced. Focus is cleared after filling.
        String name = mNameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            CharSequence hintNameChar = mNameEditText.getHint();
            if (hintNameChar != null) {
                String hintName = hintNameChar.toString();
                if (!TextUtils.isEmpty(hintName)) {
                    mNameEditText.setText(hintName);
                    mNameEditText.setSelection(hintName.length());
                    mNameEditText.clearFocus();
                }
            }
        }
    }

    /**
     * 展示手机号的联系人名字
     */
    private void showPhoneNameView(boolean isShow) {
        mPhoneNameTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 解析最近授权人
     */
    @Override
    public void onInitRecentUsers(Map<String, String> recentUsers) {
        // Each key is a contact name and each value is its number. The name becomes the TextView
        // text and the number is kept as its hint, so a click can read both back. Only the first
        // three entries, in the map's iteration order, are shown; the rest are ignored.
        MyLogger.kLog().d("recentUsers:" + recentUsers);
        if (CollectionUtils.isEmpty(recentUsers)) {
            mRecentUserView.setVisibility(View.GONE);
        } else {
            mRecentUserView.setVisibility(View.VISIBLE);
            int i = 0;
            for (Map.Entry<String, String> entry : recentUsers.entrySet()) {
                String phoneName = entry.getKey();
                String phoneNumber = entry.getValue();
                switch (i) {
                    case 0:
                        mRecentUser1.setText(phoneName);
                        mRecentUser1.setHint(phoneNumber);
                        break;
                    case 1:
                        mRecentUser2.setText(phoneName);
                        mRecentUser2.setHint(phoneNumber);
                        break;
                    case 2:
                        mRecentUser3.setText(phoneName);
                        mRecentUser3.setHint(phoneNumber);
                        break;
                }
                i++;
            }
        }
    }

    @Override
    public void onSelectedPhone(String phoneNumber, String phoneName) {
        // Called with the contact chosen in the system picker.
        MyLogger.kLog().d("Select phone record." + "phoneName:" + phoneName + ",phoneNumber:" + phoneNumber);
        // The name is recorded even when the number turns out to be invalid.
        if (!TextUtils.isEmpty(phoneName)) {
            mPhoneNames.add(phoneName);
        }
        // A valid number fills the field and shows the contact name beneath it. An invalid
        // non-empty number raises a format toast. In every invalid case the phone field is
        // cleared.
        if (StringUtil.isPhone(phoneNumber)) {
            mPhoneEditText.setText(phoneNumber);
            if (!TextUtils.isEmpty(phoneName)) {
                mPhoneNameTextView.setVisibility(View.VISIBLE);
                mPhoneNameTextView.setText(phoneName);
            } else {
                mPhoneNameTextView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showToast(R.string.user_phone_format_error1);
            }
            mPhoneEditText.setText("");
            mPhoneNameTextView.setVisibility(View.GONE);
        }
        // The name is replaced only when it is empty, equals an earlier picked name, or equals the
        // hint, that is, when the user did not type it. Example: picking Ann and then Bob changes
        // the name from Ann to Bob, but a name the user typed stays.
        String visitorName = mNameEditText.getText().toString();
        if (TextUtils.isEmpty(visitorName) || mPhoneNames.contains(visitorName)
                || StringUtil.isEqual(mNameEditText.getHint().toString(), visitorName)) {
            if (!TextUtils.isEmpty(phoneName)) {
                mNameEditText.setText(phoneName);
                try {
                    mNameEditText.setSelection(mNameEditText.getText().toString().trim().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The flag is armed only after a delay, so the text changes made while applying this pick
        // do not count as the user's own edit.
        mPhoneEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSelectRecordBook = true;
            }
        }, 100);
    }

    @Override
    public void onAuthResult(int result, AuthUnlockData authUnlockData, BaseBo doorUserBind) {
        // Closes the progress dialog opened before auth in onViewClicked.
        dismissDialog();
        if (result == ErrorCode.SUCCESS) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("authUnlockData", authUnlockData);
            bundle.putSerializable("device", device);
            // A DoorUserBind goes under "ble_door_user"; any other value, including null, goes
            // under "doorUserData".
            if (doorUserBind instanceof DoorUserBind) {
                bundle.putSerializable("ble_door_user", doorUserBind);
            } else {
                bundle.putSerializable("doorUserData", doorUserBind);
            }
            AuthInfoFragment authResultFragment = new AuthInfoFragment();
            authResultFragment.setArguments(bundle);
            startFragment(authResultFragment);
            // The SMS tip is shown only when the granted entry carries a valid phone number.
            if (authUnlockData != null && StringUtil.isPhone(authUnlockData.getPhone())) {
                ToastUtil.showToast(R.string.lock_auth_success_sms_send_tip);
            }
        } else if (result == ErrorCode.DOOR_HAS_AUTH) {
            // Returns to the previous screen without showing a toast here.
            popBackStack();
        } else if (result == ErrorCode.TIMEOUT_BIND) {
            String tip = getString(R.string.lock_add_tmp_pass_timeout);
            ToastUtil.showToast(tip);
        } else {
            // Any other code gets the generic error toast for that code.
            ToastUtil.toastError(result);
        }
    }

    @OnClick({R.id.btnAuth, R.id.tv_recent_user1, R.id.tv_recent_user2,
            R.id.tv_recent_user3, R.id.tv_auth_mode, R.id.tv_auth_validity,
            R.id.iv_lock_userMember_icon, R.id.ll_sub_auth_validity, R.id.ll_sub_auth_mode, 2131297753})
    public void onViewClicked(View view) {
        MyLogger.kLog().d("Click " + view);
        // Every click first restores the default name if the field is empty, so the actions below
        // never see a blank name.
        setVisitorDefaultName();
        switch (view.getId()) {
            case R.id.btnAuth:
                //判断权限
                if (!mAuthLockPresenter.isCanAuth()) {
                    MyLogger.kLog().w("Counld not auth");
                    popBackStack();
                    return;
                }
                String phoneNumber = mPhoneEditText.getText().toString();
                // An empty number is allowed and auth goes ahead without a phone. A non-empty
                // number has its spaces stripped before validation, the same way getVisitorName
                // strips them.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    if (!StringUtil.isPhone(phoneNumber)) {
                        ToastUtil.showToast(getString(R.string.user_phone_format_error1));
                        return;
                    }
                }
                showDialog();
                String name = getVisitorName();
                // Both helpers read the current field values; a visitor name left at its default
                // may be replaced by the phone number.
                mAuthLockPresenter.auth(mAuthLockPresenter.getAuthUnLock(name, phoneNumber), isSetPhoneNumberToVisitorName());
                break;
            case R.id.iv_lock_userMember_icon:
                setVisitorDefaultName();
                // The contact picker opens only after READ_CONTACTS is granted;
                // showPermissionGranted launches it with request code 1.
                Dexter.withActivity(getBaseFragmentActivity())
                        .withPermission("android.permission.READ_CONTACTS")
                        .withListener(contactsPermissionListener)
                        .withErrorListener(new SampleErrorListener())
                        .check();
                break;
            case R.id.tv_recent_user1:
            case R.id.tv_recent_user2:
            case R.id.tv_recent_user3:
                TextView nameTv = (TextView) view;
                // Hidden entries are ignored, and so are entries with empty text.
                if (nameTv.getVisibility() == View.VISIBLE) {
                    CharSequence nameCs = nameTv.getText();
                    if (nameCs != null) {
                        String phoneName = nameCs.toString();
                        if (TextUtils.isEmpty(phoneName)) {
                            MyLogger.kLog().w("phoneNmae is empty.");
                            return;
                        }
                        // A recent user always overwrites the name field, unlike a contact pick.
                        // The name also joins mPhoneNames, so a later pick may replace it.
                        mNameEditText.setText(phoneName);
                        mPhoneNames.add(phoneName);
                        CharSequence cs = nameTv.getHint();
                        // The number comes from the hint set in onInitRecentUsers and is empty if
                        // no hint exists.
                        String phoneNumber1 = "";
                        if (cs != null) {
                            phoneNumber1 = cs.toString();
                        }
                        MyLogger.kLog().d("Select recent user. " + "phoneNumber:" + phoneNumber1 + ",phoneName:" + phoneName);
                        try {
                            mNameEditText.setSelection(mNameEditText.getText().toString().trim().length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The number is filled in only when the phone row is visible; otherwise
                        // the phone field keeps its text.
                        if (mPhoneLayout.getVisibility() == View.VISIBLE) {
                            formatPhoneNumber(phoneNumber1);
                        }
                        // Hidden because the number came from the recent list, not from the
                        // contact picker.
                        mPhoneNameTextView.setVisibility(View.GONE);
                    }
                } else {
                    MyLogger.kLog().w(nameTv + " is gone");
                }
                break;
            case R.id.tv_auth_mode:
            case R.id.ll_sub_auth_mode:
                showAuthModeDialog();
                break;
            case R.id.tv_auth_validity:
            case R.id.ll_sub_auth_validity:
                showValidityDialog();
                break;
        }
    }

    /**
     * 格式化手机号码
     */
    private void formatPhoneNumber(String phoneNumber) {
        // The formatted number is written only if it still passes isPhone. An empty or invalid
        // number leaves the phone field as it was.
        if (!TextUtils.isEmpty(phoneNumber)) {
            String s = StringUtil.phoneNumberFormat(phoneNumber);
            if (StringUtil.isPhone(s)) {
                mPhoneEditText.setText(s);
                try {
                    mPhoneEditText.setSelection(mPhoneEditText.getText().toString().trim().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void showPermissionGranted(String permission) {
        // Cleared before the picker opens, so filling in the picked contact does not set off the
        // reset in afterTextChanged.
        isSelectRecordBook = false;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            // Request code 1 is the one onActivityResult handles. Exceptions, such as no app
            // handling ACTION_PICK, are logged, and the screen stays as it is.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        ToastUtil.showToast(R.string.security_warning_contact_no_permission);
    }

    /**
     * 显示授权方式对话框
     */
    private void showAuthModeDialog() {
        // The dialog is rebuilt each time it opens. Position 0 (once) sets mode 1 and position 1
        // (many times) sets mode 0, which matches the getNumber() == 1 check used for display.
        mSelectAuthModeDialog = new ActionSheetDialog(getBaseFragmentActivity(), new String[]{
                getString(R.string.auth_lock_type_once), getString(R.string.auth_lock_type_many_times)}, null);
        mSelectAuthModeDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectAuthModeDialog.dismiss();
                switch (position) {
                    case 0:
                        mAuthLockPresenter.setAuthMode(1);
                        mAuthModeTextView.setText(getString(R.string.auth_lock_type_once));
                        break;
                    case 1:
                        mAuthLockPresenter.setAuthMode(0);
                        mAuthModeTextView.setText(getString(R.string.auth_lock_type_many_times));
                        break;
                    default:
                        break;
                }
            }

        });
        BleLockAuthUnLock bleLockAuthUnLock = mAuthLockPresenter.getAuthUnLock();
        if (bleLockAuthUnLock != null) {
            // Highlights the current mode in the app font colour. A colour that fails to parse is
            // swallowed, so the dialog still shows.
            int mode = bleLockAuthUnLock.getNumber() == 1 ? 0 : 1;
            try {
                int txtColor = Color.parseColor(AppSettingUtil.getFontColor());
                mSelectAuthModeDialog.itemTextColor(mode, txtColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSelectAuthModeDialog.isTitleShow(false).layoutAnimation(null).show();
    }

    /**
     * 有效期选择对话框
     */
    private void showValidityDialog() {
        mSelectValidityDialog = new ActionSheetDialog(getBaseFragmentActivity(), mValiditys, null);
        mSelectValidityDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                mSelectValidityDialog.dismiss();
                // Positions 0 to 3 map to 1, 4, 8 and 24 hours, in the same order as mValiditys.
                // The presenter receives minutes: position 2 gives 8, which is sent as 480.
                int validity;
                switch (position) {
                    case 0:
                        validity = 1;
                        break;
                    case 1:
                        validity = 4;
                        break;
                    case 3:
                        validity = 24;
                        break;
                    case 2:
                        validity = 8;
                        break;
                    default:
                        validity = 24;
                        break;
                }
                mAuthLockPresenter.seAuthVatidity(validity * 60);
                mAuthValidityTextView.setText(validity + getString(R.string.time_hours));
            }
        });
        BleLockAuthUnLock bleLockAuthUnLock = mAuthLockPresenter.getAuthUnLock();
        if (bleLockAuthUnLock != null) {
            // This is the reverse mapping, from minutes to the item to highlight: 240 minutes
            // gives 4 hours, which is position 1. Any hour count not in the list highlights the
            // 24-hour item.
            int hour = bleLockAuthUnLock.getEffectTime() / 60;
            int itemTextPosition;
            switch (hour) {
                case 1:
                    itemTextPosition = 0;
                    break;
                case 4:
                    itemTextPosition = 1;
                    break;
                case 24:
                    itemTextPosition = 3;
                    break;
                case 8:
                    itemTextPosition = 2;
                    break;
                default:
                    itemTextPosition = 3;
                    break;
            }
            try {
                int txtColor = Color.parseColor(AppSettingUtil.getFontColor());
                mSelectValidityDialog.itemTextColor(itemTextPosition, txtColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSelectValidityDialog.isTitleShow(false).layoutAnimation(null).show();
    }

    /**
     * 手机号是否作为访客名称。
     *
     * @return true：手机号作为访客名称。false:手机号不作为访客名称。
     */
    private boolean isSetPhoneNumberToVisitorName() {
        // Returns true when the name is empty or still equals the hint. With hint A, a name of A
        // returns true, while a typed B returns false.
        boolean isSetVisitorName = true;
        String name = mNameEditText.getText().toString();
        String hintName = mNameEditText.getHint().toString();
        if (!StringUtil.isEqual(hintName, name) && (!TextUtils.isEmpty(name))) {
            isSetVisitorName = false;
        }
        return isSetVisitorName;
    }

    /**
     * 获取访客名字
     */
    private String getVisitorName() {
        // An untouched name is replaced by the phone number without spaces, but only if that
        // number is valid. If the name is still empty, the hint is used, so an empty name with no
        // phone returns the hint.
        String name = mNameEditText.getText().toString();
        if (isSetPhoneNumberToVisitorName()) {
            String phoneNumber = mPhoneEditText.getText().toString();
            if (StringUtil.isPhone(phoneNumber)) {
                name = phoneNumber.replaceAll(" ", "");
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = mNameEditText.getHint().toString();
        }
        return name;
    }

    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The next isSelectPhone call returns false until the picker returns again.
        isSelectPhoneBtn = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and hides the soft keyboard for this fragment's view.
        mAuthLockPresenter.release();
        InputUtil.closeInput(getActivity(), mBaseView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The flag is set even if the user cancels. Only RESULT_OK (-1) passes the intent
                // to the presenter, which reports back through onSelectedPhone.
                isSelectPhoneBtn = true;
                if (resultCode == -1) {
                    mAuthLockPresenter.getUserPhone(data);
                }
                break;
        }
    }

    /**
     * Tells whether a picker result has come back since the fragment last stopped.
     */
    public boolean isSelectPhone() {
        return isSelectPhoneBtn;
    }
}
