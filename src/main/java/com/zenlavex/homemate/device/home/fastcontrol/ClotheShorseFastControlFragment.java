/*
 * Quick-control dialog for a clothes-drying rack: it raises, stops or lowers the rack and pictures
 * its position as top, middle or bottom. Racks that ProductManager identifies as RF child devices
 * are driven through DeviceControlApi with numeric commands. They have no stored status, start at
 * the middle picture and move the picture only when a command succeeds. Other racks are controlled
 * through DeviceApi with "up", "stop" and "down", and load their last status from
 * ClotheShorseStatusDao. They are redrawn from status reports pushed by ClotheShorseStatusReport,
 * which this fragment joins in initData and leaves in onDestroy.
 */
package com.zenlavex.homemate.device.home.fastcontrol;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.data.ClotheshorseType;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseStatusReport;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 晾衣架快速控制切换模块
 */
public class ClotheShorseFastControlFragment extends BaseFastControlFragment
        implements OnClotheShorseStatusReportListener {

    /**
     * Hides the base field of the same name, which is why initData copies it upward.
     */
    private TextView mDeviceName;
    /**
     * Tapping view_bottom or view_top closes the dialog.
     */
    private View mViewBottom;
    private View mViewTop;

    private ImageView mClotheBg;
    private TextView mClotheshorseUp;
    private TextView mClotheshorseStop;
    private TextView mClotheshorseDown;

    private ClotheShorseStatusDao mClotheShorseStatusDao;
    private ClotheShorseStatus mClotheShorseStatus;

    /**
     * Positions compared with the reported motor position: MIN pictures the rack at the top, MAX
     * at the bottom, anything else in between. MIDDLE is the value assumed for a stopped RF rack.
     */
    private static int MOTOR_POSITION_MAX = 100;
    private static int MOTOR_POSITION_MIN = 0;
    private static int MOTOR_POSITION_MIDDLE = 50;
    /**
     * Picked from the device model in initData; only OU_JIA changes behaviour, by swapping the MIN
     * and MAX readings in refreshView.
     */
    private int mClotheshorseType;
    /**
     * Set in initView before initData reads it.
     */
    private boolean isRfClotheShore = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // initView must run before initData, because initData branches on isRfClotheShore and
        // refreshView writes into the views.
        View view = View.inflate(getActivity(), R.layout.fragment_clotheshorse_fast_control, null);
        initView(view);
        initData();
        return getFastControlDialog(view);

    }


    private void initView(View view) {
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);

        mBottomTimer = (ImageView) view.findViewById(R.id.iv_bottom_timer);
        mBottomTimer.setOnClickListener(this);

        mBottomSetup = (ImageView) view.findViewById(R.id.iv_bottom_setup);
        mBottomSetup.setOnClickListener(this);

        mClotheshorseUp = (TextView) view.findViewById(R.id.tv_clotheshorse_up);
        mClotheshorseStop = (TextView) view.findViewById(R.id.tv_clotheshorse_stop);
        mClotheshorseDown = (TextView) view.findViewById(R.id.tv_clotheshorse_down);
        mClotheBg = (ImageView) view.findViewById(R.id.iv_clothe_bg);

        mViewBottom = view.findViewById(R.id.view_bottom);
        mViewTop = view.findViewById(R.id.view_top);

        mClotheshorseUp.setOnClickListener(this);
        mClotheshorseStop.setOnClickListener(this);
        mClotheshorseDown.setOnClickListener(this);
        mViewBottom.setOnClickListener(this);
        mViewTop.setOnClickListener(this);


        // Only admins of the current family see the settings button.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            mBottomSetup.setVisibility(View.GONE);
        }
        // mDevice is already set, because the base onCreate runs before onCreateDialog.
        isRfClotheShore = ProductManager.isRFSonDevice(mDevice);
        if (isRfClotheShore) {
            mBottomTimer.setVisibility(View.VISIBLE);
        } else {
            mBottomTimer.setVisibility(View.GONE);
        }

    }


    protected void initData() {
        // Without this copy the base field stays null, and the base onResume would leave the name
        // and icon unset.
        super.mDeviceName = this.mDeviceName;
        if (!isRfClotheShore) {
            mClotheShorseStatusDao = new ClotheShorseStatusDao();
            mClotheShorseStatus = mClotheShorseStatusDao.selClotheShorseStatus(mDeviceId);
            // A non-RF rack with no stored status cannot be pictured, so the dialog closes and
            // refreshView, which would read the missing status, is skipped.
            if (mClotheShorseStatus == null) {
                dismissAllowingStateLoss();
                return;
            } else {
                String deviceModel = mDevice.getModel();
                //按型号区分晾衣架类型
                if (deviceModel.equals("68bb3f1a74284e2189227bc0259d3363")) {
                    mClotheshorseType = ClotheshorseType.AO_KE;
                } else if (deviceModel.equals("d4c7d528472e46edb694289300fa6fbb") || deviceModel.equals("94895bb583964b2780460a35d18a8768")) {
                    mClotheshorseType = ClotheshorseType.LIANG_BA;
                } else {
                    mClotheshorseType = ClotheshorseType.OU_JIA;
                }
                // From here on, status reports reach onClotheShorseStatusReport until onDestroy
                // unregisters.
                ClotheShorseStatusReport.getInstance(getActivity()).
                        registerClotheShorseStatusReport(this);

            }
        }
        // RF racks reach this directly and start at the middle picture.
        refreshView();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_bottom_setup:
                //设备设置
                Intent intent = new Intent();
                intent.putExtra("device", mDevice);
                intent.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(intent);
                // Each navigation also closes the quick-control dialog behind it.
                dismissAllowingStateLoss();
                break;

            case R.id.iv_bottom_timer:
                //如果是rf晾衣架直接打开倒计时模块

                intent = new Intent();
                intent.putExtra("device", mDevice);
                // RF racks open the countdown screen; others open the timing list.
                if (isRfClotheShore) {
                    intent.setClass(this.getActivity(), TimingCountdownActivity.class);
                } else {
                    intent.setClass(this.getActivity(), DeviceTimingListActivity.class);
                }
                startActivity(intent);
                dismissAllowingStateLoss();
                break;

            case R.id.tv_clotheshorse_up:
                // Up, stop and down all play the same sound.
                SoundManager.getInstance().playSound(4);
                if (!isRfClotheShore) {
                    // For non-RF racks the result goes to the base onResultReturn through this;
                    // the picture changes only when a status report arrives.
                    DeviceApi.clotheShorseControl(UserCache.getCurrentUserName(getActivity()), mDevice.getUid(),
                            mDeviceId, "up", null, null, null, null, null, null, this);
                } else {
                    //如果是rf的晾衣架
                    DeviceControlApi.controlRfDevice(UserCache.getCurrentUserName(getActivity()),
                            mDevice.getUid(), mDeviceId, "rf control", 381005, 0, 0, 0, 0, new BaseResultListener() {
                                @Override
                                public void onResultReturn(BaseEvent baseEvent) {
                                    // RF racks report no position, so a successful command is
                                    // mirrored locally: up shows the top picture, stop the middle
                                    // one, down the bottom one.
                                    if (AlloneUtil.dealControlResult(baseEvent)) {
                                        if (baseEvent.isSuccess()) {
                                            updateViewPositon(MOTOR_POSITION_MIN);
                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_clotheshorse_stop:
                SoundManager.getInstance().playSound(4);
                if (!isRfClotheShore) {
                    DeviceApi.clotheShorseControl(UserCache.getCurrentUserName(getActivity()), mDevice.getUid(),
                            mDeviceId, "stop", null, null, null, null, null, null, this);
                } else {
                    //如果是rf的晾衣架
                    DeviceControlApi.controlRfDevice(UserCache.getCurrentUserName(getActivity()),
                            mDevice.getUid(), mDeviceId, "rf control", 381006, 0, 0, 0, 0, new BaseResultListener() {
                                @Override
                                public void onResultReturn(BaseEvent baseEvent) {
                                    if (AlloneUtil.dealControlResult(baseEvent)) {
                                        if (baseEvent.isSuccess()) {
                                            updateViewPositon(MOTOR_POSITION_MIDDLE);
                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_clotheshorse_down:
                SoundManager.getInstance().playSound(4);
                if (!isRfClotheShore) {
                    DeviceApi.clotheShorseControl(UserCache.getCurrentUserName(getActivity()), mDevice.getUid(),
                            mDeviceId, "down", null, null, null, null, null, null, this);
                } else {
                    //如果是rf的晾衣架
                    DeviceControlApi.controlRfDevice(UserCache.getCurrentUserName(getActivity()),
                            mDevice.getUid(), mDeviceId, "rf control", 381007, 0, 0, 0, 0, new BaseResultListener() {
                                @Override
                                public void onResultReturn(BaseEvent baseEvent) {
                                    if (AlloneUtil.dealControlResult(baseEvent)) {
                                        if (baseEvent.isSuccess()) {
                                            updateViewPositon(MOTOR_POSITION_MAX);
                                        }
                                    }
                                }
                            });
                }
                break;

            // Both areas simply close the dialog.
            case R.id.view_bottom:
            case R.id.view_top:
                dismissAllowingStateLoss();
                break;

            default:
        }
    }


    /**
     * 晾衣架状态回调
     */
    @Override
    public void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus) {
        // Reports for other racks are ignored, and the id match ignores case. The status is stored
        // even when the fragment is detached.
        if (clotheShorseStatus != null && mDeviceId.equalsIgnoreCase(clotheShorseStatus.getDeviceId())) {
            mClotheShorseStatus = clotheShorseStatus;
            if (isAdded()) {
                // Toasts need getString, so they are shown only while attached, and only the two
                // named exception strings produce one.
                if (!StringUtil.isEmpty(clotheShorseStatus.getExceptionInfo())
                        && clotheShorseStatus.getExceptionInfo().equals("overWeight")) {
                    ToastUtil.showToast(getString(R.string.cth_over_weight_toast));
                } else if (!StringUtil.isEmpty(clotheShorseStatus.getExceptionInfo())
                        && clotheShorseStatus.getExceptionInfo().equals("hitObstacle")) {
                    ToastUtil.showToast(getString(R.string.cth_hit_obstacle_toast));
                }
            }
            // Redraws for every matching report, whether or not an exception was toasted.
            refreshView();
        }
    }

    private void refreshView() {
        if (!isRfClotheShore) {
            int motorPosition = mClotheShorseStatus.getMotorPosition();
            // For OU_JIA the two end readings are swapped before drawing. For example, a report of
            // 100 becomes 0, which shows the top picture and disables the up button; values in
            // between pass unchanged.
            if (mClotheshorseType == ClotheshorseType.OU_JIA) {
                if (motorPosition == MOTOR_POSITION_MAX) {
                    motorPosition = MOTOR_POSITION_MIN;
                } else if (motorPosition == MOTOR_POSITION_MIN) {
                    motorPosition = MOTOR_POSITION_MAX;
                }
            }
            updateViewPositon(motorPosition);
            //rf晾衣架的状态
        } else {
            updateViewPositon(MOTOR_POSITION_MIDDLE);
        }

    }

    /**
     * Maps a position to a picture: 0 gives the top picture, 100 the bottom one, and any other
     * value, such as 37, the middle one.
     */
    private void updateViewPositon(int motorPosition) {
        int idClotheBg;
        //升到最顶端
        if (motorPosition == MOTOR_POSITION_MIN) {
            idClotheBg = R.drawable.blind_liangyi10;
            //运行到最下端
        } else if (motorPosition == MOTOR_POSITION_MAX) {
            idClotheBg = R.drawable.blind_liangyi1;
        } else {
            idClotheBg = R.drawable.blind_liangyi5;
        }
        // Only non-RF racks change buttons at an end: at 0 the up button gets its _d icon and is
        // disabled, and at 100 the down button is. RF racks keep all buttons active, since their
        // position is only assumed.
        if (!isRfClotheShore) {
            updateTextViewState(motorPosition == MOTOR_POSITION_MIN
                            ? R.drawable.icon_clotheshorse_up_d : R.drawable.clotheshorse_up
                    , mClotheshorseUp);
            mClotheshorseUp.setEnabled(motorPosition != MOTOR_POSITION_MIN);

            updateTextViewState(motorPosition == MOTOR_POSITION_MAX
                            ? R.drawable.icon_clotheshorse_down_d : R.drawable.clotheshorse_down
                    , mClotheshorseDown);
            mClotheshorseDown.setEnabled(motorPosition != MOTOR_POSITION_MAX);
        }
        mClotheBg.setImageResource(idClotheBg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also called for RF racks, which never registered.
        ClotheShorseStatusReport.getInstance(getActivity()).unregisterClotheShorseStatusReport(this);
    }
}
