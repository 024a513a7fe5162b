/*
 * Lets the user type a numeric password for one door user and writes it to a Bluetooth lock. A
 * finished entry, or one submitted with Done, goes to checkPassword, which warns about entries
 * listed in the simple_passwords resource array and otherwise calls addDevice. addDevice needs a
 * network; if the UART link to the lock's Bluetooth address is up it sends the password through
 * BleAddIdentifyRequestX, and if not it asks the base class to scan, and onBleConnected calls
 * addDevice again. Success opens AddPasswordResultActivity with the sent password, while failures
 * show a dialog or remove the device. The isShowSoft flag and the SHOW_SOFT handler message
 * together decide when the input takes focus again.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ble.BleAddIdentifyRequestX;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.inputpassword.GridPasswordView;
import com.zenlavex.homemate.view.custom.inputpassword.PasswordType;

import java.util.Arrays;
import java.util.List;

/**
 * 功能：添加密码
 */
public class AddPasswordActivity extends BaseBleConnectActivity implements View.OnClickListener {
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Message id for the handler; a delayed SHOW_SOFT message gives the password grid focus again.
     */
    private static final int SHOW_SOFT = 1;

    /**
     * 默认是显示软键盘的
     */
    private boolean isShowSoft = true;

    private GridPasswordView et_password;

    /**
     * Password slot taken from the "ble_pwd_pos" extra, defaulting to 0; the value 1 selects the
     * emergency-password titles and any other value the common ones, and it also picks the item
     * and default name.
     */
    private int pos;
    /**
     * Slot key derived from pos by DoorUserBindHelper.getPwdItem and sent as the item argument of
     * addPwd.
     */
    String item;

    /**
     * The door user the password is added for; its authorized id goes into requestModify, and the
     * object itself is passed to the request.
     */
    DoorUserBind doorUserBind;

    /**
     * 密码名称
     */
    private String fingerName;

    /**
     * Captured from the grid just before sending, so the result page shows exactly the value that
     * was written.
     */
    private String password;

