/*
 * Settings screen for a CO or formaldehyde detector, built from four rows whose texts depend on
 * the device type. freshCoOrFormalinText fills the rows from local DAOs: the sensor event (alarm
 * level, brightness, mute), the security warning record and the type 9 message push record. Each
 * resume refreshes the rows from local data and asks LoadTable to load the securityWarning and
 * warningMember tables. When either table returns data, onLoadTableFinish refreshes the rows
 * again. Row clicks open the matching setting activity, and onActivityResult re-reads the device
 * so the next refresh uses current values.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorArmSetActivity;
import com.zenlavex.homemate.device.manage.DetectorWarningSetActivity;
import com.zenlavex.homemate.device.manage.FormalinFixActivity;
import com.zenlavex.homemate.device.manage.LightProgressAdjustActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.SecurityWarningActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;

public class CoFormalinDectorSettingFragment extends BaseFragment implements LoadTable.OnLoadTableListener {
    /**
     * Application context, used both to get the LoadTable singleton and to build its load
     * parameters.
     */
    private Context viHomeProApp;
    /**
     * view1 shows the alarm level, view2 the warning style, view3 the formaldehyde fix entry
     * (hidden for CO) and view4 the light brightness.
     */
    private CustomItemView view1,view2,view3,view4;
    private Device  device;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viHomeProApp = ViHomeProApp.getContext();
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_formalin_setting,container,false);
        view1 = (CustomItemView) view.findViewById(R.id.view1);
        view2 = (CustomItemView) view.findViewById(R.id.view2);
        view3 = (CustomItemView) view.findViewById(R.id.view3);
        view4 = (CustomItemView) view.findViewById(R.id.view4);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is removed in onDestroy; between the two calls, finished loads reach
        // onLoadTableFinish.
        LoadTable.getInstance(viHomeProApp).addOnLoadTableListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows are shown from local data at once, and the two loads below may refresh them a
        // second time when their results arrive.
        freshCoOrFormalinText();
        LoadTable.getInstance(viHomeProApp).load(LoadParam.getLoadDeviceSingleTableParam(viHomeProApp, familyId, null, "securityWarning"));
        LoadTable.getInstance(viHomeProApp).load(LoadParam.getLoadDeviceSingleTableParam(viHomeProApp, familyId, null, "warningMember"));


    }




    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.view1:
                if (device!=null) {
                    intent = new Intent(getActivity(), CoFormalinSensorArmSetActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("deviceType", device.getDeviceType());
                    // Every child activity here uses request code 0, and onActivityResult does not
                    // check it.
                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.view2:

                // CO detectors open the warning activity with a Security whose type is -1 and
                // whose id is the device id. Formaldehyde detectors open
                // DetectorWarningSetActivity. For any other type the click does nothing.
                if (device != null && device.getDeviceType() ==DeviceType.CO_DETECTOR) {
                    Security security = new Security();
                    security.setSecType(-1);
                    security.setSecurityId(device.getDeviceId());
                    Intent intent1 = new Intent(mAppContext,SecurityWarningActivity.class);
                    intent1.putExtra("security",security);
                    startActivity(intent1);
                }else  if (device != null && device.getDeviceType() ==DeviceType.FORMALIN_DETECTOR) {
                    Intent intentSet = new Intent(mAppContext, DetectorWarningSetActivity.class);
                    intentSet.putExtra("device", device);
                    startActivity(intentSet);
                }
                break;
            case R.id.view3:
                if (device != null) {
                    intent = new Intent(getActivity(), FormalinFixActivity.class);
                    intent.putExtra("deviceType", device.getDeviceType());
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.view4:
                if (device != null) {
                    intent = new Intent(getActivity(), LightProgressAdjustActivity.class);
                    intent.putExtra("deviceType", device.getDeviceType());
                    intent.putExtra("device", device);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (device != null) {
            // The device is re-read so that the refresh in the following onResume reflects changes
            // made in the child activity.
            device = DeviceDao.getInstance().getDevice(device.getDeviceId());
        }
    }

    private  void freshCoOrFormalinText() {
        if (device != null) {
            // Supplies the alarm level and brightness; a null result falls back to the defaults
            // below.
            SensorEvent securityResult = new SensorEventDao().selSensorEventByUid(device.getUid());
            if (device.getDeviceType() == DeviceType.CO_DETECTOR) {
                // CO defaults are level 1 and brightness 15. Level 3 maps to the left tab name, 2
                // to the center and 1 to the right; any other level leaves the text empty.
                int alarmLevel = securityResult != null ? securityResult.getAlarmLevel() : 1;
                int brightness = securityResult != null ? securityResult.getBrightness() : 15;
                String string = "";
                if (alarmLevel == 3) {
                    string = getString(R.string.tab_name_left);
                } else if (alarmLevel == 2) {
                    string = getString(R.string.tab_name_center);
                } else if (alarmLevel == 1) {
                    string = getString(R.string.tab_name_right);
                }
                SecurityWarningDao securityWarningDao = new SecurityWarningDao();
                SecurityWarning security = securityWarningDao.selSecurityWarning(UserCache.getCurrentUserId(mAppContext), device.getDeviceId());
                String  type;
                // A missing record or a warning type of 0 shows app-only; any other type shows app
                // plus phone.
                if (security!=null && security.getWarningType() !=0) {
                    type = getResources().getString(R.string.security_warning_setting_app_phone);
                } else {
                    type = getResources().getString(R.string.security_warning_setting_app);
                }
                view1.setLeftText(getString(R.string.formalin_arm_title));
                view2.setLeftText(getString(R.string.arm_style));
                view4.setLeftText(getString(R.string.light_set));
                view1.setRightText(string);
                view2.setRightText(type);
              view3.setVisibility(View.GONE);
                // getLightAlpha turns the brightness into a fraction, which is scaled by 100 and
                // truncated by the int cast. For example, 0.456 would show as "45%".
                view4.setRightText((int) (100 * CoFormalinUtils.getLightAlpha(brightness)) + "%");
                Account account = AccountDao.getInstance().selAccountByUserId(UserCache.getCurrentUserId(mAppContext));
                if (ViHomeProApp.sAppSetting != null) {
                    // Applies only once app settings are loaded. The row loses its click and arrow
                    // when email registration is on and SMS is off, or when outside CN the account
                    // has no phone number.
                    if ((AppSettingUtil.getEmailRegisterEnable() == 1 && AppSettingUtil.getSmsRegisterEnable() == 0)
                            || (!PhoneUtil.isCN() && account != null && StringUtil.isEmpty(account.getPhone()))) {
                        view2.setClickable(false);
                        view2.setRightNoArrowText(type);
                        view2.setRightArrowVisibility(View.INVISIBLE);
                    }
                }
            } else if (device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                // Formaldehyde uses a default level of 2 and its own tab names, with the same
                // level-to-name order as CO.
                int alarmLevel = securityResult != null ? securityResult.getAlarmLevel() : 2;
                int brightness = securityResult != null ? securityResult.getBrightness() : 15;
                String string = "";
                if (alarmLevel == 3) {
                    string = getString(R.string.formalin_tab_name_left);
                } else if (alarmLevel == 2) {
                    string = getString(R.string.formalin_tab_name_center);
                } else if (alarmLevel == 1) {
                    string = getString(R.string.formalin_tab_name_right);
                }

                // Stays empty when both push and sound are off, because no branch below covers
                // that case.
                String type = "";
                boolean isPush = true;
                boolean isVoice = true;
                MessagePushDao messagePushDao = new MessagePushDao();
                // Type 9 push record for this device. A push flag of 0 counts as push on, and a
                // missing record also counts as on.
                MessagePush messagePush = messagePushDao.getMessagePushByType(userId, familyId, device.getDeviceId(), 9);
                if (messagePush != null) {
                    int push = messagePush.getIsPush();
                    isPush = push == 0 ? true : false;
                }
                // The sensor event is read again here. Any nonzero mute status counts as sound on,
                // and a missing event also counts as on.
                securityResult = new SensorEventDao().selSensorEventByUid(device.getUid());
                if (securityResult != null) {
                    int mute = securityResult.getMuteStatus();
                    isVoice = mute != 0 ? true : false;
                }
                if (isPush && isVoice) {
                    type = getString(R.string.arm_push_and_sound);
                } else if (isPush && !isVoice) {
                    type = getString(R.string.security_warning_setting_app);
                } else if (!isPush && isVoice) {
                    type = getString(R.string.arm_sound);
                }
                view1.setLeftText(getString(R.string.formalin_arm_title));
                view2.setLeftText(getString(R.string.arm_style));
                view3.setLeftText(getString(R.string.formalin_fix_title));
                view4.setLeftText(getString(R.string.light_set));
                view1.setRightText(string);
                view2.setRightText(type);
                view4.setRightText((int) (100 * CoFormalinUtils.getLightAlpha(brightness)) + "%");

            }
        }

    }


    @Override
     public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        // Only the two tables requested in onResume trigger a refresh, and only when they returned
        // data.
        if (hasData && (loadTarget.tableName.equals("securityWarning") || loadTarget.tableName.equals("warningMember"))) {
            freshCoOrFormalinText();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the LoadTable singleton so it stops calling back into this destroyed
        // fragment.
        LoadTable.getInstance(viHomeProApp).removeListener(CoFormalinDectorSettingFragment.this);
    }
}
