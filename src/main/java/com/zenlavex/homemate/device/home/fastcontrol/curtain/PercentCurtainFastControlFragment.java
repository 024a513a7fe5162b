/*
 * Shows a quick-control dialog for a curtain whose position is a percentage, and turns button
 * presses and drags into curtain commands. onCreateDialog inflates the layout and wires the
 * CustomCurtainView and bottom icons. It then picks a curtain drawing, button icons and three
 * BtnActions from currentDeviceType and from whether the device is an Allone or RF hub device. A
 * button press reaches onActionClick, which sends a command through controlDevice or
 * DeviceControlApi; setCurProcess then stores the expected end position in controlProcess, which
 * the control result callbacks read to animate the view. refreshUI turns a reported position into
 * which side buttons are enabled and where the curtain is drawn.
 */
package com.zenlavex.homemate.device.home.fastcontrol.curtain;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomCurtainView;

/**
 * @Description:设备快捷控制，百分比控制窗帘，开，关，暂停 页面
 */
public class PercentCurtainFastControlFragment extends CurtainFastControlFragment implements View.OnClickListener,
         CustomCurtainView.OnBtnActionClickListener, CustomCurtainView.OnProgressChangedListener{

    /**
     * Curtain drawing plus the three action buttons. It is assigned in initView, and every later
     * method dereferences it, so initView must run before setCurtainDeviceType, refreshUI or any
     * click handler.
     */
    private CustomCurtainView customCurtainView;

    /**
     * Expected position after the last button press: 100, 0 or 50, as chosen by setCurProcess. It
     * starts at 0, and both onControlResult and the RF result callback read it to animate the view
     * or redraw it.
     */
    private int controlProcess=0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog returned by the superclass is discarded; the dialog shown is the one
        // getFastControlDialog builds from the inflated view below.
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_percent_curtain_fast_control, null);
        // initView comes first because setCurtainDeviceType writes into customCurtainView.
        // initFakeDeviceState runs only after the curtain type and button actions are in place.
        initView(view);
        setCurtainDeviceType();
        initFakeDeviceState();
        return getFastControlDialog(view);
    }

    protected void initView(View view) {
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        mBottomTimer = (ImageView) view.findViewById(R.id.iv_bottom_timer);
        // The timer and setup icons, and the two filler areas wired further down, all route to
        // onClick below.
        mBottomTimer.setOnClickListener(this);
        mBottomSetup = (ImageView) view.findViewById(R.id.iv_bottom_setup);
        mBottomSetup.setOnClickListener(this);
        customCurtainView= (CustomCurtainView) view.findViewById(R.id.custom_curtain_view);
        // Button presses arrive at onActionClick. Drag movement arrives at onProgressChanged, and
        // the final drag position at onProgressFinish.
        customCurtainView.setOnActionClickListener(this);
        customCurtainView.setOnProgressChangedListener(this);
        customCurtainView.setSecondaryActivity(false);
        // Tapping the area above or below the control panel closes the dialog (see the
        // view_top/view_bottom case in onClick).
        view.findViewById(R.id.view_top).setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        // Members of a family that is not an admin family never see the setup icon, so the device
        // settings screen cannot be opened from here.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            mBottomSetup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs for every click first. Ids not matched below get no further
        // handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_bottom_timer:
                Intent intent = new Intent();
                intent.putExtra("device",mDevice);
                // Both targets receive the device under the extra key "device". RF child devices
                // open the countdown screen; all others open the timing list.
                boolean isRfCurtain=ProductManager.isRFSonDevice(mDevice);
                if(isRfCurtain){
                    intent.setClass(getActivity(), TimingCountdownActivity.class);
                }else{
                    intent.setClass(getActivity(), DeviceTimingListActivity.class);
                }
                startActivity(intent);
                // Closing with state loss allowed lets the dialog go away even if the host has
                // already saved its instance state while the new screen starts.
                dismissAllowingStateLoss();
                break;
            case R.id.iv_bottom_setup:
                Intent intent1 = new Intent();
                intent1.putExtra("device",mDevice);
                intent1.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(intent1);
                dismissAllowingStateLoss();
                break;
            case R.id.view_top:
            case R.id.view_bottom:
                // These two areas only close the dialog; no command is sent.
                dismiss();
                break;
        }
    }

    /**
     * 设置百分比窗帘类型
     */
    private void setCurtainDeviceType() {
        // Holds two tables. For Allone or RF hub devices, the number in each BtnAction is the
        // status code that onActionClick passes to controlRfDevice. For other devices, it is a
        // target percentage, or 0 where the order name alone decides the command. A device type
        // matched by no branch leaves the view with whatever type and buttons it had by default.
        boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
        if (isAlonDevice) {
            if (42 == currentDeviceType) {
                customCurtainView.setCurtainType(8);
                customCurtainView.setButtonDrowTop(R.drawable.icon_oem_vti_roller_close,
                        R.drawable.icon_oem_vti_stop, R.drawable.icon_oem_vti_roller_open);
                // These three codes are sent as-is as the status of controlRfDevice. Every RF
                // branch uses the same three; only the drawing and icons differ.
                BtnAction onBtnAction = new BtnAction("open", 380000);
                BtnAction stopBtnAction = new BtnAction("stop", 380002);
                BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (34 == currentDeviceType) {
                customCurtainView.setCurtainType(9);
                customCurtainView.setButtonDrowTop(R.drawable.icon_curtain_open, R.drawable.icon_curtain_pause,
                        R.drawable.icon_curtain_close);
                BtnAction onBtnAction = new BtnAction("open", 380000);
                BtnAction stopBtnAction = new BtnAction("stop", 380002);
                BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (106 == currentDeviceType) {
                customCurtainView.setCurtainType(10);
                customCurtainView.setButtonDrowTop(R.drawable.icon_oem_vti_sliding_open,
                        R.drawable.icon_oem_vti_stop, R.drawable.icon_oem_vti_sliding_close);
                BtnAction onBtnAction = new BtnAction("open", 380000);
                BtnAction stopBtnAction = new BtnAction("stop", 380002);
                BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (105 == currentDeviceType) {
                customCurtainView.setCurtainType(11);
                customCurtainView.setButtonDrowTop(R.drawable.icon_oem_vti_vertical_close, R.drawable.icon_oem_vti_stop,
                        R.drawable.icon_oem_vti_vertical_open);
                BtnAction onBtnAction = new BtnAction("open", 380000);
                BtnAction stopBtnAction = new BtnAction("stop", 380002);
                BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            }
        } else {
            // Non-RF devices: the curtain type and icons set here must agree with the branch for
            // the same device type in refreshUI and onActionClick.
            if (34 == currentDeviceType) {
                customCurtainView.setCurtainType(1);
                customCurtainView.setButtonDrowTop(R.drawable.icon_curtain_open, R.drawable.icon_curtain_pause,
                        R.drawable.icon_curtain_close);
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                // The right button is an "open" order with percentage 0. For type 34,
                // onActionClick therefore sends curtainPercentOpen with 0, the same command path
                // as the left button with 100.
                BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (3 == currentDeviceType) {
                // Type 3 is driven by order name only. onActionClick calls curtainOpen,
                // curtainClose or curtainStop without a percentage, so every number here is 0.
                customCurtainView.setCurtainType(4);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_screen_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_screen_close);
                BtnAction onBtnAction = new BtnAction("open", 0);
                BtnAction stopBtnAction = new BtnAction("stop", 0);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (109 == currentDeviceType) {
                // Shares the drawing and icons of type 3 but uses percentages, which onActionClick
                // inverts as 100 minus the button value before sending.
                customCurtainView.setCurtainType(4);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_screen_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_screen_close);
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (37 == currentDeviceType) {
                customCurtainView.setCurtainType(5);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_window_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_window_close);
                BtnAction onBtnAction = new BtnAction("open", 0);
                BtnAction stopBtnAction = new BtnAction("stop", 0);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (110 == currentDeviceType) {
                customCurtainView.setCurtainType(5);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_window_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_window_close);
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (42 == currentDeviceType) {
                customCurtainView.setCurtainType(2);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_lian_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_juan_lian_close);
                BtnAction onBtnAction = new BtnAction("open", 0);
                BtnAction stopBtnAction = new BtnAction("stop", 0);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (4 == currentDeviceType) {
                customCurtainView.setCurtainType(0);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_juan_close);
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (35 == currentDeviceType) {
                // For type 35, onActionClick compares these values with currentProgress to choose
                // between percent close and percent open, so the order name of the right button
                // does not matter there.
                customCurtainView.setCurtainType(6);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_lian_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_juan_lian_close);
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction , stopBtnAction , offBtnAction);
            } else if (39 == currentDeviceType) {
                customCurtainView.setCurtainType(3);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_juan_close);
                BtnAction onBtnAction = new BtnAction("open", 0);
                BtnAction stopBtnAction = new BtnAction("stop", 0);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (8 == currentDeviceType) {
                customCurtainView.setCurtainType(7);
                customCurtainView.setButtonDrowTop(R.drawable.icon_curtain_open, R.drawable.icon_curtain_pause,
                        R.drawable.icon_curtain_close);
                BtnAction onBtnAction = new BtnAction("open", 0);
                BtnAction stopBtnAction = new BtnAction("stop", 0);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (111 == currentDeviceType) {
                customCurtainView.setCurtainType(3);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_juan_close);
                // Type 111 goes through the percentage path in onActionClick, where anything other
                // than "stop" becomes curtainPercentOpen with this value.
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            } else if (110 == currentDeviceType) {
                customCurtainView.setCurtainType(5);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_window_open, R.drawable.icon_curtain_pause,
                        R.drawable.home_icon_window_close);
                BtnAction onBtnAction = new BtnAction("open", 100);
                BtnAction stopBtnAction = new BtnAction("stop", 50);
                BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction,stopBtnAction,offBtnAction);
            }
        }
    }

    @Override
    public void refreshUI(int progress, boolean refreshAnim) {
        // RF and Allone devices keep both side buttons enabled, and their progress goes to
        // setProgress without clamping.
        boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
        if (isAlonDevice) {
            customCurtainView.setLeftRightButtonEnable();
        } else {
            // Caps the value at 100 while keeping 255 as a separate case. For example, 120 becomes
            // 100 and 255 stays 255.
            if(progress>100&&progress!=255){
                progress=100;
            }
            // Types 34, 110 and 111 treat 98 to 100 as one end, which disables the left button,
            // and anything else not in 3..97 (such as 0..2) as the other end, which disables the
            // right button. 255 instead shows the curtain_init_tips message. For example, 99
            // disables left, 50 enables both and 1 disables right.
            if (34 == currentDeviceType || 110 == currentDeviceType || 111 == currentDeviceType) {
                if (progress < 98 && progress > 2) {
                    customCurtainView.setLeftRightButtonEnable();
                } else if (progress >= 98 && progress <= 100) {
                    customCurtainView.setLeftButtonDisable();
                } else if (progress == 255) {
                    ToastUtil.showToast(FeedbackAPI.mContext.getResources().getString(R.string.curtain_init_tips));
                } else {
                    customCurtainView.setRightButtonDisable();
                }
            } else if (3 == currentDeviceType) {
                // Type 3 checks exact ends only, with the sides swapped: 100 disables the right
                // button and 0 disables the left one.
                if (progress == 100) {
                    customCurtainView.setRightButtonDisable();
                } else if (progress == 0) {
                    customCurtainView.setLeftButtonDisable();
                } else {
                    customCurtainView.setLeftRightButtonEnable();
                }
            } else if (109 == currentDeviceType) {
                // The same bands as types 34/110/111 but mirrored: 98 to 100 disables the right
                // button and 2 or below disables the left one.
                if (progress < 98 && progress > 2) {
                    customCurtainView.setLeftRightButtonEnable();
                } else if (progress >= 98 && progress <= 100) {
                    customCurtainView.setRightButtonDisable();
                } else if (progress == 255) {
                    ToastUtil.showToast(FeedbackAPI.mContext.getResources().getString(R.string.curtain_init_tips));
                } else {
                    customCurtainView.setLeftButtonDisable();
                }
            } else if (37 == currentDeviceType || 42 == currentDeviceType) {
                // Exact ends only: 100 disables the left button, 0 disables the right one, and any
                // value in between enables both.
                if (progress == 100) {
                    customCurtainView.setLeftButtonDisable();
                } else if (progress == 0) {
                    customCurtainView.setRightButtonDisable();
                } else {
                    customCurtainView.setLeftRightButtonEnable();
                }
            } else if (4 == currentDeviceType) {
                // Type 4 has no 255 case. After the clamp, 255 falls into the >= 98 branch,
                // disables the left button and is then snapped to 100.
                if (progress < 98 && progress > 2) {
                    customCurtainView.setLeftRightButtonEnable();
                } else if (progress >= 98) {
                    customCurtainView.setLeftButtonDisable();
                } else {
                    customCurtainView.setRightButtonDisable();
                }
                // Snaps near-end values so the drawing shows a fully open or fully closed curtain:
                // 98 becomes 100, 2 becomes 0 and 97 stays 97.
                if (progress >= 98) {
                    progress = 100;
                } else if (progress <= 2) {
                    progress = 0;
                }
            } else if (35 == currentDeviceType) {
                // Same bands as type 34, plus snapping. A 255 first shows the init message and
                // then snaps to 100, because the snap check below runs on every path.
                if (progress < 98 && progress > 2) {
                    customCurtainView.setLeftRightButtonEnable();
                } else if (progress >= 98 && progress <= 100) {
                    customCurtainView.setLeftButtonDisable();
                } else if(progress==255){
                    ToastUtil.showToast(FeedbackAPI.mContext.getResources().getString(R.string.curtain_init_tips));
                } else {
                    customCurtainView.setRightButtonDisable();
                }
                if (progress >= 98) {
                    progress = 100;
                } else if (progress <= 2) {
                    progress = 0;
                }
            } else if (39 == currentDeviceType) {
                if (progress == 100) {
                    customCurtainView.setLeftButtonDisable();
                } else if (progress == 0) {
                    customCurtainView.setRightButtonDisable();
                } else {
                    customCurtainView.setLeftRightButtonEnable();
                }
            } else if (8 == currentDeviceType) {
                if (progress == 100) {
                    customCurtainView.setLeftButtonDisable();
                } else if (progress == 0) {
                    customCurtainView.setRightButtonDisable();
                } else {
                    customCurtainView.setLeftRightButtonEnable();
                }
            }
        }
        // Devices flagged by isFakeAnimCurtain redraw only when the caller asks for it with
        // refreshAnim. All other devices redraw on every call.
        if(ProductManager.getInstance().isFakeAnimCurtain(device)){
            if(refreshAnim){
                customCurtainView.setProgress(currentDeviceType,progress);
            }
        }else{
            customCurtainView.setProgress(currentDeviceType,progress);
        }
    }

    @Override
    public void onActionClick(BtnAction btnAction) {
        // A null action is ignored completely: no command, no stored position and no UI refresh.
        if (btnAction != null){
            boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
            if (isAlonDevice) {
                int status = btnAction.getProgress();
                String order = btnAction.getOrder();
                // The status is the 38000x code stored in the BtnAction. On an accepted,
                // successful result, the callback animates to controlProcess or redraws at it.
                // That value is assigned by setCurProcess near the end of this method, so the
                // callback relies on it being set before the result arrives.
                DeviceControlApi.controlRfDevice(UserCache.getCurrentUserName(getActivity()), uid, deviceId,
                        "rf control", status, 0, 0, 0, 0, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        if (AlloneUtil.dealControlResult(baseEvent) && baseEvent.isSuccess()) {
                            if (ProductManager.getInstance().isFakeAnimCurtain(mDevice)) {
                                customCurtainView.setAnim(controlProcess);
                            } else {
                                refreshUI(controlProcess, true);
                            }
                        }
                    }
                });

                // Re-enables both side buttons right after sending, matching refreshUI's RF
                // branch, which never disables either.
                customCurtainView.setLeftRightButtonEnable();
            } else if (34 == currentDeviceType || 111 == currentDeviceType || 110 == currentDeviceType) {
                String order = btnAction.getOrder();
                int buttonProgress = btnAction.getProgress();

                if (order.equals("stop")) {
                    controlDevice.curtainStop(uid, deviceId, 0);
                } else {
                    // The button's own percentage is sent: for types 34 and 110 that is 100 for
                    // the left button and 0 for the right one.
                    controlDevice.curtainPercentOpen(uid, deviceId, buttonProgress , 0);
                }
            } else if (109 == currentDeviceType) {
                String order = btnAction.getOrder();
                int buttonProgress = btnAction.getProgress();

                if (order.equals("stop")) {
                    controlDevice.curtainStop(uid, deviceId, 0);
                } else {
                    // The value is inverted before sending. The left button (100) sends 0 and the
                    // right button (0) sends 100.
                    controlDevice.curtainPercentOpen(uid, deviceId, 100-buttonProgress , 0);
                }
            } else if (3 == currentDeviceType) {
                // 开关方向与按钮相反
                String order = btnAction.getOrder();
                if (order.equals("open")) {
                    controlDevice.curtainClose(uid, deviceId);
                } else if (order.equals("close")) {
                    controlDevice.curtainOpen(uid, deviceId);
                } else if (order.equals("stop")) {
                    controlDevice.curtainStop(uid, deviceId);
                }
            } else if (37 == currentDeviceType || 42 == currentDeviceType) {
                String order = btnAction.getOrder();
                if (order.equals("open")) {
                    controlDevice.curtainOpen(uid, deviceId);
                } else if (order.equals("close")) {
                    controlDevice.curtainClose(uid, deviceId);
                } else if (order.equals("stop")) {
                    controlDevice.curtainStop(uid, deviceId);
                }
            } else if (4 == currentDeviceType) {
                String order = btnAction.getOrder();
                int buttonProgress = btnAction.getProgress();

                if (order.equals("stop")) {
                    controlDevice.curtainStop(uid, deviceId, 0);
                } else {
                    controlDevice.curtainPercentOpen(uid, deviceId, buttonProgress, 0);
                }
            } else if (35 == currentDeviceType) {
                String order = btnAction.getOrder();
                // Uses StringUtil.isEqual for the order instead of equals, unlike the other
                // branches.
                if (StringUtil.isEqual("stop",order)) {
                    controlDevice.curtainStop(uid, deviceId, 0);
                } else {
                    int buttonProgress = btnAction.getProgress();
                    // Direction depends on where the curtain is now. With currentProgress 30, the
                    // left button (100) gives 30 < 100, so curtainPercentClose is sent with 100;
                    // the right button (0) gives 30 >= 0, so curtainPercentOpen is sent with 0.
                    // The two conditions cover every case.
                    if(currentProgress<buttonProgress){
                        controlDevice.curtainPercentClose(uid, deviceId, buttonProgress, 0);
                    }else if(currentProgress>=buttonProgress){
                        controlDevice.curtainPercentOpen(uid, deviceId, buttonProgress, 0);
                    }
                }
            } else if (39 == currentDeviceType || 8 == currentDeviceType) {
                String order = btnAction.getOrder();
                if (order.equals("open")) {
                    controlDevice.curtainOpen(uid, deviceId);
                } else if (order.equals("close")) {
                    controlDevice.curtainClose(uid, deviceId);
                } else if (order.equals("stop")) {
                    controlDevice.curtainStop(uid, deviceId);
                }
            }

            // Runs after the command is sent, for every device type, so controlProcess is in place
            // when onControlResult or the RF callback reads it.
            setCurProcess(btnAction);

            // Runs for every non-null press, even for a device type that matched no branch and
            // sent nothing.
            notifyUiRefresh();

        }

    }

    /**
     * Intermediate drag positions send nothing; only the final position is sent, in
     * onProgressFinish.
     */
    @Override
    public void onProgressChanged(int progress) {
    }

    /**
     * The dragged percentage goes out as the curtain screen sends it (an "open" order with the
     * percentage in value1).
     */
    @Override
    public void onProgressFinish(int progress) {
        // Sends the same command for every device type, without the per-type mapping onActionClick
        // applies to button presses.
        controlDevice.curtainPercentOpen(uid, deviceId, progress, 0);
        notifyUiRefresh();
    }

    /**
     * Turns a press into an expected end position: 100, 0, or 50 for stop. The result must follow
     * the same direction rules as onActionClick for each type, or the animation would move the
     * wrong way.
     */
    private void setCurProcess(BtnAction btnAction){
        boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
        if (isAlonDevice) {
            String order = btnAction.getOrder();
            if (order.equals("open")) {
                controlProcess=100;
            } else if (order.equals("close")) {
                controlProcess=0;
            } else if (order.equals("stop")) {
                controlProcess=50;
            }
        }else if (34 == currentDeviceType || 111 == currentDeviceType || 110 == currentDeviceType
                || 35 == currentDeviceType) {
            String order = btnAction.getOrder();
            // Stop gives 50. Otherwise, a button value above currentProgress gives 100. For
            // example, with current 40, the left button (100) gives 100 and the right button (0)
            // gives 0, since 40 >= 0.
            if (StringUtil.isEqual("stop",order)) {
                controlProcess=50;
            } else {
                int buttonProgress = btnAction.getProgress();
                if(currentProgress<buttonProgress){
                    controlProcess=100;
                }else if(currentProgress>=buttonProgress){
                    controlProcess=0;
                }
            }
        } else if (109 == currentDeviceType) {
            String order = btnAction.getOrder();
            int buttonProgress = btnAction.getProgress();
            if (order.equals("stop")) {
                controlProcess=50;
            } else {
                // Compares against 100 minus the button value, which is the percentage actually
                // sent for type 109. With current 40, the left button (100) compares with 0 and
                // gives 0; the right button (0) compares with 100 and gives 100.
                if(currentProgress<(100-buttonProgress)){
                    controlProcess=100;
                }else if(currentProgress>=(100-buttonProgress)){
                    controlProcess=0;
                }

            }
        } else if (42 == currentDeviceType || 39 == currentDeviceType || 8 == currentDeviceType) {
            // Types matched by no branch in this method, such as 37 and 4, leave controlProcess at
            // its previous value.
            String order = btnAction.getOrder();
            if (order.equals("open")) {
                controlProcess=100;
            } else if (order.equals("close")) {
                controlProcess=0;
            } else if (order.equals("stop")) {
                controlProcess=50;
            }
        } else if (3 == currentDeviceType) {
            // Swapped like the commands for type 3: "open" expects 0 and "close" expects 100.
            String order = btnAction.getOrder();
            if (order.equals("open")) {
                controlProcess=0;
            } else if (order.equals("close")) {
                controlProcess=100;
            } else if (order.equals("stop")) {
                controlProcess=50;
            }
        }
    }

    @Override
    protected boolean onControlResult(String uid, String deviceId, int result) {
        // Animates only when the command succeeded and the device is flagged by isFakeAnimCurtain.
        // Otherwise nothing changes here.
        if(result==ErrorCode.SUCCESS){//操作成功
            if(ProductManager.getInstance().isFakeAnimCurtain(mDevice)){
                customCurtainView.setAnim(controlProcess);
            }
        }
        // Returns true for every result, whether the command succeeded or failed.
        return true;
    }
}
