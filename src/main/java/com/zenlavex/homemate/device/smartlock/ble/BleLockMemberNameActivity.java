/*
 * Lets the user name a smart-lock member, or rename or delete one fingerprint or password slot of
 * a member; the "edit_type" extra picks which. A member with a positive authorized id is renamed
 * through an edit request built from the stored door-user record. A new member is added over
 * Bluetooth, and startScan connects first when the lock is not connected. Deleting a slot needs a
 * confirmation dialog and then sends a delete request. The shared isRequest flag is set before
 * each request or scan and cleared in its callbacks, so repeated clicks are ignored while one is
 * running.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.ble.BleAddUserRequestX;
import com.zenlavex.homemate.model.ble.BleDeleteIdentifyRequestX;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.List;

/**
 * @desc 门锁成员昵称设置页面
 */

public class BleLockMemberNameActivity extends BaseBleConnectActivity implements View.OnClickListener {

    /**
     * Read from the "type_to" extra and only passed on to the member settings screen after a new
     * member is added.
     */
    private int typeTo;

    /**
     * Only one dialog is kept at a time: both show methods dismiss and drop the current one before
     * creating a new one.
     */
    private CustomizeDialog customizeDialog;
    /**
     * Holds one of the TYPE_ constants. It drives the layout in initViews, the bottom button in
     * onClick and the request chosen in handle; a missing extra gives 0, the username mode.
     */
    int type;
    /**
     * 修改用户名
     */
    public static final int TYPE_MODIFY_USERNAME = 0;

    /**
     * 指纹名称修改
     */
    public static final int TYPE_MODIFY_FINGER_NAME = 1;

    /**
     * 密码名称修改
     */
    public static final int TYPE_MODIFY_PASSWORD_NAME = 2;
    /**
     * In username mode this field holds the member name; in the other modes it holds the
     * fingerprint or password label. Its length is capped at 32 in init.
     */
    private EditTextWithCompound deviceNameEditText;
    /**
     * In username mode this button saves or adds; in fingerprint and password modes initViews
     * turns it into a red delete button.
     */
    private Button saveButton;
    //用户id
    int authorized;
    //指纹索引位
    int pos;
    /**
     * Busy flag for the add, edit and delete requests and for a Bluetooth scan. Both click
     * handlers return early while it is true, and every success and failure callback sets it back
     * to false.
     */
    private boolean isRequest = false;
    /**
     * The field key sent with edit and delete requests: "name" for the username, otherwise the key
     * DoorUserBindHelper gives for pos.
     */
    String item;

    /**
     * The three request objects are kept in fields so a new request can stop the old one, and
     * onDestroy can stop any that are still pending.
     */
    BleAddUserRequestX bleAddUserRequestX;
    BleLockEditUserRequest bleLockEditUserRequest;
    BleDeleteIdentifyRequestX bleDeleteIdentifyRequestX;
    /**
     * Starts as the default text from the intent, is replaced by the typed text in save and
     * cleared before a delete; requestAddBleUser reads it as the new member's name.
     */
    String name;

