/*
 * Distribution box settings screen. onCreate takes the Device from the "device" argument and
 * builds a Security record keyed by family and device id, and updateView fills the main break,
 * reminder type and controller sort rows from local DAOs. Clicking a row opens
 * SetMainBreakActivity, ControllerSortActivity or SecurityWarningActivity, with the device or the
 * security record as an extra. onResume redraws and asks LoadTable for the securityWarning and
 * warningMember tables. The fragment listens from onViewCreated until onDestroyView and redraws
 * whenever either table finishes loading.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerSortActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.SecurityWarningActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * 配电箱设置Fragment
 */
public class DistributionBoxSetFragment extends BaseFragment implements View.OnClickListener, BaseResultListener,
        LoadTable.OnLoadTableListener {

    @BindView(R.id.set_main_break)
    CustomItemView mCvSetMainBreak;
    @BindView(R.id.cv_controller_sort)
    CustomItemView mCvControllerSort;
    @BindView(R.id.cv_remind_type)
    CustomItemView mCvRemindType;
    Unbinder unbinder;
    private Device device;
    private SecurityWarningDao securityWarningDao;
    private Security security;
    private String deviceId;
    private Context viHomeProApp;
    /**
     * Taken from the first_edit_device argument, false by default; the main break row is only
     * filled in when this is true.
     */
    private boolean firstEditDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viHomeProApp = ViHomeProApp.getContext();
        // The device argument is required, because getDeviceId is called on it right away.
        device = (Device) getArguments().getSerializable("device");
        deviceId = device.getDeviceId();
        // Security record handed to SecurityWarningActivity; its id is the device id and its type
        // is the device type.
        security = new Security();
        security.setFamilyId(familyId);
        security.setSecurityId(deviceId);
        security.setSecType(device != null ? device.getDeviceType() : 0);
        securityWarningDao = new SecurityWarningDao();
        firstEditDevice = getArguments().getBoolean("first_edit_device", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distribution_box_set, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoadTable.getInstance(viHomeProApp).addOnLoadTableListener(this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Closes the progress dialog on every result and shows a toast with the error only on
        // failure.
        dismissDialog();
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }

    private void updateView() {
        // 总闸
        if (firstEditDevice && device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
            mCvSetMainBreak.setVisibility(View.VISIBLE);
            DeviceSetting ds = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "general_gate");
            if (ds != null && ds.getParamValue() != null) {
                if (ds.getParamValue().equals("")) {
                    mCvSetMainBreak.setRightText(getString(R.string.no_choice));
                } else {
                    Device closegate = DeviceDao.getInstance().getDevice(ds.getParamValue());
                    if (closegate != null) {
                        mCvSetMainBreak.setRightText(closegate.getDeviceName());
                    }
                }
            }
        }
        // 异常报警
        mCvRemindType.setVisibility(View.VISIBLE);
        // The warning is looked up by family id first and then by device id. A warningType of 1
        // shows the app_phone text; any other value, or no record, shows the app-only text.
        SecurityWarning warn = securityWarningDao.selSecurityWarning(userId, security.getFamilyId());
        if (warn == null) {
            warn = securityWarningDao.selSecurityWarning(userId, security.getSecurityId());
        }
        if (warn != null) {
            mCvRemindType.setRightText(warn.getWarningType() == 1 ? getString
                    (R.string.security_warning_setting_app_phone) : getString(R.string.security_warning_setting_app));
        } else {
            mCvRemindType.setRightText(getString(R.string.security_warning_setting_app));
        }
        // The second box type hides controller sorting and the reminder row's bottom line.
        if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
            mCvRemindType.setBottomLine(false);
            mCvControllerSort.setVisibility(View.GONE);
        }

        // Account of the current user, used below only to check whether a phone is bound.
        Account account = AccountDao.getInstance().selAccountByUserId(UserCache.getCurrentUserId(mAppContext));
        if (ViHomeProApp.sAppSetting != null) {
            // 仅支持邮箱注册，或国外账号没有绑定手机时，安全警报只能使用APP报警
            if ((AppSettingUtil.getEmailRegisterEnable() == 1
                    && AppSettingUtil.getSmsRegisterEnable() == 0)
                    || (!PhoneUtil.isCN() && account != null && StringUtil.isEmpty(account.getPhone()))) {
                // The row becomes unclickable, with a fixed app-only text and no arrow. Nothing in
                // this class turns it back.
                mCvRemindType.setClickable(false);
                mCvRemindType.setRightNoArrowText(getString(R.string.security_warning_setting_app));
                mCvRemindType.setRightArrowVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from local data first, then requests both tables; onLoadTableFinish redraws
        // again once they arrive.
        updateView();
        LoadTable.getInstance(viHomeProApp).load(LoadParam.getLoadDeviceSingleTableParam(viHomeProApp, familyId,
                null, "securityWarning"));
        LoadTable.getInstance(viHomeProApp).load(LoadParam.getLoadDeviceSingleTableParam(viHomeProApp, familyId,
                null, "warningMember"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before unbinding, so a load that finishes later cannot call
        // updateView on unbound views.
        LoadTable.getInstance(viHomeProApp).removeListener(this);
        unbinder.unbind();
    }

    @OnClick({R.id.set_main_break, R.id.cv_controller_sort, R.id.cv_remind_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_main_break:
                Intent intent = new Intent(getActivity(), SetMainBreakActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
                break;

            case R.id.cv_controller_sort:
                startActivity(new Intent(getActivity(), ControllerSortActivity.class).putExtra("device", device));
                break;
            case R.id.cv_remind_type:
                // The local Intent named security shadows the field, hence this.security.
                Intent security = new Intent(getActivity(), SecurityWarningActivity.class);
                security.putExtra("security", this.security);
                startActivity(security);
                break;
        }
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean isLoad, int load) {
        // Failed loads and loads of other tables are ignored.
        if (isLoad) {
            if (loadTarget.tableName.equals("securityWarning") || loadTarget.tableName.equals("warningMember")) {
                updateView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener again; onDestroyView has already done so when a view was created.
        LoadTable.getInstance(viHomeProApp).removeListener(this);
    }
}
