/*
 * Drives the lock's network-joining screen: it joins the lock's Wi-Fi hotspot, asks the lock for
 * its device info, merges the lock's user credentials into local storage and then leaves for the
 * next screen. setArguments supplies the device and target intent, and onActivityCreated starts
 * scanAndConnect. Control then moves from WifiScanCallback to DeviceInfoCallback to the
 * UserSyncHelper callback, each handing on only on success. Every failure hook in the first two
 * callbacks ends in showConnectFailed, which swaps the sweeping dot for a failure icon and tip.
 * All callbacks are built in onCreate and read the shared device field, and onDestroy cancels the
 * scan.
 */
package com.zenlavex.homemate.device.smartlock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.ap.ApConnectHelper;
import com.zenlavex.homemate.ap.ApConstants;
import com.zenlavex.homemate.ap.DeviceInfoCallback;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.ap.WifiScanCallback;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.DataModifyRecord;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DataModifyRecordDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.ModifyTimeDao;
import com.zenlavex.homemate.model.lock.c1.C1DoorUserRecorder;
import com.zenlavex.homemate.model.lock.c1.UserSyncHelper;
import com.zenlavex.homemate.model.lock.c1.bo.SynchronizeUserResult;
import com.zenlavex.homemate.model.lock.c1.bo.UserInfo;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceConnectUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 识别连接门锁结果
 */
public class LockConnectProcessFragment extends NewBaseFragment {

    /**
     * 返回的不是正常的index,需要做特殊处理
     */
    private static final int NO_INDEX = -1;
    /**
     * Holds the step tip; showConnectingState and showConnectFailed empty it and inflate the tip
     * layout for their state, so it only ever shows one tip.
     */
    private LinearLayout stepViewContainer;
    private NavigationBar navigationBar;
    private ImageView lineImageView;
    /**
     * Dot that sweeps along the line while connecting; showConnectFailed stops its animation and
     * hides it.
     */
    private ImageView connectImageView;
    /**
     * Failure icon, made visible only by showConnectFailed.
     */
    private ImageView failImageView;
    /**
     * Set in createContentView; both state methods skip the tip swap while it is null.
     */
    private LayoutInflater layoutInflater;
    /**
     * Built once in onCreate and started by showConnectingState.
     */
    private Animation loadingAnimation;
    /**
     * Receives the lock's reply to the info request sent from onConnected and either starts the
     * user sync or shows failure.
     */
    private DeviceInfoCallback deviceInfoCallback;
    /**
     * Themed failure icon, set only when a topic color is configured; otherwise it stays null.
     */
    private Drawable failDrawable;
    /**
     * Started with the MAC the lock reports; its callback writes the merged user data and then
     * opens the target screen.
     */
    private UserSyncHelper userSyncHelper;

    /**
     * Read from the "target_to_Intent" argument; carries the device extra and, optionally, the
     * class name of the screen to open after the sync.
     */
    private Intent targetIntent;