    /**
     * Click handler for the title-bar Save in fingerprint and password modes. It checks the
     * network and the server heartbeat before the busy flag, and unlike the delete path it has no
     * firmware-upgrade check before save.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputUtil.closeInput(BleLockMemberNameActivity.this);
            if (!NetUtil.isNetworkEnable(BleLockMemberNameActivity.this)) {
                ToastUtil.showToast(R.string.net_not_connect, Toast.LENGTH_SHORT);
                return;
            }

            if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
                ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
                return;
            }

            if (isRequest) {
                MyLogger.hlog().d("请求正在进行，不处理此次点击");
                return;
            }

            save();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_lock_member_name);
        // If the intent is null, every field keeps its default: type 0, pos 0, authorized 0, and
        // name null.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("edit_type", 0);
            pos = intent.getIntExtra("ble_finger_pos", 0);
            authorized = intent.getIntExtra("authorizedId", 0);
            name = intent.getStringExtra("ble_default_finger_name");
            typeTo = intent.getIntExtra("type_to", 0);
        }
        init();
    }

    private void init() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.device_name_change_hint));
        deviceNameEditText = (EditTextWithCompound) findViewById(R.id.userNicknameEditText);
        deviceNameEditText.setRightfulBackgroundDrawable(getResources().getDrawable(
                R.color.white));
        // The input is capped at 32 characters.
        deviceNameEditText.setMaxLength(32);
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        // initViews must run before the listeners and text below, because it sets the titles,
        // hints and title-bar Save that they act on.
        initViews();
        // In username mode the bottom button is the save action, so empty input disables it. In
        // the other modes the bottom button deletes, so only the title-bar Save is gated by empty
        // input.
        if (type == TYPE_MODIFY_USERNAME) {
            deviceNameEditText.setOnTextChangeListener(new EditTextWithCompound.OnTextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    //输入为空时禁用保存按钮；不为空时启用
                    if (length <= 0) {
                        saveButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.security_gray_white));
                        saveButton.setBackgroundResource(R.color.white);
                        saveButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                        // fontColor is a colour string parsed with Color.parseColor; green is used
                        // when it is empty.
                        if (!TextUtils.isEmpty(fontColor)) {
                            saveButton.setTextColor(Color.parseColor(fontColor));
                        } else {
                            saveButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                        }
                        saveButton.setBackgroundResource(R.drawable.common_item_selector);
                    }
                }
            });
        } else {
            deviceNameEditText.setOnTextChangeListener(new EditTextWithCompound.OnTextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    //输入为空时标题栏保存不可点击；不为空时可点击
                    if (length <= 0) {
                        navigationBar.getRightTextView().setClickable(false);
                        navigationBar.getRightTextView().setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray_deep));
                    } else {
                        navigationBar.getRightTextView().setClickable(true);
                        if (!TextUtils.isEmpty(fontColor)) {
                            navigationBar.getRightTextView().setTextColor(Color.parseColor(fontColor));
                        } else {
                            navigationBar.getRightTextView().setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                        }
                    }
                }
            });
        }
        deviceNameEditText.setText(name);
        deviceNameEditText.requestFocus();
        // The field gets focus and the soft keyboard opens at once so the user can start typing.
        InputUtil.showInput(getApplicationContext(), deviceNameEditText);
    }

    /**
     * 根据类型初始化相关布局
     */
    private void initViews() {
        // Sets up the screen for the mode. In username mode, an authorized id of zero or less
        // means there is no member yet, so the screen becomes "add member" with an Add button. The
        // title-bar Save is hidden because the bottom button saves.
        switch (type) {
            case TYPE_MODIFY_USERNAME:
                if (authorized <= 0) {
                    navigationBar.setCenterTitleText(getString(R.string.title_add_lock_member));
                    saveButton.setText(R.string.add);
                    deviceNameEditText.setHint(R.string.ble_lock_username_not_empty);
                    deviceNameEditText.requestFocus();
                } else {
                    deviceNameEditText.setHint(R.string.ble_lock_username_not_empty);
                    navigationBar.setCenterTitleText(getString(R.string.title_edit_lock_member));
                }
                navigationBar.setRightTextVisibility(View.GONE);
                break;
            case TYPE_MODIFY_FINGER_NAME:
                // Fingerprint slots 0 to 2 are titled as common and slot 3 and above as emergency;
                // for example, pos 2 is common and pos 3 is emergency.
                if (pos < 3) {
                    navigationBar.setCenterTitleText(getString(R.string.title_common_finger));
                } else {
                    navigationBar.setCenterTitleText(getString(R.string.title_emergency_finger));
                }
                deviceNameEditText.setHint(R.string.ble_lock_finger_not_empty);
                saveButton.setText(getString(R.string.btn_delete_finger));
                saveButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
                navigationBar.setRightText(getString(R.string.save));
                navigationBar.getRightTextView().setOnClickListener(onClickListener);
                break;
            case TYPE_MODIFY_PASSWORD_NAME:
                // Only password slot 0 is titled as common; pos 1 or higher is emergency.
                if (pos < 1) {
                    navigationBar.setCenterTitleText(getString(R.string.title_common_password));
                } else {
                    navigationBar.setCenterTitleText(getString(R.string.title_emergency_password));
                }
                deviceNameEditText.setHint(R.string.ble_lock_pwd_not_empty);
                saveButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
                saveButton.setText(getString(R.string.btn_delete_password));
                navigationBar.setRightText(getString(R.string.save));
                navigationBar.getRightTextView().setOnClickListener(onClickListener);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                InputUtil.closeInput(this);
                if (isRequest) {
                    MyLogger.hlog().d("请求正在进行，不处理此次点击");
                    return;
                }
                if (!NetUtil.isNetworkEnable(this)) {
                    ToastUtil.showToast(R.string.net_not_connect, Toast.LENGTH_SHORT);
                    return;
                }

                if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
                    ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
                    return;
                }
                if (type == TYPE_MODIFY_USERNAME) {
                    save();
                } else {
                    // The delete goes over the Bluetooth link, so it is refused while that link is
                    // busy with a firmware upgrade.
                    if (UARTManager.getInstance().isOTAUpdate()) {
                        ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
                        return;
                    }
                    if (type == TYPE_MODIFY_FINGER_NAME) {
                        item = DoorUserBindHelper.getFingerItem(pos);
                    } else if (type == TYPE_MODIFY_PASSWORD_NAME) {
                        item = DoorUserBindHelper.getPwdItem(pos);
                    }
                    List<DoorUserBind> validUsers = DoorUserBindDao.getInstance().getValidUsers(device.getExtAddr());
                    // The guard applies only when the lock's valid user list holds exactly this
                    // member. For example, one valid user whose authorized id equals this page's
                    // id, and whose selected slot is its last non-null item, gets the warning and
                    // nothing is deleted. With two users, or one user with another id, the
                    // confirmation is shown.
                    if (validUsers.size() == 1 && validUsers.get(0).getAuthorizedId() == authorized) {
                        if (DoorUserBindHelper.isLastNotNullItem(validUsers.get(0), item)) {
                            showWarnDialog();
                            return;
                        }
                    }
                    if (type == TYPE_MODIFY_FINGER_NAME) {
                        showDeleteDialog(getString(R.string.dialog_content_ble_delete_finger));
                    } else {
                        showDeleteDialog(getString(R.string.dialog_content_ble_delete_pwd));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     *保存编辑成员名称
     */
    private void save() {
        // The typed text replaces the name field before the empty check, so requestAddBleUser
        // later sends this value.
        name = deviceNameEditText.getText().toString();
        // Empty input shows the toast for the current mode and sends nothing.
        if (StringUtil.isEmpty(name)) {
            if (type == TYPE_MODIFY_USERNAME) {
                ToastUtil.showToast(R.string.ble_lock_username_not_empty);
            } else if (type == TYPE_MODIFY_FINGER_NAME) {
                ToastUtil.showToast(R.string.ble_lock_finger_not_empty);
            } else if (type == TYPE_MODIFY_PASSWORD_NAME) {
                ToastUtil.showToast(R.string.ble_lock_pwd_not_empty);
            }
        } else {
            handle(name);
        }
    }
    /**
     * Sends the request for the mode. A rename of an existing member, fingerprint or password goes
     * to requestModifyItemServer with the item key. Adding a member with an id of zero or less
     * uses Bluetooth directly when connected; otherwise startScan runs requestAddBleUser as its
     * task.
     */
    private void handle(String name) {
        switch (type) {
            case TYPE_MODIFY_USERNAME:
                item = "name";
                if (authorized > 0) {
                    requestModifyItemServer(authorized, item, name, device.getExtAddr(), "");
                } else {
                    // Adding also uses Bluetooth, so it has the same firmware-upgrade refusal as
                    // the delete path.
                    if (UARTManager.getInstance().isOTAUpdate()) {
                        ToastUtil.showToast(getString(R.string.rom_upgrading_try_later));
                        return;
                    }
                    if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                        requestAddBleUser();
                    } else {
                        startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                            @Override
                            public void execute() {
                                requestAddBleUser();
                            }
                        });
                    }
                }
                break;

            case TYPE_MODIFY_FINGER_NAME:
                item = DoorUserBindHelper.getFingerItem(pos);
                requestModifyItemServer(authorized, item, name, device.getExtAddr(), "");
                break;
            case TYPE_MODIFY_PASSWORD_NAME:
                item = DoorUserBindHelper.getPwdItem(pos);
                requestModifyItemServer(authorized, item, name, device.getExtAddr(), "");
                break;
            default:
                break;
        }

    }

