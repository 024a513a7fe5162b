/*
 * Shows a device's available temporary unlock authorisations and opens their details or a screen
 * to create a new one. The Device is read from the fragment arguments. Each refresh queries
 * AuthUnlockDao and hands the authorisations, together with their door-user bindings, to
 * TemporaryPasswordAdapter. Refreshes happen on resume, on database change events for the
 * authorizedUnlock and doorUserBind tables, and when a row's countdown finishes. When the device
 * reports a property change with a payload, a server reload is started, and its results come back
 * through those table events.
 */
package com.zenlavex.homemate.device.smartlock.ble.temporarypassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.auth.AuthInfoFragment;
import com.zenlavex.homemate.device.smartlock.auth.AuthLockFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MyCountdownTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时授权.
 */
public class BleTemporaryPasswordFragment extends NewBaseFragment
    implements AdapterView.OnItemClickListener,
    MyCountdownTextView.OnCountdownFinishedListener, OnPropertyReportListener {
    
    @BindView(R.id.lv_temporary_password)
    ListView mListView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    private  TemporaryPasswordAdapter mTemporaryPasswordAdapter;
    /**
     * keep activity_temporarypassword layout
     */
    private LinearLayout mParentLayout;
    
    /**
     * The inflated layout is kept in mParentLayout, so binding and init run only on the first
     * call. Later calls return the same view tree.
     */
    @Override
    protected View onCreateView() {
        if (mParentLayout == null) {
            mParentLayout = (LinearLayout) LayoutInflater.from(getBaseFragmentActivity()).inflate(R.layout.activity_temporarypassword, null);
            ButterKnife.bind(this, mParentLayout);
            init();
        }
        return mParentLayout;
    }
    
    /**
     * A missing device argument makes the fragment pop itself off the back stack. The
     * property-report listener is registered only when a device is present.
     */
    private void init() {
        device = (Device) getArguments().getSerializable("device");
        if (device == null) {
            MyLogger.kLog().e("device is null.");
            getBaseFragmentActivity().popBackStack();
        } else {
            PropertyReport.getInstance(mAppContext).registerPropertyReport(this);
            refreshList();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
    
    /**
     * At most five available temporary authorisations are allowed. With five or more, an error
     * toast is shown instead of opening AuthLockFragment. Unlike refreshList, this query passes
     * null instead of a bind list.
     */
    @Override
    public void onBarRightClick(View view) {
        //选择授权类型
        List<AuthUnlockData> authUnlockDatas =
            AuthUnlockDao.getInstance().getTemporaryAvailableAuthsByDeviceId(null, device.getDeviceId());
        if (authUnlockDatas.size() >= 5) {
            ToastUtil.toastError(ErrorCode.ERROR_CODE_SMARTLOCK_BLE_TEMPORARY_PASSWORD_COUNT_ERROR);
        } else {
            AuthLockFragment authLockFragment = new AuthLockFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            authLockFragment.setArguments(bundle);
            startFragment(authLockFragment);
        }
    }
    
    @Override
    public void onViewEvent(ViewEvent view) {
        super.onViewEvent(view);
        List<String> tables = view.tableNames;
        if (CollectionUtils.isNotEmpty(tables)) {
            //数据改变，刷新列表.authorizedUnlock:授权Unlock表，doorUserBind:临时密码授权表
            if (tables.contains("authorizedUnlock") || tables.contains("doorUserBind")) {
                refreshList();
            }
        }
    }
    
    /**
     * 刷新列表
     */
    private void refreshList() {
        if (device != null) {
            //查询临时密码列表
            List<DoorUserBind> doorUserBindList = new ArrayList<>();  //缓存临时密码数据
            List<AuthUnlockData> authUnlockDatas = AuthUnlockDao.getInstance().getTemporaryAvailableAuthsByDeviceId(doorUserBindList, device.getDeviceId());
            //判断是否有临时密码
            if (CollectionUtils.isNotEmpty(authUnlockDatas)) {
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                if (mTemporaryPasswordAdapter == null) {  //new组件
                    mTemporaryPasswordAdapter = new TemporaryPasswordAdapter(getBaseFragmentActivity(), authUnlockDatas, doorUserBindList, this);
                    mListView.setAdapter(mTemporaryPasswordAdapter);
                    mListView.setOnItemClickListener(this);
                } else {
                    mTemporaryPasswordAdapter.refreshData(authUnlockDatas, doorUserBindList);  //刷新数据
                }
            } else {   //没有临时密码
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            MyLogger.kLog().w("device is null.");
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AuthUnlockData authUnlockData = mTemporaryPasswordAdapter.getAuthUnlockData(position);
        DoorUserBind doorUserBind =  mTemporaryPasswordAdapter.getDoorUserBind(authUnlockData);
        MyLogger.kLog().d("Click " + doorUserBind  + "\n" + authUnlockData);
        //打开授权详情
        Bundle bundle = new Bundle();
        bundle.putSerializable("authUnlockData", authUnlockData);
        bundle.putSerializable("device", device);
        if(doorUserBind instanceof DoorUserBind) {
            bundle.putSerializable("ble_door_user", doorUserBind);
        }else {
            bundle.putSerializable("doorUserData", doorUserBind);
        }
        AuthInfoFragment authResultFragment = new AuthInfoFragment();
        authResultFragment.setArguments(bundle);
        startFragment(authResultFragment);
    }
    
    @Override
    public void onCountdownFinished() {
        //倒计时时间已经到了，刷新列表
        refreshList();
    }
    
    /**
     * 监听属性上报，收到当前设备的上报时重新加载服务器数据
     */
    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statsType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
        if (device != null) {
            if (payloadData != null) {
                if (deviceId.equalsIgnoreCase(device.getDeviceId())) {
                    LoadServer.getInstance(mAppContext).loadServer();
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        PropertyReport.getInstance(mAppContext).unregisterPropertyReport(this);
    }
}