    /**
     * wifi连接的回调
     */
    private WifiScanCallback wifiScanCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All callbacks and the sync helper are created here, before onActivityCreated starts
        // scanning, so the scan finds wifiScanCallback set and the info callback can hand off to
        // userSyncHelper.
        initAnimation();
        initDeviceInfoCallback();
        initWifiScanCallback(ViHomeProApp.getAppContext());
        initUserSync();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a device there is no SSID suffix or uid to use, so no scan starts and the screen
        // stays in its connecting state.
        if (device != null) {
            Context context = ViHomeApplication.getContext();
            //判断Ap热点版本
            int apVersion = DeviceConnectUtil.getApVersion(context, device);
            // Hotspot version 1 first drops the config-type connection through a fresh helper
            // before scanning; any other version scans directly.
            if (apVersion == 1) {
                ApConnectHelper wifiHelper = new ApConnectHelper(context);
                wifiHelper.disconnect(ApConstants.CONFIG_TYPE);
            }
            if (wifiScanCallback != null) {
                // Scans for a network matching one suffix derived from the lock's extAddr and
                // connects to it; progress and results arrive on wifiScanCallback.
                wifiScanCallback.scanAndConnect(ApConstants.CONFIG_TYPE, new String[]{StringUtil2.getSsidSuffix(device.getExtAddr())});
            }
        }
    }

    @Override
    protected View createContentView() {
        // Kept in a field so the state methods can inflate tip layouts later.
        layoutInflater = LayoutInflater.from(getFragmentContext());
        View view = layoutInflater.inflate(R.layout.fragment_lock_connect_process, null, false);
        // initViews must run first because showConnectingState uses the navigation bar, image
        // views and container it looks up.
        initViews(view);
        showConnectingState();
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        // Reads device and targetIntent as soon as arguments are attached, before
        // onActivityCreated looks at device.
        super.setArguments(bundle);
        if (bundle != null) {
            targetIntent = bundle.getParcelable("target_to_Intent");
            if (targetIntent != null) {
                Serializable serializableDevice = targetIntent.getSerializableExtra("device");
                // device is replaced only when the extra really is a Device; any other extra
                // leaves device unchanged.
                if (serializableDevice != null && serializableDevice instanceof Device) {
                    device = (Device) serializableDevice;
                }
            }
        }
    }

    private void initViews(View view) {
        if (view != null) {
            navigationBar = view.findViewById(R.id.navigationBar);
            stepViewContainer = view.findViewById(R.id.llStepView);
            lineImageView = view.findViewById(R.id.lineImageView);
            connectImageView = view.findViewById(R.id.willingImageView);
            failImageView = view.findViewById(R.id.failImageView);
            String topicColorName = AppSettingUtil.getTopicColor();
            //换肤
            if (!TextUtils.isEmpty(topicColorName)) {
                Drawable lineDrawable = ThemeManager.getInstance().applyThemeColor(getActivity().getResources().getDrawable(R.drawable.line_bg));
                Drawable pointBgDrawable = ThemeManager.getInstance().applyThemeColor(getActivity().getResources().getDrawable(R.drawable.point_bg));
                failDrawable = ThemeManager.getInstance().applyThemeColor(getActivity().getResources().getDrawable(R.drawable.icon_failure));
                lineImageView.setImageDrawable(lineDrawable);
                connectImageView.setImageDrawable(pointBgDrawable);
                failImageView.setImageDrawable(failDrawable);
                // Replaces the dot's layout params with plain wrap-content ones, so any layout
                // rules the XML gave it are dropped.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                connectImageView.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置动画
     */
    private void initAnimation() {
        // Moves the dot horizontally from 0 to 94% of its parent's width with no vertical motion;
        // in a 500px-wide parent it travels from 0 to 470px.
        loadingAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.94f, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        // One second per pass; infinite repeat in reverse mode sweeps it right, then back left,
        // until clearAnimation is called.
        loadingAnimation.setDuration(1000);// 动画的持续时间
        loadingAnimation.setRepeatCount(Animation.INFINITE);// 设置重复的次数
        loadingAnimation.setRepeatMode(Animation.REVERSE);//  设置反方向的顺序依次
    }

    private void initWifiScanCallback(final Context context) {
        wifiScanCallback = new WifiScanCallback(context) {
            @Override
            public void onStartScan() {
                // loading...
                Log.d(BaseFragment.TAG, "onStartScan()");
            }

            @Override
            public void onScanEmpty() {
                // 没有扫描到匹配的wifi
                Log.d(BaseFragment.TAG, "onScanEmpty()");
                // An empty scan counts as failure; nothing here retries.
                showConnectFailed();
            }

            @Override
            public void onStartConnect(String ssid) {
                // 连接的wifi SSID
                AppLogger.commonLogger().debug("onStartConnect()-ssid:" + ssid);
            }

            @Override
            public void onConnected(String ssid, final String ip) {
                // 手机连接成功后返回ip和wifi SSID
                AppLogger.commonLogger().debug("onConnected() ip=" + ip);
                AppLogger.commonLogger().debug("\u8fde\u63a5\u8bbe\u5907\u70ed\u70b9\u6210\u529f\uff0c\u5f00\u59cb\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u533a\u522b\u65b0\u65e7\u7248\u672c");
                //判断Ap热点版本，新版本获取设备信息，否则连接失败
                boolean isMatch = !StringUtil2.isEmpty(ip) && DeviceConnectUtil.getApVersion(appContext, device) == 2;
                if (isMatch) {
                    if (deviceInfoCallback != null) {
                        AppLogger.commonLogger().debug("\u53d1\u9001\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f");
                        // Asks the lock at that ip for its info, keyed by the device uid; the
                        // answer lands in deviceInfoCallback.
                        deviceInfoCallback.requestDeviceInfo(ip, device.getUid());
                    }
                } else {
                    AppLogger.commonLogger().debug("\u672a\u5339\u914d");
                    showConnectFailed();
                }
            }

            @Override
            public void onTimeout() {
                //链接超时
                AppLogger.commonLogger().debug("onTimeout()");
                showConnectFailed();
            }
        };
    }

    /**
     * 初始化设备信息获取的回调
     */
    private void initDeviceInfoCallback() {
        deviceInfoCallback = new DeviceInfoCallback() {
            @Override
            protected void onDeviceInfo(EntityDevice entityDevice) {
                //获取成功 ;
                if (entityDevice != null && entityDevice.getDeviceState() == 1) {
                    // Only device state 1 continues, using the MAC the lock reported; a null
                    // entity or any other state shows failure.
                    userSyncHelper.synchronizeUsers(entityDevice.getMac());
                } else {
                    showConnectFailed();
                }
            }

            @Override
            protected void onReceiveTimeout() {
                //超时 - 数据发送完了，但是没有接受到回复。
                AppLogger.commonLogger().debug("\u53d1\u9001\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u547d\u4ee4\u6ca1\u6709\u8fd4\u56de");
                // Each transport failure of the info request (no reply, socket not created, send
                // failed, invalid data) ends on the same failure screen.
                showConnectFailed();
            }

            @Override
            public void onSocketCreateFail() {
                //创建socket为空
                AppLogger.commonLogger().debug("\u521b\u5efasocket\u5f02\u5e38");
                showConnectFailed();
            }

            @Override
            public void onSendFail() {
                //命令发送失败
                AppLogger.commonLogger().debug("onSendFail\u5f02\u5e38");
                showConnectFailed();
            }

            @Override
            public void onReceiveError() {
                //接受数据异常 - 接收到了非法性的数据
                AppLogger.commonLogger().debug("\u63a5\u6536\u5230\u4e86\u5f02\u5e38");
                showConnectFailed();
            }
        };
    }

    /**
     * 初始化c1门锁用户权限同步
     */
    private void initUserSync() {
        userSyncHelper = new UserSyncHelper(context);
        // Merges the lock's user list into local DoorUserBind rows, then, if still added, opens
        // the target screen even when the result is null and nothing was written.
        userSyncHelper.setCallback(new UserSyncHelper.UserSyncCallback() {
            @Override
            public void onSynchronizeResult(SynchronizeUserResult result) {
                if (result != null) {
                    List<UserInfo> userInfoList = result.getUserInfo();
                    //本地权限数据列表
                    List<DoorUserBind> doorUserBindList = DoorUserBindDao.getInstance().getDoorUserBinds(device.getUid());
                    if (CollectionUtils.isNotEmpty(userInfoList)) {
                        //服务器有C1门锁的权限数据
                        for (UserInfo userInfo : userInfoList) {
                            //服务器上UserId对应的本地的权限数据
                            DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUserBind(device.getExtAddr(), userInfo.getUserId());
                            //本地权限数据在列表中的index，找不到则返回-1
                            int index = findBindIndex(doorUserBindList, userInfo);
                            if (index != -1) {
                                // remove(int) drops by position; removing the matched entry here
                                // is what keeps it out of the delete pass below.
                                doorUserBindList.remove(index);
                            }
                            //服务器上的数据覆盖本地数据
                            syncUserBind(index, userInfo, doorUserBind);
                        }
                        //以上一轮同步之后，剩下的数据就是需要被移除的历史数据
                        if (CollectionUtils.isNotEmpty(doorUserBindList)) {
                            for (DoorUserBind doorUserBind : doorUserBindList) {
                                AppLogger.commonLogger().debug("doorUserBind=" + doorUserBind.toString());
                                // The stale bind's uid, authorizedId, uniqueId and modifiedRecord
                                // identify the deletion.
                                C1DoorUserRecorder.addDeleteRecord(doorUserBind.getUid(), doorUserBind.getAuthorizedId(),
                                        doorUserBind.getUniqueId(), doorUserBind.getModifiedRecord());
                            }
                        }
                    }
                }
                // openTargetActivity calls getActivity(), so it runs only while the fragment is
                // attached.
                if (isAdded()) {
                    //同步完成，跳转页面。
                    openTargetActivity();
                }
            }
        });
    }

    /**
     * Returns the position of the first bind whose authorizedId equals the userId and whose
     * uniqueId equals the reported one; server user 5 with uniqueId 2 matches a bind 5/2 but not
     * 5/3.
     */
    private int findBindIndex(List<DoorUserBind> doorUserBindList, UserInfo userInfo) {
        if (doorUserBindList != null && userInfo != null) {
            for (int i = 0, size = doorUserBindList.size(); i < size; i++) {
                DoorUserBind userBind = doorUserBindList.get(i);
                if (userInfo.getUserId() == userBind.getAuthorizedId()) {
                    if (userInfo.getUniqueId() == userBind.getUniqueId()) {
                        return i;
                    }
                }
            }
        }
        // A null list or user also yields NO_INDEX.
        return NO_INDEX;
    }

    /**
     * 同步本地权限数据
     *
     * @param index    本地权限数据在列表中的index，找不到为-1
     * @param userInfo 门锁返回的权限数据
     * @param bind     本地的权限数据
     */
    private void syncUserBind(int index, UserInfo userInfo, DoorUserBind bind) {
        //数据修改记录表
        List<DataModifyRecord> recordList = new ArrayList<>();
        //服务器的uniqueId和modifiedRecord
        int uniqueId;
        int modifiedRecord;
        if (bind != null && userInfo != null) {
            uniqueId = userInfo.getUniqueId();
            modifiedRecord = userInfo.getModifiedRecord();
            // When the bind already has the reported uniqueId and modifiedRecord, nothing is
            // written and no record is made.
            if (uniqueId == bind.getUniqueId() && modifiedRecord == bind.getModifiedRecord()) {
                AppLogger.commonLogger().info("\u672c\u5730\u7528\u6237\u548c\u4e0a\u62a5\u7528\u6237\u662f\u540c\u4e00\u7528\u6237\u5e76\u672c\u5730\u6570\u636e\u4fee\u6539\u8bb0\u5f55\u548c\u4e0a\u62a5\u7684\u6570\u636e\u4e00\u6837\u5927\uff0c\u4e0d\u5904\u7406\u3002uniqueId:"
                        + uniqueId + ",modifiedRecord:" + modifiedRecord + ",userId:" + userInfo.getUserId());
                return;
            } else if (index == NO_INDEX || !StringUtil2.isEmpty(userInfo.getIdentify())) {
                // For an unmatched index or a report listing credentials, the bind adopts the
                // reported ids now, so every record built below carries them.
                bind.setUniqueId(userInfo.getUniqueId());
                bind.setModifiedRecord(userInfo.getModifiedRecord());
            }
        }
        // userInfo is read without a null check from here on, so callers must pass a non-null one.
        String identify = userInfo.getIdentify();
        uniqueId = userInfo.getUniqueId();
        modifiedRecord = userInfo.getModifiedRecord();
        DataModifyRecordDao dataModifyRecordDao = new DataModifyRecordDao();
        // identify lists the credential slots the lock holds; a non-empty value updates slots one
        // by one, an empty one takes the whole-bind path below.
        if (!StringUtil2.isEmpty(identify)) {
            //8个字段
            String[] identifyArray = new String[]{"fp1", "fp2", "fp3", "fp4", "pwd1", "pwd2", "rf1", "rf2"};
            //本地数据修改类型
            int modifyType = 1;
            if (bind == null) {
                //如果为null需要新建本地用户权限数据
                AppLogger.dataLogger().print("");
                modifyType = 0;
                bind = new DoorUserBind();
                bind.setAuthorizedId(userInfo.getUserId());
                bind.setUniqueId(uniqueId);
                bind.setExtAddr(device.getExtAddr());
                bind.setUid(device.getUid());
                bind.setModifiedRecord(modifiedRecord);
                // The key joins uid, userId and uniqueId through the same builder
                // buildModifyRecord uses for itemUniqueId, so the bind and its records share one
                // key.
                String bindId = C1DoorUserRecorder.buildBindId(device.getUid(), userInfo.getUserId(), uniqueId);
                bind.setBindId(bindId);
                long time;
                // A new bind takes one past the device's largest stored modify time, or the clock
                // when none is above zero; a stored maximum of 5000 gives 5001 for both create and
                // update time.
                long maxModifyTime = ModifyTimeDao.getInstance().getMaxModifyTime(device.getUid());
                if (maxModifyTime > 0) {
                    time = maxModifyTime + 1;
                } else {
                    time = System.currentTimeMillis();
                }
                bind.setCreateTime(time);
                bind.setUpdateTime(time);
            }
            // Each slot follows one rule: listed and empty locally gets a default label and a
            // record, unlisted but filled locally is cleared to "" with a record, anything else is
            // left alone; identify naming fp1 and pwd1 with only fp2 stored sets fp1 and pwd1,
            // clears fp2 and adds three records.
            for (int i = 0, length = identifyArray.length; i < length; i++) {
                String item = identifyArray[i];
                switch (item) {
                    case "fp1":
                        // Presence is tested with String.contains on the raw identify text.
                        if (identify.contains("fp1")) {
                            if (StringUtil2.isEmpty(bind.getFp1())) {
                                String fingerPrint = getString(R.string.title_common_finger) + "1";
                                bind.setFp1(fingerPrint);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], fingerPrint, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getFp1())) {
                                bind.setFp1("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "fp2":
                        if (identify.contains("fp2")) {
                            if (StringUtil2.isEmpty(bind.getFp2())) {
                                String fingerPrint = getString(R.string.title_common_finger) + "2";
                                bind.setFp2(fingerPrint);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], fingerPrint, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getFp2())) {
                                bind.setFp2("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "fp3":
                        if (identify.contains("fp3")) {
                            if (StringUtil2.isEmpty(bind.getFp3())) {
                                String fingerPrint = getString(R.string.title_common_finger) + "3";
                                bind.setFp3(fingerPrint);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], fingerPrint, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getFp3())) {
                                bind.setFp3("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "fp4":
                        if (identify.contains("fp4")) {
                            if (StringUtil2.isEmpty(bind.getFp4())) {
                                // fp4 gets the emergency-fingerprint label with no number
                                // appended, unlike fp1 to fp3.
                                String fingerPrint = getString(R.string.title_emergency_finger);
                                bind.setFp4(fingerPrint);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], fingerPrint, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getFp4())) {
                                bind.setFp4("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "pwd1":
                        if (identify.contains("pwd1")) {
                            if (StringUtil2.isEmpty(bind.getPwd1())) {
                                String password = getString(R.string.title_common_password) + "1";
                                bind.setPwd1(password);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], password, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getPwd1())) {
                                bind.setPwd1("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "pwd2":
                        if (identify.contains("pwd2")) {
                            if (StringUtil2.isEmpty(bind.getPwd2())) {
                                // pwd2 likewise takes the emergency-password label rather than a
                                // numbered one.
                                String password = getString(R.string.title_emergency_password);
                                bind.setPwd2(password);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], password, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getPwd2())) {
                                bind.setPwd2("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "rf1":
                        if (identify.contains("rf1")) {
                            if (StringUtil2.isEmpty(bind.getRf1())) {
                                String rf_sense = getString(R.string.lock_card);
                                bind.setRf1(rf_sense);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], rf_sense, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getRf1())) {
                                bind.setRf1("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                    case "rf2":
                        if (identify.contains("rf2")) {
                            if (StringUtil2.isEmpty(bind.getRf2())) {
                                // rf2 takes the urgent-card label, while rf1 takes the plain card
                                // label.
                                String rf_emergency = getString(R.string.lock_urgent_card);
                                bind.setRf2(rf_emergency);
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], rf_emergency, bind));
                            }
                        } else {
                            if (!StringUtil2.isEmpty(bind.getRf2())) {
                                bind.setRf2("");
                                recordList.add(buildModifyRecord(modifyType, identifyArray[i], "", bind));
                            }
                        }
                        break;
                }
            }
            //修改本地数据保存
            DoorUserBindDao.getInstance().saveDoorUserBind(bind);
            // The bind is saved even when no slot changed; the collected records, possibly none,
            // are then stored locally and handed to C1DoorUserRecorder.
            dataModifyRecordDao.insertRecords(recordList);
            C1DoorUserRecorder.saveRecords(recordList);
        } else {
            if (bind != null) {
                // Full update when the uniqueId differs or the local modifiedRecord is lower;
                // local 3/8 against reported 3/7 is not a full update, so type stays 0 and only
                // the sync state is updated.
                boolean updateAll = bind.getUniqueId() != uniqueId || bind.getModifiedRecord() < modifiedRecord;
                int type = 0;
                if (updateAll) {//全量更新
                    type = 1;
                } else {
                    //本地记录的uniqueId一致且modifiedRecord不小于服务器返回的，则对数据状态码进行处理
                    DoorUserBindDao.getInstance().updateSyncState(bind.getUid(), bind.getAuthorizedId());
                }
                // All eight slots are recorded with the bind's current values before they are
                // cleared below.
                recordList.add(buildModifyRecord(type, "fp1", bind.getFp1(), bind));
                recordList.add(buildModifyRecord(type, "fp2", bind.getFp2(), bind));
                recordList.add(buildModifyRecord(type, "fp3", bind.getFp3(), bind));
                recordList.add(buildModifyRecord(type, "fp4", bind.getFp4(), bind));
                recordList.add(buildModifyRecord(type, "pwd1", bind.getPwd1(), bind));
                recordList.add(buildModifyRecord(type, "pwd2", bind.getPwd2(), bind));
                recordList.add(buildModifyRecord(type, "rf1", bind.getRf1(), bind));
                recordList.add(buildModifyRecord(type, "rf2", bind.getRf2(), bind));
                dataModifyRecordDao.insertRecords(recordList);
                //更新本地数据
                bind.clearAllAuthInfo();
                bind.setUniqueId(uniqueId);
                bind.setModifiedRecord(modifiedRecord);
                //修改本地数据保存
                DoorUserBindDao.getInstance().saveDoorUserBind(bind);
                //保存当前操作的数据
                C1DoorUserRecorder.saveRecords(recordList);
            } else {
                AppLogger.dataLogger().print("\u670d\u52a1\u5668\u5b58\u5728\u8be5\u6570\u636e\uff0c\u672c\u5730\u65e0\uff0c\u6545\u65b0\u589e\u4e00\u6761");
                // With no local bind and no credentials reported, an empty-valued name record is
                // built and, if the builder returns one, its param and itemUniqueId are passed to
                // addUserRecord for this user.
                DataModifyRecord record = C1DoorUserRecorder.buildRecord(device.getUid(), "name",
                        "", userInfo.getUserId(), uniqueId, modifiedRecord, 0);
                if (record != null) {
                    C1DoorUserRecorder.addUserRecord(device.getUid(), record.getParam(), record.getItemUniqueId(),
                            userInfo.getUserId(), "", uniqueId, modifiedRecord);
                }
            }
        }
    }

    /**
     * Builds one C1DoorUser change record for a single slot; uid, extAddr as param, modifiedRecord
     * and the key all come from the bind, so its ids must be settled before this is called.
     */
    private DataModifyRecord buildModifyRecord(int modifyType, String item, String value, DoorUserBind doorUserBind) {
        DataModifyRecord dataModifyRecord = new DataModifyRecord();
        dataModifyRecord.setModifyType(modifyType);
        dataModifyRecord.setItem(item);
        dataModifyRecord.setValue(value);
        dataModifyRecord.setFamilyId(familyId);
        dataModifyRecord.setUid(doorUserBind.getUid());
        dataModifyRecord.setDataType("C1DoorUser");
        dataModifyRecord.setItemUniqueId(C1DoorUserRecorder.buildBindId(doorUserBind.getUid(),
                doorUserBind.getAuthorizedId(), doorUserBind.getUniqueId()));
        dataModifyRecord.setParam(doorUserBind.getExtAddr());
        dataModifyRecord.setModifiedRecord(doorUserBind.getModifiedRecord());
        return dataModifyRecord;
    }

    /**
     * 显示连接中状态
     */
    private void showConnectingState() {
        // Runs once while the view is built: connecting title, sweeping dot, failure icon hidden,
        // connecting tip shown.
        navigationBar.setCenterTitleText(getActivity().getResources().getString(R.string.ble_connecting));
        if (loadingAnimation != null) {
            connectImageView.startAnimation(loadingAnimation);
            connectImageView.setVisibility(View.VISIBLE);
            failImageView.setVisibility(View.GONE);
        }
        if (layoutInflater != null) {
            // Clears any earlier tip first so only the current state's tip is shown.
            stepViewContainer.removeAllViews();
            layoutInflater.inflate(R.layout.view_ap_config_tip, stepViewContainer, true);
        }
    }

    /**
     * 连接失败
     */
    private void showConnectFailed() {
        // Callbacks can arrive after the fragment has left its activity; this check keeps
        // getActivity() and view updates from running then.
        if (isAdded()) {
            navigationBar.setCenterTitleText(getActivity().getResources().getString(R.string.ap_config_lock_fail_title));
            if (connectImageView != null) {
                connectImageView.clearAnimation();
            }
            connectImageView.setVisibility(View.GONE);
            failImageView.setVisibility(View.VISIBLE);
            if (layoutInflater != null) {
                stepViewContainer.removeAllViews();
                layoutInflater.inflate(R.layout.view_ap_config_fail_tip, stepViewContainer, true);
            }
        }
    }

    /**
     * 去到目标页面
     */
    private void openTargetActivity() {
        try {
            // A null targetIntent leaves the screen open with nothing launched.
            if (targetIntent != null) {
                String targetActivity = targetIntent.getStringExtra("target_to_activity");
                if (!StringUtil2.isEmpty(targetActivity)) {
                    // The extra is a class name resolved inside this app's package; the same
                    // intent, still carrying the device extra, starts it.
                    ComponentName componentName = new ComponentName(getActivity(), targetActivity);
                    targetIntent.setComponent(componentName);
                    getActivity().startActivity(targetIntent);
                    getActivity().finish();
                } else {
                    // Without a target class the host simply finishes with RESULT_OK for whoever
                    // started it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the scan and connect started in onActivityCreated.
        if (wifiScanCallback != null) {
            wifiScanCallback.cancel();
        }
    }

}
