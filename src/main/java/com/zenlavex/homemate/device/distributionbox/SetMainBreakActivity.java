/*
 * Shows the sub-devices that share a distribution box's uid and extAddr, keeping only those with
 * subDeviceType 1, so the user can pick one as the main breaker. The user can also tick a leading
 * "no choice" row, then save the pick with the navigation bar's right button. The current pick
 * lives in mainBreakDeviceId, which the checkbox listeners, onResume and the handler all read and
 * write. The handler also runs each row's five-second identify animation. Save stays disabled
 * while the device list still holds sub-devices of type -2 and no choice is made, and is enabled
 * again once a database refresh clears them.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.distributionbox.SetDistributionBoxMainBreak;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Layout of the list: position 0 is the "no choice" row and position n shows breakDeviceList[n-1],
 * so every adapter access subtracts one.
 */
public class SetMainBreakActivity extends BaseActivity {
    private ListView mBreakLv;
    private NavigationBar mNavBar;
    private List<Device> breakDeviceList = new ArrayList<>();
    private Device mDevice;
    private ControlDevice mControlDevice;
    private String mainBreakDeviceId;
    private MyAdapter myAdapter;
    /**
     * Maps deviceId to whether its identify animation is running: true is set on a successful
     * identify and reset to false five seconds later by handler message 1.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>();
    /**
     * Created without a looper argument while the activity is built, so it runs on the main
     * thread; messages sent from click listeners are handled only after the listener has finished
     * updating mainBreakDeviceId.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 ends a device's identify animation: it clears the flag so getView draws
            // the first frame and re-enables the search button.
            if (msg.what == 1) {
                String deviceId = (String) msg.obj;
                hashMap.put(deviceId, false);
                myAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                String deviceId = (String) msg.obj;
                myAdapter.notifyDataSetChanged();
                Message msg1 = new Message();
                msg1.what = 1;
                msg1.obj = deviceId;
                handler.sendMessageDelayed(msg1, 5000);
            } else if (msg.what == 3) {
                if (mainBreakDeviceId == null) {
                    mNavBar.setRightTextColor(getResources().getColor(R.color.gray_white));
                    mNavBar.setRightTextEnable(false);
                } else {
                    if(isAllinit) {
                        mNavBar.setRightTextColor(Color.parseColor(AppSettingUtil.getTopicColor()));
                        mNavBar.setRightTextEnable(true);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }

        }
    };
    private String from;
    private CustomizeDialog dialog;
    private ModifyDevice modifyDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_main_break);
        // "from" names the screen that opened this one; onBarLeftClick uses it to decide where to
        // go back to.
        from = getIntent().getStringExtra("from");
        mBreakLv = (ListView) findViewById(R.id.list_iv);
        mNavBar = (NavigationBar) findViewById(R.id.bar);
        mNavBar.setBarRightListener(this);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        if (mDevice != null) {
            // Loads every sub-device on the same extAddr; the list is filtered in place further
            // down.
            breakDeviceList = DeviceDao.getInstance().getDevicesByExtAddr(mDevice.getUid(), mDevice.getExtAddr(), true);
        }
        // This check runs before filterDevice, so it sees the unfiltered list, including the type
        // -2 devices that filtering would drop. While any are present, save stays disabled and a
        // progress bar shows until onRefresh clears them.
        if(isHaveDefaultSubDeviceType()){
            isAllinit = false;
            mNavBar.showLoadProgressBar();
            mNavBar.setRightTextColor(getResources().getColor(R.color.gray_white));
            mNavBar.setRightTextEnable(false);
        }else{
            isAllinit = true;
        }

        //只保留subDeviceType为1的设备
        filterDevice(breakDeviceList);

        myAdapter = new MyAdapter();
        mBreakLv.setAdapter(myAdapter);
        initModifyDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored "general_gate" setting holds the saved main breaker's deviceId. When it
        // exists, it replaces any in-memory pick each time the screen resumes.
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(mDevice.getDeviceId(), "general_gate");
        // With no stored setting and no pick yet, nothing can be saved, so the button is greyed
        // out. Otherwise save is enabled here without checking isAllinit.
        if (deviceSetting == null && mainBreakDeviceId == null) {
            mainBreakDeviceId = null;
            mNavBar.setRightTextColor(getResources().getColor(R.color.gray_white));
            mNavBar.setRightTextEnable(false);
        } else {
            if (deviceSetting != null) {
                mainBreakDeviceId = deviceSetting.getParamValue();
            }
            mNavBar.setRightTextColor(Color.parseColor(AppSettingUtil.getTopicColor()));
            mNavBar.setRightTextEnable(true);
        }
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Only changes to the device or deviceSetting tables matter here; other refresh events
        // leave the list as it is.
        if (event != null && event.tableNames != null && (event.tableNames.contains("device") || event.tableNames.contains("deviceSetting"))) {
            if (mDevice != null) {
                breakDeviceList = DeviceDao.getInstance().getDevicesByExtAddr(mDevice.getUid(), mDevice.getExtAddr(), true);
                // The loading state ends only once: isAllinit blocks repeat calls, and the
                // progress bar is cancelled and save enabled when the first reload shows no type
                // -2 sub-devices.
                if(!isHaveDefaultSubDeviceType()){
                    if(!isAllinit) {
                        MyLogger.wulog().i("onRefresh()");
                        isAllinit = true;
                        mNavBar.cancelLoadProgressBar();
                        mNavBar.setRightTextEnable(true);
                    }

                }
                // The reload replaced breakDeviceList with a fresh unfiltered list, so it has to
                // be filtered again before the adapter reads it.
                filterDevice(breakDeviceList);
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes entries from the given list in place through its iterator, leaving only
     * subDeviceType 1. An empty or null list is left as it is.
     */
    private void filterDevice(List<Device> list) {
        if (!CollectionUtils.isEmpty(list)) {
            Iterator<Device> iterator = list.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                if (device.getSubDeviceType() != 1) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * True once the device list holds no sub-device of type -2; message 3 checks it before
     * enabling save.
     */
    private boolean isAllinit;

    //是否有默认的值
    private boolean isHaveDefaultSubDeviceType(){
        // Returns true only when a sub-device that DistributionBoxUtil does not flag as a V2 main
        // box has subDeviceType -2. Every other path, including an empty list, returns false.
        if(!CollectionUtils.isEmpty(breakDeviceList)){
            MyLogger.wulog().i("breakDeviceList size is"+breakDeviceList.size());
            for (Device device :breakDeviceList){
                if(!DistributionBoxUtil.isV2MainDistriBox(device)) {
                    if(device.getSubDeviceType()==-2){
                        MyLogger.wulog().i("device="+device);
                        return true;
                    }
                }
            }
            for (Device device :breakDeviceList){
                if(!DistributionBoxUtil.isV2MainDistriBox(device)) {
                    if (device.getSubDeviceType() == 1) {
                        MyLogger.wulog().i("已有漏电分控");
                        return false;
                    }
                }
            }
        }else{
            MyLogger.wulog().i("breakDeviceList=  is empty");
        }
        return false;
    }

    private void initModifyDevice() {
        modifyDevice = new ModifyDevice(mAppContext) {

            @Override
            public void onModifyDeviceResult(String uid, long serial, int result) {
                MyLogger.commLog().d("result:" + result);
                dismissDialog();
            }
        };
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the "no choice" entry. Example: three breakers give four rows, and
            // a null list gives none.
            return breakDeviceList != null ? breakDeviceList.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BreakHolder breakHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_break, parent, false);
                breakHolder = new BreakHolder();
                breakHolder.mSearchBtn = (ImageView) convertView.findViewById(R.id.search_button);
                breakHolder.controllerName = (TextView) convertView.findViewById(R.id.controllerName);
                breakHolder.stateIv = (ImageView) convertView.findViewById(R.id.stateIv);
                breakHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
                breakHolder.line1 = convertView.findViewById(R.id.line1);
                breakHolder.line2 = convertView.findViewById(R.id.line2);
                convertView.setTag(breakHolder);
            } else {
                breakHolder = (BreakHolder) convertView.getTag();
            }
            // Listeners are set again on each call because recycled views keep those of an earlier
            // position. The final position captured here is checked against the current list size,
            // because the list can shrink after a refresh.
            breakHolder.mSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position > 0 && position - 1 < breakDeviceList.size()) {
                        findDevice(breakDeviceList.get(position - 1));
                    }
                }
            });

            breakHolder.controllerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isFastDoubleClick() && position > 0 && position - 1 < breakDeviceList.size()) {
                        editDeviceName(breakDeviceList.get(position - 1));
                    }
                }
            });


            // Toggles the pick. Row 0 gives deviceId "", so picking "no choice" stores "" and not
            // null. Example: with a null pick, tapping row 0 stores ""; tapping it again returns
            // to null, which disables save through message 3.
            breakHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deviceId = "";
                    if (position > 0 && position - 1 < breakDeviceList.size()) {
                        deviceId = breakDeviceList.get(position - 1).getDeviceId();
                    }
                    if (mainBreakDeviceId == null || !mainBreakDeviceId.equals(deviceId)) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        mainBreakDeviceId = deviceId;
                    } else {
                        if (mainBreakDeviceId.equals(deviceId)) {
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                            mainBreakDeviceId = null;
                        }


                    }
                }
            });


            // The state icon reads the sub-device's stored DeviceStatus; with no status, the off
            // picture is shown.
            if (position != 0) {
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(breakDeviceList.get(position - 1));
                breakHolder.stateIv.setImageResource(deviceStatus != null && deviceStatus.isOpen() ? R.drawable.list_peidianxiang_on : R.drawable.list_peidianxiang_off);
            }

            // Cleared first so a recycled view never keeps the tick of another row; only the
            // matching row is ticked again below.
            breakHolder.mCheckBox.setChecked(false);

            // An empty-string pick marks the "no choice" row; a non-empty pick ticks the row whose
            // deviceId matches it.
            if (mainBreakDeviceId != null && mainBreakDeviceId.equals("") && position == 0) {
                breakHolder.mCheckBox.setChecked(true);
            } else {
                if (!StringUtil.isEmpty(mainBreakDeviceId)) {
                    if (position != 0 && mainBreakDeviceId.equals(breakDeviceList.get(position - 1).getDeviceId())) {
                        breakHolder.mCheckBox.setChecked(true);
                    }
                }
            }

            if (position == 0) {
                breakHolder.mSearchBtn.setVisibility(View.GONE);
                breakHolder.stateIv.setVisibility(View.GONE);
                breakHolder.line1.setVisibility(View.GONE);
                breakHolder.line2.setVisibility(View.GONE);
                breakHolder.controllerName.setText(getResources().getString(R.string.no_choice));
            } else {
                breakHolder.mSearchBtn.setVisibility(View.VISIBLE);
                breakHolder.stateIv.setVisibility(View.VISIBLE);
                breakHolder.line1.setVisibility(View.VISIBLE);
                breakHolder.line2.setVisibility(View.VISIBLE);
                Device device = breakDeviceList.get(position - 1);
                breakHolder.controllerName.setText(device.getDeviceName());
                //设置动画效果
                AnimationDrawable animation = (AnimationDrawable) breakHolder.mSearchBtn.getBackground();
                if (hashMap.get(device.getDeviceId()) != null && hashMap.get(device.getDeviceId())) {
                    breakHolder.mSearchBtn.setEnabled(false);
                    animation.start();
                } else {
                    animation.selectDrawable(0);
                    breakHolder.mSearchBtn.setEnabled(true);
                    animation.stop();
                }
            }
            return convertView;
        }
    }


    static class BreakHolder {
        private ImageView mSearchBtn;
        private TextView controllerName;
        private ImageView stateIv;
        private CheckBox mCheckBox;
        private View line1;
        private View line2;
    }

    /**
     * Asks the device to identify itself. The ControlDevice is made once and reused, so its
     * callback serves every later identify call.
     */
    private void findDevice(Device device) {
        mNavBar.showLoadProgressBar();
        if (mControlDevice == null) {
            mControlDevice = new ControlDevice(mAppContext) {

                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    // Results that arrive after the activity has closed are ignored. If the device
                    // no longer exists, the open DeviceInfoActivity and this screen are both
                    // closed.
                    if (!isFinishingOrDestroyed()) {
                        mNavBar.cancelLoadProgressBar();
                        if (result == ErrorCode.SUCCESS) {
                            // The tip dialog shows unless the user chose not to see it again for
                            // the current family; then the animation starts through message 2.
                            if (isTip())
                                showTipDialog(SetMainBreakActivity.this);
                            hashMap.put(deviceId, true);
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = deviceId;
                            handler.sendMessage(msg);
                        } else {
                            ToastUtil.toastError(result);
                            if (result == ErrorCode.DATA_NOT_EXIST) {
                                if (ActivityManager.getInstance().isActivityRunning(DeviceInfoActivity.class.getName())) {
                                    ActivityManager.getInstance().finishActivity(DeviceInfoActivity.class.getName());
                                }
                                finish();
                            }
                        }
                    }
                }
            };
        }
        mControlDevice.identify(device.getUid(), device.getDeviceId());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tv:
                setMainBreak();
                break;
        }
    }

    private void setMainBreak() {
        // The listener is set again on each save, replacing the previous one on the shared
        // singleton. On success, the same navigation as the back button runs.
        SetDistributionBoxMainBreak.getInstance().setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                mNavBar.cancelLoadProgressBar();
                if (baseEvent.isSuccess()) {
                    onBarLeftClick(null);
                } else {
                    ToastUtil.toastError(baseEvent.getResult());
                    if (baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                        finish();
                    }
                }
            }
        });
        mNavBar.showLoadProgressBar();
        // Sends the current pick, which is "" when "no choice" is ticked. A null pick can only
        // reach here if save was enabled while nothing was picked.
        SetDistributionBoxMainBreak.getInstance().setDistributionBoxMainBreak(userName, mDevice.getUid(), mDevice.getDeviceId(), mainBreakDeviceId);
    }


    private void editDeviceName(final Device device) {
        if (device != null) {
            final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
            dialogFragmentTwoButton.setTitle(getString(R.string.change_name));
            // Fills the edit box with the current name; 32 is passed with it.
            dialogFragmentTwoButton.setEditText(device.getDeviceName(), 32);
            dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));
            dialogFragmentTwoButton.setRightButtonText(getString(R.string.confirm));
            dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {


                }

                @Override
                public void onRightButtonClick(View view) {

                    // An empty name is ignored and the dialog does nothing. Otherwise the progress
                    // dialog shown here is closed in onModifyDeviceResult, whatever the result.
                    if (!TextUtils.isEmpty(dialogFragmentTwoButton.getEditTextWithCompound())) {
                        showDialog();
                        final String deviceName = dialogFragmentTwoButton.getEditTextWithCompound();
                        // All other fields are passed unchanged from the device, so only the name
                        // differs.
                        modifyDevice.modify(device.getUid(),
                                UserCache.getCurrentUserName(SetMainBreakActivity.this), deviceName,
                                device.getDeviceType(),
                                device.getRoomId(), device.getIrDeviceId(),
                                device.getDeviceId(), device.getExtAddr());
                    }
                }
            });


            dialogFragmentTwoButton.show(getFragmentManager(), "");


        }
    }

    private void showTipDialog(Context context) {
        // Any tip dialog still open is closed first, so at most one is shown at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomizeDialog(context);
        dialog.setMultipleBtnText(getString(R.string.subscribe_success_never), getResources().getString(R.string.device_set_find_btn));
        // The first button closes the dialog and saves "don't show again" for the current family;
        // the second only closes it.
        dialog.showMultipleBtnCustomDialog(getString(R.string.distribox_light_tip), 2, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                saveNoTip();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    private boolean isTip() {
        boolean isTip = true;
        // The tip is turned off only when the stored familyId matches the current family. Example:
        // after the user opts out in family A and then switches to family B, the ids differ, so
        // the tip shows again.
        SharedPreferences mySharedPreferences = getSharedPreferences("light_tip", Context.MODE_PRIVATE);
        if (mySharedPreferences != null) {
            final String currentFamilyId = FamilyManager.getCurrentFamilyId();
            String familyId = mySharedPreferences.getString("familyId", "");
            if (!StringUtil.isEmpty(familyId) && familyId.equals(currentFamilyId)) {
                isTip = mySharedPreferences.getBoolean("isTip", true);
            }
        }
        return isTip;
    }

    private void saveNoTip() {
        // Only one family is stored at a time, so opting out for a new family replaces the
        // previous one; commit writes the file before returning.
        SharedPreferences mySharedPreferences = getSharedPreferences("light_tip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("familyId", FamilyManager.getCurrentFamilyId());
        editor.putBoolean("isTip", false);
        editor.commit();
    }


    @Override
    public void onBarLeftClick(View v) {
        // If the screen named in "from" is not running, it is started again with this device.
        // onBackPressed then runs in every case, including after finish() has been called.
        if (!StringUtil.isEmpty(from)) {
            if (from.equals("DistributionBoxActivity")) {
                if (ActivityManager.getInstance().isActivityRunning(DistributionBoxActivity.class.getName())) {
                    finish();
                } else {
                    Intent intent = new Intent(this, DistributionBoxActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivity(intent);
                }
            } else if (from.equals("BaseDeviceSettingActivity")) {
                if (ActivityManager.getInstance().isActivityRunning(BaseDeviceSettingActivity.class.getName())) {
                    finish();
                } else {
                    Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivity(intent);
                }
            }
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Logs a back-click statistics event before the default back handling.
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_Back), null);
        super.onBackPressed();
    }
}