    /**
     * 请求修改成员信息到主机
     * @param authorized
     * @param item
     * @param value
     * @param extAddr
     * @param userId
     */
    private void requestModifyItemServer(final int authorized, String item,
                                         final String value, final String extAddr, String userId) {
        // Looks up the stored door-user record by lock address and authorized id, then builds an
        // edit request for it. A request already in flight is stopped and replaced, so only the
        // newest one reports back. The busy flag is set just before the request is sent and
        // cleared in its result callback.
        showProgress();
        DoorUserBind doorUser = DoorUserBindDao.getInstance().getDoorUser(extAddr, authorized);
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                cancelProgress();
                isRequest = false;
                // On success the member settings screen opens and this one finishes; any other
                // code is shown as an error toast and the user can try again.
                if (result == ErrorCode.SUCCESS) {
                    jumpUserInfoAct(authorized);
                } else {
                    ToastUtil.toastError(result);
                }
            }
        });
        isRequest = true;
        bleLockEditUserRequest.request(doorUser, item, value);
    }


    @Override
    protected void onDestroy() {
        // Each outstanding request is stopped and its field cleared before the activity is torn
        // down.
        if (bleAddUserRequestX != null) {
            bleAddUserRequestX.stopRequest();
            bleAddUserRequestX = null;
        }
        if (bleLockEditUserRequest != null) {
            bleLockEditUserRequest.stopProcessResult();
            bleLockEditUserRequest = null;
        }
        if (bleDeleteIdentifyRequestX != null) {
            bleDeleteIdentifyRequestX.stopRequest();
            bleDeleteIdentifyRequestX = null;
        }
        super.onDestroy();
    }

    private void requestAddBleUser() {
        // This can run later, from the scan-and-connect task, so it first checks that the screen
        // is still open.
        if (isFinishingOrDestroyed()) {
            MyLogger.hlog().i("该页面已经被关闭");
            return;
        }
        if (bleAddUserRequestX != null) {
            bleAddUserRequestX.stopRequest();
            bleAddUserRequestX = null;
        }
        bleAddUserRequestX = new BleAddUserRequestX();
        bleAddUserRequestX.setOnBleAddUserListener(new BleAddUserRequestX.OnBleAddUserListener() {
            @Override
            public void onSuccess(int authorized) {
                cancelProgress();
                Intent intent = new Intent();
                intent.putExtra("authorizedId", authorized);
                intent.putExtra("device", device);
                intent.putExtra("type_to", typeTo);
                ActivityJumpUtil.jumpAct(BleLockMemberNameActivity.this, BleLockMemberSetActivity.class, intent);
                ActivityManager.getInstance().finishActivity(BleAddMemberActivity.class.getName());
                finish();
                isRequest = false;
            }

            @Override
            public void onFail(FailType type, int errorCode) {
                cancelProgress();
                isRequest = false;
                ToastUtil.toastError(type, errorCode);
                // DATA_NOT_EXIST removes the device from local storage and closes every screen
                // except MainActivity.
                if (errorCode == ErrorCode.DATA_NOT_EXIST) {
                    //删除设备
                    if (device != null) {
                        DeviceDao.getInstance().delDeviceByDeviceId(device.getDeviceId());
                    }
                    ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                    finish();
                }
            }
        });
        isRequest = true;
        // Sends the name field with the lock address and two empty strings.
        bleAddUserRequestX.request(name, device.getExtAddr(), "", "");
    }
    /**
     * 请求修改用户信息成功后跳转到用户信息设置页面
     * @param authorized
     */
    private void jumpUserInfoAct(int authorized) {
        // The next screen receives a new DoorUserBind that carries only the authorized id under
        // "ble_door_user"; after an add it instead gets the id under "authorizedId".
        DoorUserBind doorUser = new DoorUserBind();
        doorUser.setAuthorizedId(authorized);
        Intent intent = new Intent();
        intent.putExtra("ble_door_user", doorUser);
        intent.putExtra("device", device);
        ActivityJumpUtil.jumpAct(this, BleLockMemberSetActivity.class, intent);
        finish();
    }
    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        // A scan counts as busy, so clicks are ignored until the connection fails or the queued
        // request's callback clears the flag.
        showProgress();
        isRequest = true;
    }
    @Override
    protected void onBleConnectFail() {
        super.onBleConnectFail();
        // Only the busy flag is cleared here, so the user can retry.
        isRequest = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     *  显示删除指纹或密码对话框
     * @param title
     */
    private void showDeleteDialog(String title) {
        // An empty title falls back to the fingerprint delete text. Cancel only dismisses the
        // dialog. Delete clears the name field and runs deleteIdentifyX at once if the lock is
        // connected; otherwise it runs after startScan connects, and the progress is then shown by
        // onBleScanStart.
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        //取消
        customizeDialog.showTwoBtnCustomDialog(StringUtil.isEmpty(title) ? getString(R.string.dialog_content_ble_delete_finger) : title, ButtonTextStyle.DELETE_BTN,  new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
            }
        }, new OnBtnClickL() {//删除
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                name = "";
                if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                    showProgress();
                    deleteIdentifyX(authorized);
                } else {
                    startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                        @Override
                        public void execute() {
                            deleteIdentifyX(authorized);
                        }
                    });
                }
            }
        });
    }
    /**
     * 显示注册用户下最后一个指纹时警告提示框
     */
    private void showWarnDialog() {
        // Shown instead of the delete confirmation when the slot is the only remaining credential
        // of the lock's single valid user.
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.showSingleKnowBtnDialog(getString(R.string.dialog_content_ble_delete_last_finger), true);
    }

    /**
     * 删除用户下某个指纹或密码并保存
     */
    private void deleteIdentifyX(final int authorizedId) {
        // Any previous delete request is stopped before the finishing check, so a stale one is not
        // left running even when this call returns early.
        if (bleDeleteIdentifyRequestX != null) {
            bleDeleteIdentifyRequestX.stopRequest();
            bleDeleteIdentifyRequestX = null;
        }
        if (isFinishingOrDestroyed()) {
            MyLogger.hlog().i("该页面也被关闭");
            return;
        }
        // The item key is worked out again from pos because this can run later from the scan
        // callback.
        switch (type) {
            case TYPE_MODIFY_FINGER_NAME:
                item = DoorUserBindHelper.getFingerItem(pos);
                break;
            case TYPE_MODIFY_PASSWORD_NAME:
                item = DoorUserBindHelper.getPwdItem(pos);
                break;
        }
        bleDeleteIdentifyRequestX = new BleDeleteIdentifyRequestX();
        bleDeleteIdentifyRequestX.setOnBleDeleteIdentifyListener(new BleDeleteIdentifyRequestX.OnBleDeleteIdentifyListener() {
            @Override
            public void onSuccess(int authorized, String item) {
                cancelProgress();
                jumpUserInfoAct(authorizedId);
                isRequest = false;
            }

            @Override
            public void onFail(FailType failType, int errorCode) {
                cancelProgress();
                isRequest = false;
                ToastUtil.toastError(failType, errorCode);
                // Handles DATA_NOT_EXIST the same way as a failed add: the device is removed
                // locally and every screen except MainActivity is closed.
                if (errorCode == ErrorCode.DATA_NOT_EXIST) {
                    //删除设备
                    if (device != null) {
                        DeviceDao.getInstance().delDeviceByDeviceId(device.getDeviceId());
                    }
                    ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                    finish();
                }
            }
        });
        isRequest = true;
        // The busy flag is set before the delete request goes out with the member id, slot key and
        // lock address.
        bleDeleteIdentifyRequestX.request(authorizedId, item, device.getExtAddr());
    }
}