    /**
     * Held so that onDestroy can call stopRequest on the latest request.
     */
    private BleAddIdentifyRequestX bleAddIdentifyRequestX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_password);
        pos = getIntent().getIntExtra("ble_pwd_pos", 0);
        doorUserBind = (DoorUserBind) getIntent().getSerializableExtra("ble_door_user");
        if (doorUserBind == null) {
            MyLogger.hlog().e("ble door user is null");
            finish();
        }
        // When the binding has no stored name for this slot, the default name for pos is used
        // instead.
        item = DoorUserBindHelper.getPwdItem(pos);
        fingerName = DoorUserBindHelper.getPwdName(doorUserBind, pos);
        if (StringUtil.isEmpty(fingerName)) {
            fingerName = BleDoorNameHelper.getDefaultPwdName(pos);
        }
        init();
    }


    private void init() {
        // The navigation bar is assigned to the base class field, because showProgress and
        // cancelProgress do nothing while it is null.
        et_password = findViewById(R.id.et_password);
        navigationBar = findViewById(R.id.navigationBar);
        if (!StringUtil.isEmpty(fontColor)) {
            navigationBar.setLeftTextColor(Color.parseColor(fontColor));
        }
        if (pos == 1) {
            navigationBar.setCenterTitleText(getString(R.string.title_add_emergency_password));
        } else {
            navigationBar.setCenterTitleText(getString(R.string.title_add_common_password));
        }

        // A completed grid goes straight to the simple-password check, with no extra length test.
        et_password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                checkPassword(psw);
            }
        });
        et_password.setOnActionEnterListener(new GridPasswordView.OnActionEnterListener() {
            @Override
            public void onActionDone(String psw) {
                // 6位以上才能继续添加
                if (StringUtil.isEmpty(psw) || psw.length() < 6) {
                    ToastUtil.showToast(getString(R.string.ble_lock_pwd_length_error));
                    MyLogger.hlog().e("密码长度不对");
                    return;
                }
                // Only entries of at least 6 characters reach the same check that a completed grid
                // uses.
                checkPassword(psw);
            }
        });
        // The grid shows digits in clear text, uses the number input type and takes focus at once.
        et_password.togglePasswordVisibility();
        et_password.setPasswordType(PasswordType.NUMBER);
        et_password.forceInputViewGetFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base onResume runs first and reloads or clears device; a null device finishes the
        // page before any focus message is scheduled.
        if (device == null) {
            finish();
        } else if (isShowSoft) {
            // The focus request is delayed by 200 ms through the handler, so onPause can still
            // cancel it with removeMessages.
            handler.sendEmptyMessageDelayed(SHOW_SOFT, 200);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset to true so the keyboard comes back when the page resumes, even after the "use
        // anyway" choice turned it off.
        isShowSoft = true;
        handler.removeMessages(SHOW_SOFT);
        InputUtil.closeInput(this);
    }


    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                addDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Handles SHOW_SOFT only; every other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SOFT:
                    et_password.forceInputViewGetFocus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The exact entry is looked up in the resource list; a match opens the warning dialog, and any
     * other entry goes to addDevice.
     */
    private void checkPassword(String psw) {
        List<String> simplePasswords = Arrays.asList(getResources().getStringArray(R.array.simple_passwords));
        if (simplePasswords.contains(psw)) {
            showSimplePasswordDialog();
        } else {
            //  继续添加密码
            addDevice();
        }
    }

    /**
     * Three outcomes: with no network only a toast is shown, with a connected lock the password is
     * sent, and otherwise a scan starts and onBleConnected later calls this method again.
     */
    private void addDevice() {
        if (!NetUtil.isNetworkEnable(this)) {
            ToastUtil.showToast(R.string.network_canot_work, Toast.LENGTH_SHORT);
        } else if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
            // The value is read from the view here rather than from a callback argument, so this
            // path works when called from the dialog or from onBleConnected.
            password = et_password.getPassWord();
            showProgress();
            requestModify(doorUserBind.getAuthorizedId(), item, password);
        } else {
            startScan(device.getBlueExtAddr());
        }
    }

    /**
     * 添加密码
     *
     * @param authorized
     * @param item
     * @param value
     */
    private void requestModify(int authorized, String item, String value) {
        // A new request is built on every send, and the field keeps only the most recent one.
        bleAddIdentifyRequestX = new BleAddIdentifyRequestX(doorUserBind);
        bleAddIdentifyRequestX.setOnBleAddIdentifyListener(new BleAddIdentifyRequestX.OnBleAddIdentifyListener() {
            @Override
            public void onSuccess(int authorized) {
                cancelProgress();
                // The result page receives the device, the slot and the password, and this page
                // finishes so that going back does not return here.
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.putExtra("ble_pwd_pos", pos);
                intent.putExtra("ble_pwd", password);
                ActivityJumpUtil.jumpAct(AddPasswordActivity.this, AddPasswordResultActivity.class, intent);
                finish();
            }

            @Override
            public void onFail(FailType failType, int result) {
                cancelProgress();
                // A BLE failure carrying result 0x25 gets the dedicated exist message, and the
                // user can then type again.
                if (failType == FailType.BLE && result == 0x25) {
                    showExistDialog(getString(R.string.dialog_content_ble_pwd_exist));
                } else if (result == ErrorCode.DATA_NOT_EXIST) {
                    if (device != null) {
                        DeviceDao.getInstance().delDeviceByDeviceId(device.getDeviceId());
                    }
                    ToastUtil.toastError(ErrorCode.DATA_NOT_EXIST);
                    ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                    finish();
                } else {
                    showExistDialog(getString(R.string.dialog_content_ble_pwd_fail));
                }
            }
        });
        // The user-visible name resolved in onCreate travels with the password value.
        bleAddIdentifyRequestX.addPwd(authorized, item, value, fingerName);
    }

    private void showSimplePasswordDialog() {
        // Only one dialog lives in the shared base field, so any earlier one is dismissed before
        // this is built.
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        // Closing the dialog refocuses the input only while isShowSoft is true; the "use anyway"
        // button sets it to false so the keyboard stays away while sending.
        customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLogger.hlog().v("点击了重新设置按钮：" + isShowSoft);
                if (isShowSoft) {
                    et_password.forceInputViewGetFocus();
                }
            }
        });
        customizeDialog.setCancelable(false);
        customizeDialog.setMultipleBtnText(getString(R.string.user_new_password_set), getString(R.string.dialog_btn_use_yet));
        if (!StringUtil.isEmpty(fontColor)) {
            int color = Color.parseColor(fontColor);
            //弹框的按钮颜色配成与页面字体颜色一致
            customizeDialog.btnTextColor(color, color);
        }
        // The first button clears the grid so the user can type again; the second keeps the simple
        // password and sends it through addDevice.
        customizeDialog.showMultipleBtnCustomDialog(getString(R.string.dialog_content_ble_password_simple),
                2, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        isShowSoft = true;
                        customizeDialog.dismiss();
                        et_password.clearPassword();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        isShowSoft = false;
                        customizeDialog.dismiss();
                        addDevice();
                    }
                });
    }

    /**
     * Used for both the exist error and the general failure; its single button clears the grid and
     * refocuses the input.
     */
    private void showExistDialog(String content) {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setCancelable(false);
        customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLogger.hlog().v("点击了知道按钮：" + isShowSoft);
                if (isShowSoft) {
                    et_password.forceInputViewGetFocus();
                }
            }
        });
        customizeDialog.showSingleBtnDialog(content, ButtonTextStyle.CONFIRM_BTN, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                isShowSoft = true;
                customizeDialog.dismiss();
                et_password.clearPassword();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request is stopped and released when the page goes away.
        if (bleAddIdentifyRequestX != null) {
            bleAddIdentifyRequestX.stopRequest();
            bleAddIdentifyRequestX = null;
        }
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        // Progress shows in the navigation bar while the base class scans for the lock.
        showProgress();
    }

    @Override
    protected void onBleConnectFail() {
        // super disconnects UART and shows the fail dialog; this override also hides the progress.
        super.onBleConnectFail();
        cancelProgress();
    }

    /**
     * After the connection-fail dialog, the page resets to an empty grid and schedules a fresh
     * focus request 200 ms later.
     */
    @Override
    protected void onFailDialogClicked() {
        super.onFailDialogClicked();
        // 清空界面状态
        isShowSoft = true;
        customizeDialog.dismiss();
        et_password.clearPassword();
        handler.removeMessages(SHOW_SOFT);
        if (isShowSoft) {
            handler.sendEmptyMessageDelayed(SHOW_SOFT, 200);
        }
    }

    @Override
    protected void onBleConnected() {
        // Once the base class reports a connection, the send is retried, and this time addDevice
        // takes the connected branch.
        addDevice();
    }

}
