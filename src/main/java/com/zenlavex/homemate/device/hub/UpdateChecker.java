/*
 * Asks each hub of the current family for new host and Zigbee firmware through one
 * QueryFirmwareVersion, then hands the combined list to every registered callback. pendingCount
 * holds the replies still due: queryVersions sets it to the number of hubs and each
 * onQueryFirmwareVersion call lowers it by one. Only when it reaches zero are the results
 * published and the status set back to idle. Until then getVersionInfos still returns the previous
 * round's list.
 */
package com.zenlavex.homemate.device.hub;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.queryDeviceVersion.DeviceNewVersionInfo;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareConstant;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.model.firmwareupgrade.QueryFirmwareVersion;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询当前家庭各主机的固件新版本（主机、Zigbee模块），结果缓存并通知所有监听者
 */
public class UpdateChecker implements QueryFirmwareVersion.OnQueryFirwareVersionListener {

    public interface UpdateCallback {
        void onErrorCode(int errorCode);

        /**
         * 查询完成
         *
         * @param versionInfos 有新版本的设备
         */
        void onVersionsLoaded(List<DeviceNewVersionInfo> versionInfos);

        /**
         * 查询状态：{@link #STATUS_CHECKING}、{@link #STATUS_IDLE}
         */
        default void onStatusChanged(int status) {
        }

        /**
         * 有新版本的设备数量
         */
        default void onUpdatingCountChanged(int count) {
        }
    }

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CHECKING = 1;

    private static UpdateChecker sInstance;

    /**
     * Callbacks are kept without duplicates; every notification loops over a copy, so a callback
     * may add or remove callbacks while it is being notified.
     */
    private final List<UpdateCallback> callbacks = new ArrayList<>();
    /**
     * Published results, replaced as a whole when a round ends; callers only ever receive copies.
     */
    private List<DeviceNewVersionInfo> versionInfos = new ArrayList<>();
    /**
     * Results of the round in progress, gathered across replies and cleared when a new round
     * starts.
     */
    private final List<DeviceNewVersionInfo> checkingInfos = new ArrayList<>();
    private final QueryFirmwareVersion queryFirmwareVersion;
    private int pendingCount;
    /**
     * Result code of the latest failed reply in the round; a later failure overwrites an earlier
     * one.
     */
    private int errorCode;

    private UpdateChecker() {
        queryFirmwareVersion = new QueryFirmwareVersion();
        queryFirmwareVersion.setOnQueryFirwareVersionListener(this);
    }

    public static synchronized UpdateChecker getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateChecker();
        }
        return sInstance;
    }

    public synchronized void addCallback(UpdateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(UpdateCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized boolean isChecking() {
        return pendingCount > 0;
    }

    /**
     * 上次查询的结果
     */
    public synchronized List<DeviceNewVersionInfo> getVersionInfos() {
        return new ArrayList<>(versionInfos);
    }

    /**
     * 查询当前家庭所有主机的新版本；正在查询时不重复查询
     */
    public synchronized void queryVersions() {
        if (isChecking()) {
            return;
        }
        List<String> uids = FamilyManager.getCurrentFamilyHubUids();
        // With no hubs, no query is sent and no status change is reported; callbacks receive only
        // an empty list and a count of 0.
        if (uids == null || uids.isEmpty()) {
            versionInfos = new ArrayList<>();
            notifyLoaded();
            return;
        }
        checkingInfos.clear();
        errorCode = ErrorCode.SUCCESS;
        // Replies count down from this value; e.g. three hubs give 3, and publishing waits for the
        // third reply.
        pendingCount = uids.size();
        notifyStatus(STATUS_CHECKING);
        String language = PhoneUtil.getLocalLanguage(ViHomeApplication.getAppContext());
        List<String> types = Arrays.asList(FirmwareConstant.FIRMWARE_TYPE_HOST, FirmwareConstant.FIRMWARE_TYPE_ZIGBEE);
        for (String uid : uids) {
            queryFirmwareVersion.query(false, uid, null, language, types);
        }
    }

    @Override
    public synchronized void onQueryFirmwareVersion(BaseEvent baseEvent, boolean isManual, int needUpdate, List<FirmwareUpGrateInfo> firmwareUpdateInfoList) {
        // A reply that arrives when no round is running is dropped, so pendingCount never goes
        // below zero.
        if (pendingCount <= 0) {
            return;
        }
        pendingCount--;
        // A failed reply adds nothing; a successful reply adds entries only when it reports a new
        // version.
        if (baseEvent != null && !baseEvent.isSuccess()) {
            errorCode = baseEvent.getResult();
        } else if (needUpdate == FirmwareConstant.FIRMWARE_UPDATE_HAS_NEW_VERSION && firmwareUpdateInfoList != null) {
            for (FirmwareUpGrateInfo info : firmwareUpdateInfoList) {
                DeviceNewVersionInfo versionInfo = new DeviceNewVersionInfo();
                versionInfo.setUid(info.getUid());
                versionInfo.setDeviceId(info.getDeviceId());
                versionInfo.setVersion(info.getVersion());
                versionInfo.setDescription(info.getDescription());
                checkingInfos.add(versionInfo);
            }
        }
        // E.g. two hubs: the first reply fails with code E and the second lists one update. At
        // zero the published list holds that one entry, and callbacks get idle, then
        // onErrorCode(E), then the count 1 and the list.
        if (pendingCount == 0) {
            versionInfos = new ArrayList<>(checkingInfos);
            notifyStatus(STATUS_IDLE);
            if (errorCode != ErrorCode.SUCCESS) {
                for (UpdateCallback callback : new ArrayList<>(callbacks)) {
                    callback.onErrorCode(errorCode);
                }
            }
            notifyLoaded();
        }
    }

    private void notifyStatus(int status) {
        for (UpdateCallback callback : new ArrayList<>(callbacks)) {
            callback.onStatusChanged(status);
        }
    }

    private void notifyLoaded() {
        for (UpdateCallback callback : new ArrayList<>(callbacks)) {
            // The count is sent before the list, and both come from the same published list.
            callback.onUpdatingCountChanged(versionInfos.size());
            callback.onVersionsLoaded(new ArrayList<>(versionInfos));
        }
    }
}
