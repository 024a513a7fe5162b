/*
 * Holds one device's firmware update record for one owner: the fields copied from a RomCheckInfo,
 * the current update stage, and in-memory progress and handler fields. The constructor and
 * updateInfo copy the same eight fields from RomCheckInfo. updateInfo leaves id_, ownerId and the
 * stage untouched and returns this so calls can be chained. The string constants name the table
 * and columns used by RomUpdateHelper and RomUpdateDao, and RomUpdateState maps each stage to the
 * integer stored in the database.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;

/**
 * UpdateInfo
 */
public class RomUpdateInfo {


    /**
     * -1 means not yet saved; RomUpdateDao inserts when the id is negative and then replaces it
     * with the generated key.
     */
    public int id_ = -1;
    public String ownerId;
    /**
     * Progress and total exist only in memory, because no column stores them.
     */
    public long progress;
    public long totalProgress;

    //    romCheckInfo信息
    public String deviceId;
    public boolean hasUpdate;
    public String newestRomVersion;
    public String currentRomVersion;
    public long createTime;
    public String changeLog;
    public String downUrl;
    public String fileMd5;

    /**
     * Stays NONE until a stage is set, and is stored as its code -1.
     */
    public RomUpdateState romUpdateState = RomUpdateState.NONE;

    /**
     * Raw-typed reference to the running task, not persisted but included by toString.
     */
    public RomUpdateHandler handler;

    public RomUpdateInfo() {
    }

    public RomUpdateInfo(String userID, RomCheckInfo romCheckInfo) {
        this.ownerId = userID;
        this.deviceId = romCheckInfo.getDeviceId();
        this.hasUpdate = romCheckInfo.isHasUpdate();
        this.newestRomVersion = romCheckInfo.getNewestRomVersion();
        this.currentRomVersion = romCheckInfo.getCurrentRomVersion();
        this.createTime = romCheckInfo.getCreateTime();
        this.changeLog = romCheckInfo.getChangeLog();
        this.downUrl = romCheckInfo.getDownloadUrl();
        this.fileMd5 = romCheckInfo.getFileMd5();
    }

    @Override
    public String toString() {
        return "RomUpdateInfo [handler=" + handler + ", id_=" + id_ + ", ownerId=" + ownerId + ", progress="
                + progress + ", totalProgress=" + totalProgress + ", deviceId=" + deviceId + ", hasUpdate=" + hasUpdate
                + ", newestRomVersion=" + newestRomVersion + ", currentRomVersion=" + currentRomVersion
                + ", createTime=" + createTime + ", changeLog=" + changeLog + ", downUrl=" + downUrl + ", fileMd5="
                + fileMd5 + ", romUpdateState=" + romUpdateState + "]";
    }

    public RomUpdateInfo updateInfo(RomCheckInfo romCheckInfo) {
        this.deviceId = romCheckInfo.getDeviceId();
        this.hasUpdate = romCheckInfo.isHasUpdate();
        this.newestRomVersion = romCheckInfo.getNewestRomVersion();
        this.currentRomVersion = romCheckInfo.getCurrentRomVersion();
        this.createTime = romCheckInfo.getCreateTime();
        this.changeLog = romCheckInfo.getChangeLog();
        this.downUrl = romCheckInfo.getDownloadUrl();
        this.fileMd5 = romCheckInfo.getFileMd5();

        return this;
    }

    /**
     * 表名称
     */
    public static final String TABLE_NAME = "RomUpdateInfo";

    /**
     * These names must stay in step with the CREATE TABLE statement in RomUpdateHelper and the
     * queries in RomUpdateDao, because both build their SQL from them.
     */
    public static final String ID_ = "id_";                 //表的主键，唯一
    public static final String OWNERID = "ownerId";
    public static final String DEVICEID = "deviceId";
    public static final String HASUPDATE = "hasUpdate";
    public static final String NEWESTROMVERSION = "newestRomVersion";
    public static final String CURRENTROMVERSION = "currentRomVersion";
    public static final String CREATETIME = "createTime";
    public static final String CHANGELOG = "changeLog";
    public static final String DOWNURL = "downUrl";
    public static final String FILEMD5 = "fileMd5";
    public static final String ROMUPDATESTATE = "romUpdateState";

    /**
     * Stage codes are grouped by hundreds: 101 to 105 for download, 201 to 205 for upload, and
     * 300, 301 and 304 for the device update, plus 100 and -1. The database holds these codes, so
     * changing one makes stored rows decode to a different stage.
     */
    public enum RomUpdateState {
        NONE(-1),

        ROMUPDATE_SUCCESS(100),

        WAITING_FOR_DOWNLOAD(101),
        DOWNLOAD_ING(102),
        DOWNLOAD_COMPLETE(103),                 //rom下载完成，保存到本地
        DOWNLOAD_ERROR(104),                    //下载出错
        DOWNLOAD_FAIL(105),                      //下载失败

        WAITING_FOR_UPLOAD(201),
        UPLOAD_ING(202),
        UPLOAD_COMPLETE(203),                 //rom上传完成
        UPLOAD_ERROR(204),                    //上传出错
        UPLOAD_FAIL(205),                      //上传失败


        WAITING_FOR_UPDATE(301),
        UPDATE_SUCCESS(300),                    //升级rom成功
        UPDATE_TIMEOUT(304);                    //升级超时


        private int state;

        RomUpdateState(int state) {
            this.state = state;
        }

        public int getValue() {
            return state;
        }

        /**
         * Tests each known code in turn and falls back to NONE, so -1 and any unknown value give
         * NONE; for example, 304 gives UPDATE_TIMEOUT and 999 gives NONE.
         */
        public static RomUpdateState getType(int type) {
            return ROMUPDATE_SUCCESS.getValue() == type ? ROMUPDATE_SUCCESS :
                    WAITING_FOR_DOWNLOAD.getValue() == type ? WAITING_FOR_DOWNLOAD :
                            DOWNLOAD_ING.getValue() == type ? DOWNLOAD_ING :
                                    DOWNLOAD_COMPLETE.getValue() == type ? DOWNLOAD_COMPLETE :
                                            DOWNLOAD_ERROR.getValue() == type ? DOWNLOAD_ERROR :
                                                    DOWNLOAD_FAIL.getValue() == type ? DOWNLOAD_FAIL :
                                                            WAITING_FOR_UPLOAD.getValue() == type ? WAITING_FOR_UPLOAD :
                                                                    UPLOAD_ING.getValue() == type ? UPLOAD_ING :
                                                                            UPLOAD_COMPLETE.getValue() == type ? UPLOAD_COMPLETE :
                                                                                    UPLOAD_ERROR.getValue() == type ? UPLOAD_ERROR :
                                                                                            UPLOAD_FAIL.getValue() == type ? UPLOAD_FAIL :
                                                                                                    WAITING_FOR_UPDATE.getValue() == type ? WAITING_FOR_UPDATE :
                                                                                                            UPDATE_SUCCESS.getValue() == type ? UPDATE_SUCCESS :
                                                                                                                    UPDATE_TIMEOUT.getValue() == type ? UPDATE_TIMEOUT :
                                                                                                                            NONE;
        }

    }
}
