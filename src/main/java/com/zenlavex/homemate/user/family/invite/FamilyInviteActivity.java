/*
 * Screen for inviting a person into a family by phone number or email, either as an administrator
 * or as an ordinary member with chosen room and device permissions. onCreate reads the family,
 * creator and optional door binding from the intent, then initViews sets the input hint and tips,
 * and initData builds the presenter. The role checkboxes set userType, and userType decides which
 * presenter request the send tap makes. Room and device choices come back from child screens
 * opened with request codes 100 and 101, and a contact comes back from the contacts picker (code
 * 1), which opens only after Dexter grants READ_CONTACTS. The presenter reports back through the
 * IView callbacks, which close the progress dialog and show toasts or dialogs; an unregistered
 * account can lead to an email invite or a WX share.
 */
package com.zenlavex.homemate.user.family.invite;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.permission.SampleBackgroundThreadPermissionListener;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.user.family.authority.device.DeviceAuthoritySettingActivity;
import com.zenlavex.homemate.user.family.authority.room.RoomAuthoritySettingActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.ContactEmailPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 添加家庭成员界面
 */
public class FamilyInviteActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, FamilyInviteContract.IView, EditTextWithCompound.OnInputListener {

    /**
     * Family the invitee joins. It is passed to both permission screens and to each invite
     * request, and the activity finishes once setup is done if it is empty.
     */
    private String familyId = null;
    /**
     * Set from the input at the moment of sending, so the unregistered-account branch of
     * onInviteMemberFailure can test the same text for an email shape and resend it as an email
     * invite.
     */
    private String accountName;
    /**
     * Computed once when the activity is constructed, and read only when the invited account turns
     * out to be unregistered.
     */
    private boolean isOverseasVersion = !PhoneUtil.isCN();
    private LinearLayout roomAuthorityLayout;
    private LinearLayout deviceAuthorityLayout;
    /**
     * Passed to Dexter on each tap of the contact icon; it is created in initData.
     */
    private PermissionListener contactsPermissionListener;
    private View contactImageView;
    private LinearLayout selectAdminLayout;
    private LinearLayout selectMemberLayout;
    private CheckBox selectAdminBox;
    private CheckBox selectMemberBox;
    private LinearLayout authoritySelectlayout;
    private LinearLayout authoritySettinglayout;
    private EditTextWithCompound accountEditText;
    private TextView inviteTipsTextView;
    private TextView addTextView;
    private FamilyInvitePresenter familyInvitePresenter;
    /**
     * Compared with the current user id in initViews: only the creator sees the room and device
     * permission section.
     */
    private String familyCretorId = null;
    // 0 管理员，1 普通成员
    private int userType = 1;
    /**
     * Rooms returned by the room permission screen (request 100). Their ids go back to both
     * permission screens, and the list is sent with member invites. It is set to null when the
     * admin role is chosen.
     */
    private List<Room> selectAuthroityRoomList = null;
    /**
     * Devices returned by the device permission screen (request 101). They are sent with member
     * invites and handed back when that screen is reopened. The list is set to null when the admin
     * role is chosen.
     */
    private List<Device> selectNoAuthroityDeviceList = null;
    /**
     * Optional door binding from the intent, forwarded unchanged to both kinds of invite request;
     * it stays null when the extra is absent.
     */
    private DoorUserBind doorUserBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite);
        familyId = getIntent().getStringExtra("family_id_key");
        familyCretorId = getIntent().getStringExtra("family_creator_id_key");
        doorUserBind = (DoorUserBind) getIntent().getSerializableExtra("ble_door_user");
        initViews();
        initData();
        // The check runs after the views and the presenter are set up, so a missing family id
        // still builds the screen and runs presenter init before finish() closes it. finish() does
        // not leave onCreate early, so nothing may follow this block that needs a family id.
        if (StringUtil.isEmpty(familyId)) {
            MyLogger.llog().e("FamilyInviteActivity FamilyId is Null!");
            finish();
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {

        accountEditText = (EditTextWithCompound) findViewById(R.id.accountEditText);
        accountEditText.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.white));
        accountEditText.setType(3);
        // Input validation callbacks (onRightful, onUnlawful, onClearText) come back to this
        // activity, which is how the send button gets enabled and disabled.
        accountEditText.setOnInputListener(this);
        accountEditText.setNeedRestrict(false);

        authoritySelectlayout = (LinearLayout) findViewById(R.id.authority_set_layout);
        authoritySettinglayout = (LinearLayout) findViewById(R.id.authroity_setting_layout);
        selectAdminLayout = (LinearLayout) findViewById(R.id.admin_select_layout);
        selectMemberLayout = (LinearLayout) findViewById(R.id.member_select_layout);
        selectAdminLayout.setOnClickListener(this);
        selectMemberLayout.setOnClickListener(this);
        selectAdminBox = (CheckBox) findViewById(R.id.admin_select_checkbox);
        selectMemberBox = (CheckBox) findViewById(R.id.member_select_checkbox);
        selectAdminBox.setOnClickListener(this);
        selectMemberBox.setOnClickListener(this);
        // The layouts and boxes all route taps to onClick, which sets the checked states. Each
        // setChecked then fires onCheckedChanged, where userType and the permission section are
        // actually updated.
        selectAdminBox.setOnCheckedChangeListener(this);
        selectMemberBox.setOnCheckedChangeListener(this);
        // Starts with the member icons, matching the default userType of 1.
        setUserType(false);
        roomAuthorityLayout = (LinearLayout) findViewById(R.id.room_authority_layout);
        deviceAuthorityLayout = (LinearLayout) findViewById(R.id.device_authority_layout);
        roomAuthorityLayout.setOnClickListener(this);
        deviceAuthorityLayout.setOnClickListener(this);
        addTextView = (TextView) findViewById(R.id.send_invite_text);
        inviteTipsTextView = (TextView) findViewById(R.id.inviteTipsTextView);
        // Send stays disabled and gray until onRightful reports a valid account.
        addTextView.setEnabled(false);
        addTextView.setTextColor(getResources().getColor(R.color.gray));
        addTextView.setOnClickListener(this);
        contactImageView = findViewById(R.id.contactImageView);
        contactImageView.setOnClickListener(this);

        String userId = UserCache.getCurrentUserId(mContext);
        // Both branches keep the permission setting area visible; only the room/device selection
        // rows inside it depend on whether the current user created the family.
        if (!StringUtil.isEmpty(familyCretorId) && familyCretorId.equals(userId)) {
            authoritySettinglayout.setVisibility(View.VISIBLE);
            setShowAuthorityLayout(true);
        } else {
            authoritySettinglayout.setVisibility(View.VISIBLE);
            setShowAuthorityLayout(false);
        }

        // Overseas: the hint follows which contact detail the current account has. A phone without
        // an email gives the phone hint. An email without a phone, or no stored account, gives the
        // email hint and hides the contact picker. An account with both or neither falls through
        // and keeps the layout's defaults.
        if (!PhoneUtil.isCN()) {
            //海外
            Account account = AccountDao.getInstance().selAccountByUserId(UserCache.getCurrentUserId(mAppContext));
            if (account != null) {
                String phone = account.getPhone();
                String email = account.getEmail();
                if (!StringUtil.isEmpty(phone) && StringUtil.isEmpty(email)) {
                    //只支持手机
                    String hintPhone = String.format(getString(R.string.common_enter), mContext.getResources().getString(R.string.user_phone));
                    accountEditText.setHint(hintPhone);
                    inviteTipsTextView.setText(getResources().getString(R.string.family_invite_phone_tips));

                } else if (StringUtil.isEmpty(phone) && !StringUtil.isEmpty(email)) {
                    //只支持邮箱
                    String hintEmail = String.format(getString(R.string.common_enter), mContext.getResources().getString(R.string.user_email));
                    // For these two build sources the hint is the bare email label instead of the
                    // formatted "enter …" text.
                    if (Constant.SOURCE.equals("OEM_Mumbi") || Constant.SOURCE.equals("YDHome2")) {
                        hintEmail = mContext.getResources().getString(R.string.user_email);
                    }
                    accountEditText.setHint(hintEmail);
                    inviteTipsTextView.setText(getResources().getString(R.string.family_invite_email_tips));
                    contactImageView.setVisibility(View.GONE);
                }
            } else {
                String hintEmail = String.format(getString(R.string.common_enter), mContext.getResources().getString(R.string.user_email));
                if (Constant.SOURCE.equals("OEM_Mumbi") || Constant.SOURCE.equals("YDHome2")) {
                    hintEmail = mContext.getResources().getString(R.string.user_email);
                }
                accountEditText.setHint(hintEmail);
                inviteTipsTextView.setText(getResources().getString(R.string.family_invite_email_tips));
                contactImageView.setVisibility(View.GONE);
            }
        } else {
            //国内
            /**
             * 根据AppSettingUtil中的邮箱注册、短信注册开关设置输入提示
             */
            if (ViHomeProApp.sAppSetting != null) {
                // Domestic: the hint follows the app-setting register switches. Email only (1/0)
                // gives the email hint with the contact picker hidden, and SMS only (0/1) gives
                // the phone hint. Any other combination, or a null app setting, leaves the layout
                // defaults.
                if (AppSettingUtil.getEmailRegisterEnable() == 1 && AppSettingUtil.getSmsRegisterEnable() == 0) {
                    //邮箱  填邮箱(邮箱注册可用)
                    String hintEmail = String.format(getString(R.string.common_enter), mContext.getResources().getString(R.string.user_email));
                    if (Constant.SOURCE.equals("OEM_Mumbi") || Constant.SOURCE.equals("YDHome2")) {
                        hintEmail = mContext.getResources().getString(R.string.user_email);
                    }

                    accountEditText.setHint(hintEmail);
                    inviteTipsTextView.setText(getResources().getString(R.string.family_invite_email_tips));
                    contactImageView.setVisibility(View.GONE);
                } else if (AppSettingUtil.getEmailRegisterEnable() == 0 && AppSettingUtil.getSmsRegisterEnable() == 1) {
                    //手机号  填手机(手机号注册可用)
                    String hintPhone = String.format(getString(R.string.common_enter), mContext.getResources().getString(R.string.user_phone));
                    accountEditText.setHint(hintPhone);
                    inviteTipsTextView.setText(getResources().getString(R.string.family_invite_phone_tips));
                }
            }
        }
    }

    /**
     * Only swaps the two checkbox button images, with the checked image passed through
     * DrawableColorUtil; userType is changed elsewhere, in onCheckedChanged.
     */
    private void setUserType(boolean isAdmin) {
        Drawable scheckedDrawable = DrawableColorUtil.getInstance().getColorFilterView(mContext.getResources().getDrawable(R.drawable.checkitemcheck));
        Drawable uncheckDrawable = mContext.getResources().getDrawable(R.drawable.checkitemuncheck);
        if (isAdmin) {
            selectAdminBox.setButtonDrawable(scheckedDrawable);
            selectMemberBox.setButtonDrawable(uncheckDrawable);
        } else {
            selectAdminBox.setButtonDrawable(uncheckDrawable);
            selectMemberBox.setButtonDrawable(scheckedDrawable);
        }
    }

    private void initData() {
        contactsPermissionListener = new SampleBackgroundThreadPermissionListener(this, "", "");
        familyInvitePresenter = new FamilyInvitePresenter(this);
        familyInvitePresenter.init();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.admin_select_layout:
            case R.id.admin_select_checkbox:
                // The chosen box is checked before the other is unchecked. The check fires
                // onCheckedChanged, and setUserType then repaints both icons.
                selectAdminBox.setChecked(true);
                selectMemberBox.setChecked(false);
                setUserType(true);
                break;
            case R.id.member_select_layout:
            case R.id.member_select_checkbox:
                selectMemberBox.setChecked(true);
                selectAdminBox.setChecked(false);
                setUserType(false);
                break;

            // On grant, showPermissionGranted opens the contacts picker with request code 1; on
            // denial a toast is shown.
            case R.id.contactImageView:
                //点击通讯录
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.READ_CONTACTS)
                        .withListener(contactsPermissionListener)
                        .withErrorListener(new SampleErrorListener())
                        .check();
                break;
            case R.id.room_authority_layout:
                intent = new Intent(this, RoomAuthoritySettingActivity.class);
                intent.putExtra("family_id_key", familyId);
                // Room ids are attached only when a non-empty selection exists, and null rooms are
                // skipped; for example, rooms [A, null, B] send ids ["A", "B"] so the screen
                // receives the earlier choice.
                intent.putExtra("room_authroity_select_type_type", 1);
                if (selectAuthroityRoomList != null && selectAuthroityRoomList.size() > 0) {
                    ArrayList<String> noAuthorityRooms = new ArrayList<String>();
                    for (Room room : selectAuthroityRoomList) {
                        if (room != null) {
                            noAuthorityRooms.add(room.getRoomId());
                        }
                    }
                    Bundle roomBundle = new Bundle();
                    roomBundle.putSerializable("family_authroity_room_list_key", noAuthorityRooms);
                    intent.putExtras(roomBundle);
                }
                startActivityForResult(intent, 100);

                break;
            case R.id.device_authority_layout:
                intent = new Intent(this, DeviceAuthoritySettingActivity.class);
                intent.putExtra("family_id_key", familyId);
                // Gets the same room ids as the room screen, here also skipping rooms with empty
                // ids, plus the earlier device list. The bundle is attached even when both are
                // absent.
                intent.putExtra("room_authroity_select_type_type", 1);
                Bundle bundle = new Bundle();
                if (selectAuthroityRoomList != null && selectAuthroityRoomList.size() > 0) {
                    List<String> noAuthorityRoomIdList = new ArrayList<String>();
                    for (Room room : selectAuthroityRoomList) {
                        if (room != null && !StringUtil.isEmpty(room.getRoomId())) {
                            noAuthorityRoomIdList.add(room.getRoomId());
                        }
                    }

                    bundle.putSerializable("family_authroity_room_list_key", (ArrayList<String>) noAuthorityRoomIdList);
                }
                if (selectNoAuthroityDeviceList != null && selectNoAuthroityDeviceList.size() > 0) {
                    bundle.putSerializable("family_authroity_device_list_key", (ArrayList<Device>) selectNoAuthroityDeviceList);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            // The network check comes first, so when offline no progress dialog appears and no
            // request is made.
            case R.id.send_invite_text:
                if (!NetUtil.isNetworkEnable(mAppContext)) {
                    ToastUtil.showToast(R.string.network_canot_work, 0);
                    return;
                }
                accountName = accountEditText.getText().toString();
                showDialog(null, getString(R.string.family_invite_sending));
                String mUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
                // userType 0 sends the admin request without room or device lists; 1 sends the
                // member request with them. Any other value sends nothing, but the sending dialog
                // shown above stays up.
                if (userType == 0) {
                    familyInvitePresenter.sendInViteAdminRequest(mUserId, accountName, familyId, userType, doorUserBind);
                } else if (userType == 1) {
                    familyInvitePresenter.sendInViteRequest(mUserId, accountName, familyId, userType, selectAuthroityRoomList, selectNoAuthroityDeviceList, doorUserBind);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否展示房间和设备权限设置
     *
     * @param isShowAuthoritySetlayout
     */
    public void setShowAuthorityLayout(boolean isShowAuthoritySetlayout) {
        // Toggles only the room/device selection rows; the surrounding permission area is
        // controlled by initViews and onCheckedChanged.
        if (isShowAuthoritySetlayout) {
            authoritySelectlayout.setVisibility(View.VISIBLE);
        } else {
            authoritySelectlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box becoming checked matters; the matching uncheck of the other box is ignored.
        // Choosing admin hides the permission area and discards both selections, so switching back
        // to member starts with none.
        switch (buttonView.getId()) {
            case R.id.admin_select_checkbox:
                if (isChecked) {
                    authoritySettinglayout.setVisibility(View.GONE);
                    userType = 0;
                    selectAuthroityRoomList = null;
                    selectNoAuthroityDeviceList = null;
                }
                break;
            case R.id.member_select_checkbox:
                if (isChecked) {
                    authoritySettinglayout.setVisibility(View.VISIBLE);
                    userType = 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The caller has already moved the cursor to its first row. The popup returns either a contact
     * detail or an empty value with an errorType.
     */
    private void getContactPhone(Cursor cursor) {

        try {
            new ContactEmailPopup(this, getResources().getString(R.string.select_photo_dialog_title), cursor, new ContactEmailPopup.OnResultListener() {
                @Override
                public void onResultContact(String contactData, int errorType) {
                    if (!StringUtil.isEmpty(contactData)) {
                        accountEditText.setText(contactData);
                        accountEditText.setSelection(contactData.length());//设置光标位置
                    } else {
                        accountEditText.setText("");
                        // errorType 1 means a bad phone format and 2 a bad email format; any other
                        // type just clears the field silently.
                        if (errorType == 1) {
                            ToastUtil.showToast(getResources().getString(R.string.phone_format_error));
                        } else if (errorType == 2) {
                            ToastUtil.showToast(getResources().getString(R.string.email_format_error));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the popup is reported as missing contacts permission.
            ToastUtil.showToast(R.string.security_warning_contact_no_permission);
        }
    }

    @Override
    public void onRightful() {
        addTextView.setEnabled(true);
        // fontColor is a color string from the base class; when it is set it is parsed as the
        // enabled color, otherwise green is used.
        if (!TextUtils.isEmpty(fontColor)) {
            addTextView.setTextColor(Color.parseColor(fontColor));
        } else {
            addTextView.setTextColor(getResources().getColor(R.color.green));
        }
    }

    @Override
    public void onUnlawful() {
        addTextView.setEnabled(false);
        addTextView.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Clearing the text needs no handling here, because validity changes arrive through
     * onUnlawful.
     */
    @Override
    public void onClearText() {

    }

    @Override
    public void onInviteMemberuccess(String accountName, String nickName) {
        setProgressView(false);
        String accountContent;
        // Builds the shown account: nickName "N" with account "123" gives "N(123)", and an empty
        // nickName gives just "123".
        if (StringUtil.isEmpty(nickName)) {
            accountContent = accountName;
        } else {
            accountContent = nickName + "(" + accountName + ")";
        }
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.showSingleBtnDialog(getString(R.string.family_invite_send, " " + accountContent + " "), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                // Reports RESULT_OK to the opener only after the user dismisses the confirmation.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onInviteMemberFailure(int result) {
        setProgressView(false);
        // TIMEOUT, FAIL, no-device, self-invite, already-exists and forbidden codes each map to
        // their own toast; unregistered accounts get a dialog instead.
        if (result == ErrorCode.TIMEOUT) {
            onToast(getString(R.string.TIMEOUT));
        } else if (result == ErrorCode.FAIL) {
            onToast(getString(R.string.family_invite_fail_new));
        } else if (result == ErrorCode.INVITE_NO_DEVICE) {
            onToast(getString(R.string.family_invite_no_device));
        } else if (result == ErrorCode.INVITE_UNREGISTER) {
            /**
             * 31 账号未注册
             */
            if (isOverseasVersion && StringUtil.isEmail(accountName)) {
                //海外 发邮件 发链接
                final CustomizeDialog customizeDialog = new CustomizeDialog(this);
                // Unregistered account: an overseas build with an email-shaped account is offered
                // an email invite. Otherwise, if WX is installed and the account is not an email,
                // a WX share is offered. In every other case only a notice is shown.
                customizeDialog.showTwoBtnCustomDialog(getString(R.string.family_invite_unregister_content), getString(R.string.family_invite_by_email), null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        //邮件
                        setProgressView(true);
                        familyInvitePresenter.sendInViteUser(accountName);
                    }
                });
            } else if (familyInvitePresenter.checkIsWXAppInstalled() && !StringUtil.isEmail(accountName)) {
                //微信
                final CustomizeDialog customizeDialog = new CustomizeDialog(this);
                customizeDialog.showTwoBtnCustomDialog(getString(R.string.family_invite_try_weixin), getString(R.string.family_invite_from_weixin), null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        String title = getResources().getString(R.string.family_invite_weixin_title);
                        Resources res = getResources();
                        // The share thumbnail is decoded from resources on every tap and handed to
                        // the presenter with the title.
                        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.share_logo);
                        familyInvitePresenter.share2WX(title, bmp);
                    }
                });
            } else {
                //都不支持
                final CustomizeDialog customizeDialog = new CustomizeDialog(this);
                // Notice only: there is no button action, so the user has to change the account.
                customizeDialog.showSingleBtnDialog(getString(R.string.family_invite_unregister_content));
            }

        } else if (result == ErrorCode.INVITE_YOURSELF) {
            onToast(getString(R.string.family_invite_yourself));
        } else if (result == ErrorCode.INVITE_EXIST) {
            onToast(getString(R.string.family_invite_exist));
        } else if (result == ErrorCode.INVITE_FORBID) {
            onToast(getString(R.string.family_invite_forbid));
        } else {
            // Unknown codes go to toastCommonError first; the generic failure toast appears only
            // when it returns false.
            if (!ToastUtil.toastCommonError(result)) {
                onToast(getString(R.string.family_invite_fail_new));
            }
        }
    }

    @Override
    public void onInviteUserSuccess(String accountName) {
        setProgressView(false);
        // Confirms the email invite; the screen stays open for further invites.
        onToast(getString(R.string.email_send_success));

    }

    @Override
    public void onInviteUserFailure(int result) {
        setProgressView(false);
        ToastUtil.toastError(result);

    }

    @Override
    public void setProgressView(boolean show) {
        // Shared by the presenter and this activity to open or close the base class progress
        // dialog.
        if (show) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }

    @Override
    protected void onDestroy() {
        // Ends WX sharing and the presenter's requests before the base class destroys the
        // activity.
        if (familyInvitePresenter != null) {
            familyInvitePresenter.shareWxDestory();
            familyInvitePresenter.onDestoryRequest();
        }
        super.onDestroy();

    }

    @Override
    public void showPermissionGranted(String permission) {
        try {
            // Request code 1 lands in the final else branch of onActivityResult. An exception
            // here, for example when no picker can handle the intent, is only logged.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }


    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        // Temporary and permanent denials get the same toast.
        ToastUtil.showToast(R.string.security_warning_contact_no_permission);
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a child screen keeps the earlier
        // selections.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // A returned room list replaces the old one wholesale; a missing extra is logged
                // and the previous list is kept.
                Serializable serializable = data.getSerializableExtra("family_authroity_room_list_key");
                if (serializable == null) {
                    MyLogger.llog().i("FamilyInviteActivity serializable is null");
                } else {
                    selectAuthroityRoomList = (List<Room>) serializable;
                }
            } else if (requestCode == 101) {
                // A returned device list replaces the old one wholesale; a missing extra is logged
                // and the previous list is kept.
                Serializable serializable = data.getSerializableExtra("family_authroity_device_list_key");
                if (serializable == null) {
                    MyLogger.llog().i("FamilyInviteActivity Device is null");
                } else {
                    selectNoAuthroityDeviceList = (List<Device>) serializable;
                }
            } else {
                // Every other request code is treated as the contact pick (code 1). The picked URI
                // is queried and its first row is handed to getContactPhone.
                Uri contactData = data.getData();
                try {
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        getContactPhone(cursor);
                    }

                    // Below API 14 the cursor is closed here; on newer levels the managed cursor
                    // is left to the activity.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }
}
