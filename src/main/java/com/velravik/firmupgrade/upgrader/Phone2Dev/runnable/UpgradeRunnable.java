/*
 * Transfers a locally stored firmware file from the phone to a device and records failures in the
 * upgrade DAO. run only proceeds when the device's stored status is the upgrading value and a
 * firmware file matching the URL and MD5 exists. It then creates an SDK upgrade, registers itself
 * as the progress and failure listener, and starts the transfer. When progress reaches the full
 * size, onProgress asks the device to confirm the upgrade. Every failure path destroys the stored
 * upgrade and writes status 4 with the current time.
 */
package com.velravik.firmupgrade.upgrader.Phone2Dev.runnable;

import android.content.Context;
import android.util.Log;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.db.FirmwaveFileEntity;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.upgrade.OnProgressListener;
import com.velravik.sdk.device.upgrade.OnUpgradeFailedListener;
import com.velravik.sdk.device.upgrade.Upgrade;
import com.velravik.sdk.device.upgrade.UpgradeManger;
import com.velravik.cloud.utils.LogUtil;

import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 手机升级设备
 */

public class UpgradeRunnable implements OnProgressListener,OnUpgradeFailedListener,Runnable {

    private static final String TAG = UpgradeRunnable.class.getSimpleName();
    private Context mContext;
    private String mDevId;
    private String mRomVersion;
    private String mMd5;//升级固件MD5
    private String mUrl;//升级固件地址
    private UpgradeManger mManger;
    private Upgrade mUpgrade;
    private CountDownLatch mUploadFileLatch;

    public UpgradeRunnable(Context context,String devId,String romversion, String md5, String url) {
        this.mContext = context;
        this.mDevId = devId;
        this.mMd5 = md5;
        this.mUrl = url;
        this.mRomVersion = romversion;
    }

    /**
     * Set this before run to receive every progress report. onProgress reads the field on each
     * call and forwards the report only when it is non-null.
     */
    public void setOnProgressCallback(OnProgressListener callback){
        this.mProgressCallback = callback;
    }

    private OnProgressListener mProgressCallback;
    @Override
    public void run() {
        //判断设备升级状态，2 为升级中
        if(2 != FirmUpgradeDao.getDevUpgradeStatus(mContext,mDevId)){
            Log.e("CHECKROM","手机到设备升级 ------升级状态 !=UPGRADING");
            return;
        }
        FirmwaveFileEntity firmwaveFileEntity = FirmUpgradeDao.queryFirmwaveFile(mContext,mUrl,mMd5);
        if(null == firmwaveFileEntity){
            Log.e("CHECKROM","手机到设备升级 ------can't find firmwave file");
            return;
        }
        //创建升级对象
        mManger = SdkManager.get().command().upgradeManager();
        // The upgrade is stored in mUpgrade before start, so that later progress, failure and
        // error callbacks can destroy it.
        mManger.create(mDevId,mRomVersion,UpgradeType.LOCAL,firmwaveFileEntity.filePath)
                .flatMap(new Func1<Upgrade, Observable<Upgrade>>() {
                    @Override
                    public Observable<Upgrade> call(Upgrade upgrade) {
                        upgrade.setOnUpgradeFailedListener(UpgradeRunnable.this);
                        upgrade.setOnProgressListener(UpgradeRunnable.this);
                        mUpgrade = upgrade;
                        return upgrade.start();
                    }
                })
                .subscribe(new Subscriber<Upgrade>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mUpgrade is null when create itself failed, in which case there is
                        // nothing to destroy.
                        if(null != mUpgrade){
                            mUpgrade.destroy();
                        }
                        //升级失败，状态 4
                        FirmUpgradeDao.updateDevUpgradeStatus(mContext,mDevId,4,System.currentTimeMillis());
                        Log.e("CHECKROM","手机到设备升级 ------传输固件失败  Throwable:"+e.getMessage());
                    }

                    @Override
                    public void onNext(Upgrade upgrade) {

                        Upgrade lastUpgrade = mUpgrade;
                        Log.e("CHECKROM","手机到设备升级 ------传输固件成功");
                    }
                });

    }


    /**
     * 获取当前升级进度
     * @param transferSize 已传输了多少数据
     * @param totalSize 固件数据总大小
     */
    @Override
    public void onProgress(long transferSize, long totalSize) {

        if(null != mProgressCallback){
            mProgressCallback.onProgress(transferSize,totalSize);
        }
        Log.e("CHECKROM", "手机到设备升级 ------手机传输固件至设备 传输进度 正在传输  " + transferSize +"totalSize : "+totalSize );
        // Because the check uses >=, a transfer reporting more than the total still triggers
        // confirmation. With a totalSize of 0, the first report already does so, since 0 >= 0.
        if(transferSize >= totalSize ){  //文件传输完毕
            if(null != mUpgrade){
                mUpgrade.confirmUpgrade().subscribe(new Subscriber<Upgrade>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(null != mUpgrade){
                            mUpgrade.destroy();
                        }
                        //升级失败
                        FirmUpgradeDao.updateDevUpgradeStatus(mContext,mDevId,4 , System.currentTimeMillis());
                    }

                    @Override
                    public void onNext(Upgrade upgrade) {

                        // Error numbers 0 and 3001 leave the status as it is, and any other value
                        // marks the device failed with status 4. The upgrade is destroyed in
                        // either case.
                        if(0 != upgrade.getErrorNo() && 3001 != upgrade.getErrorNo()){
                            FirmUpgradeDao.updateDevUpgradeStatus(mContext,mDevId,4,System.currentTimeMillis());
                        }
                        if(null != mUpgrade){
                            mUpgrade.destroy();
                        }
                    }
                });
            }
            Log.e("CHECKROM", "手机到设备升级 ------手机传输固件至设备 传输进度 完成 " + transferSize +"totalSize : "+totalSize );
        }
    }

    @Override
    public void onFailed() {
           LogUtil.e(TAG,"onFailed callback ");
            // Performs the same cleanup as the stream error path: it destroys the upgrade if one
            // was created, then records the failure.
            if(null != mUpgrade){
                mUpgrade.destroy();
            }
            //升级失败
            FirmUpgradeDao.updateDevUpgradeStatus(mContext,mDevId,4,System.currentTimeMillis());
    }
}
