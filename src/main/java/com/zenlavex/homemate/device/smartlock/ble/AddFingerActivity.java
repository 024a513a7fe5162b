/*
 * Drives the on-lock fingerprint enrollment screen for one door-lock user after the lock has been
 * told to start enrolling. It registers with the BlePropertyReport singleton, and each
 * AddFingerReport status moves the screen on. Partial reads swap the progress image, and a
 * finished read triggers a BleLockEditUserRequest that records the finger for the user. Duplicate
 * or failed reads end in a blocking dialog that closes the screen. After a successful edit,
 * isSuccess hides the back control, makes back presses do nothing and reveals the finish button,
 * which opens the member settings screen.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleAddIdentifyInfoRequest;
import com.zenlavex.homemate.ble.BleCancelFingerInputRequest;
import com.zenlavex.homemate.ble.BleDeleteIdentifyInfoRequest;
import com.zenlavex.homemate.ble.BlePropertyReport;
import com.zenlavex.homemate.ble.listener.OnAddFingerReportListener;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

public class AddFingerActivity extends BaseBleConnectActivity implements View.OnClickListener, OnAddFingerReportListener
{
    private NavigationBar navigationBar; // 导航栏
    private ImageView iv_add_finger;     // 录入指纹效果图
    private Button btnFinish;            // 完成btn
    private BleAddIdentifyInfoRequest bleAddIdentifyInfoRequest;
    private BleLockEditUserRequest bleLockEditUserRequest;
    private BleDeleteIdentifyInfoRequest bleDeleteIdentifyInfoRequest;
    private int valid_nbr;//指纹录入个数
    /**
     * Finger slot index from the intent; 3 selects the emergency-finger title and success text,
     * and the slot maps to the lock's finger item and default name through the helpers.
     */
    private int pos;
    /**
     * Lock user id from the "authorizedId" extra; it is passed to every lock request and used with
     * the device address to look up the DoorUserBind.
     */
    private int authorized;
    /**
     * Set only after the user edit returns SUCCESS; onBackPressed checks it, so back presses are
     * ignored once enrollment is complete.
     */
    private boolean isSuccess;
    private TextView tv_add_finger_tips;
    /**
     * Progress frames indexed by the number of valid reads so far; the last frame also stands for
     * a completed enrollment.
     */
    private int[] resId = {R.drawable.pic_t1_fingerprint_0, R.drawable.pic_t1_fingerprint_1, R.drawable
            .pic_t1_fingerprint_2, R.drawable.pic_t1_fingerprint_3, R.drawable.pic_t1_fingerprint_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger);
        // Missing extras fall back to 0, so without "ble_finger_pos" the common-finger branch is
        // used.
        authorized = getIntent().getIntExtra("authorizedId", 0);
        pos = getIntent().getIntExtra("ble_finger_pos", 0);
        valid_nbr = getIntent().getIntExtra("ble_finger_valid_nbr", 0);
        // This registration pairs with the unregister in onDestroy; status 1 also unregisters
        // early, so no further reports are handled after that failure.
        BlePropertyReport.getInstance().registerPropertyReport(this);
        init();
    }

    @Override
    public void onPropertyReport(AddFingerReport deviceControlCmd) {
        // A null report is ignored.
        if (deviceControlCmd != null) {
            int cmd = deviceControlCmd.getStatus();
            switch (cmd) {
                case 0://录入指纹成功
                    // The lock has all reads, so the finger is written to the user record; the
                    // screen only turns to success when that edit returns SUCCESS.
                    addFingerServer();
                    break;

                case 37://指纹已经存在，录入失败
                    // The lock is told to stop enrolling before the dialog appears, and the
                    // dialog's button finishes the activity.
                    BleCancelFingerInputRequest.cancel(authorized);
                    showExistDialog(getString(R.string.dialog_content_ble_lock_finger_exist));
                    break;

                case 48://当前指纹录入成功
                    MyLogger.hlog().d("当前指纹录入成功" + deviceControlCmd.getCur_valid_nbr());
                    // Pass and fail both go through the same view update, so the image follows
                    // whatever count the lock reports.
                    updateFingerView(deviceControlCmd.getCur_valid_nbr(), cmd);
                    break;

                case 49://当前指纹录入失败
                    MyLogger.hlog().d("当前指纹录入失败" + deviceControlCmd.getCur_valid_nbr());
                    updateFingerView(deviceControlCmd.getCur_valid_nbr(), cmd);
                    break;

                case 1://指纹录入失败
                    MyLogger.hlog().d("指纹录入失败");
                    // Unregistered first so later reports cannot change the screen while the
                    // partly stored finger is deleted and the dialog is up.
                    BlePropertyReport.getInstance().unregisterPropertyReport(this);
                    deleteFingerItem();
                    showExistDialog(getString(R.string.dialog_content_ble_lock_finger_fail));
                    break;

                default:
                    break;

            }
        }
    }

    private void init() {
        iv_add_finger = (ImageView) findViewById(R.id.iv_add_finger);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (!StringUtil.isEmpty(fontColor)) {
            navigationBar.setLeftTextColor(Color.parseColor(fontColor));
        }
        btnFinish = (Button) findViewById(R.id.btnFinish);
        tv_add_finger_tips = (TextView) findViewById(R.id.tv_add_finger_tips);

        btnFinish.setOnClickListener(this);

        // Slot 3 is the emergency finger slot; every other position gets the common-finger title.
        if (3 == pos) {
            tv_add_finger_tips.setText(getString(R.string.ble_lock_add_common_finger_tips));
            navigationBar.setCenterTitleText(getString(R.string.title_add_emergency_finger));
        } else {
            tv_add_finger_tips.setText(getString(R.string.ble_lock_add_common_finger_tips));
            navigationBar.setCenterTitleText(getString(R.string.title_add_common_finger));

        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Before success, backing out also finishes the tips screen and tells the lock to cancel
        // input, so the user does not land on the tips screen with enrollment still running on the
        // lock.
        if (!isSuccess) {
            ActivityManager.getInstance().finishActivity(AddFingerTipsActivity.class.getName());
            BleCancelFingerInputRequest.cancel(authorized);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:
                //跳转执行
                Intent intent = new Intent();
                intent.putExtra("device", device);
                // The user record is re-read from the local DAO by device address and user id and
                // handed to the member settings screen, which replaces this one.
                DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(device.getExtAddr(),
                        authorized);
                intent.putExtra("ble_door_user", doorUserBind);
                ActivityJumpUtil.jumpAct(this, BleLockMemberSetActivity.class, intent);
                finish();
                break;
        }
    }

    /**
     * Removes the finger item at this slot from the lock after a failed enrollment or a failed
     * user edit; the listener only logs the results, so nothing on screen waits for the deletion.
     */
    private void deleteFingerItem() {
        bleDeleteIdentifyInfoRequest = new BleDeleteIdentifyInfoRequest();
        bleDeleteIdentifyInfoRequest.setOnDeleteIdentifyInfoListener(new BleDeleteIdentifyInfoRequest.OnDeleteIdentifyInfoListener() {
            @Override
            public void onDeleteIdentifyInfo(int result) {
                MyLogger.hlog().d("the delete result is:" + result);
            }

            @Override
            public void onPropertyReport(int userId, String id) {
                MyLogger.hlog().d("the delete property result is:" + userId);
            }
        });
        bleDeleteIdentifyInfoRequest.request(authorized, DoorUserBindHelper.getFingerItem(pos));
    }

    /**
     * 录入指纹服务器同步
     */
    private void addFingerServer() {
        // fingerItem and fingerType both derive from pos, and the user record is read before the
        // request so the edit carries it.
        final DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(device.getExtAddr(), authorized);
        final String fingerItem = DoorUserBindHelper.getFingerItem(pos);
        String fingerType = BleDoorNameHelper.getDefaultFingerName(pos);
        bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
            @Override
            public void onEditResult(int result) {
                if (result == ErrorCode.SUCCESS) {
                    if (3 == pos) {
                        tv_add_finger_tips.setText(getString(R.string.ble_lock_add_emergency_finger_success));

                    } else {
                        tv_add_finger_tips.setText(getString(R.string.ble_lock_add_common_finger_success));
                    }
                    // cmd 0 forces the final frame whatever the count.
                    updateFingerView(0, 0);
                    // Hiding and disabling the left control, together with isSuccess, leaves the
                    // finish button as the only way out.
                    navigationBar.getLeftTextView().setVisibility(View.GONE);
                    navigationBar.getLeftTextView().setClickable(false);
                    isSuccess = true;
                    btnFinish.setVisibility(View.VISIBLE);
                } else {
                    // The finger stored on the lock is deleted so the lock does not keep a finger
                    // that the edit did not record.
                    deleteFingerItem();
                    showExistDialog(getString(R.string.dialog_content_ble_lock_finger_fail));
                }
            }
        });
        bleLockEditUserRequest.request(doorUserBind, fingerItem, fingerType);
    }

    /**
     * Maps a read count to a frame: validNbr 2 shows resId[2], while validNbr 7 is clamped to
     * min(7, 4) = 4, the last frame.
     */
    private void updateFingerView(int validNbr, int cmd) {
        if (cmd == 0) {
            iv_add_finger.setImageResource(resId[resId.length - 1]);
        } else {
            int resPos = Math.min(validNbr, resId.length - 1);
            iv_add_finger.setImageResource(resId[resPos]);
        }
    }

    @Override
    protected void onDestroy() {
        BlePropertyReport.getInstance().unregisterPropertyReport(this);
        super.onDestroy();
    }

    private void showExistDialog(String content) {
        // One dialog instance is reused, and dismissing it first keeps repeated failures from
        // stacking. setCancelable(false) leaves the confirm button, which finishes the screen, as
        // the only way out.
        if (customizeDialog == null) {
            customizeDialog = new CustomizeDialog(this);
        }
        customizeDialog.dismiss();
        customizeDialog.setCancelable(false);
        customizeDialog.showSingleBtnDialog(content, ButtonTextStyle.CONFIRM_BTN, new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        finish();
                    }
                }});
    }

    /**
     * Sends an add-finger request for the given user and slot; only a nonzero result is surfaced,
     * as a BLE error toast, and the valid count in the reply is not used.
     */
    private void requestAddFinger(int authorized, String fingerItem) {
        bleAddIdentifyInfoRequest = new BleAddIdentifyInfoRequest();
        bleAddIdentifyInfoRequest.setOnAddIdentifyInfoListener(new BleAddIdentifyInfoRequest.OnAddIdentifyInfoListener() {
            @Override
            public void onAddIdentifyInfo(int result, int validNbr) {
                dismissDialog();
                if (result != 0) {
                    ToastUtil.toastError(FailType.BLE, result);
                }

            }
        });
        bleAddIdentifyInfoRequest.requestAddFinger(authorized, fingerItem);
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        // This is the wait dialog that the add listener closes through dismissDialog.
        showDialog();
    }
}
