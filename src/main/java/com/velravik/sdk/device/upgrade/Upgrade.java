/*
 * Wraps one native firmware update session and exposes its steps as lazy RxJava Observables.
 * start() prepares the transfer, confirmUpgrade() asks the device for an update time, and
 * destroy() disconnects. Native progress and failure callbacks go to whichever listeners are set
 * when they fire. Each step writes its outcome to errorNo, so getErrorNo reflects the last step
 * that ran.
 */
package com.velravik.sdk.device.upgrade;

import com.velravik.video.jni.DanaRomUpdate;

import rx.Observable;
import rx.Subscriber;

/**
 * 一次设备固件升级：start()开始传输固件，传完后confirmUpgrade()让设备开始升级，
 * 结束时destroy()。errorNo为最近一步的返回码（0成功，9502表示设备已是此版本）
 */
public class Upgrade {
    private final DanaRomUpdate romUpdate;
    /**
     * Volatile so that a value written on whatever thread subscribes to a step is visible to other
     * threads calling getErrorNo.
     */
    private volatile int errorNo;
    private OnProgressListener onProgressListener;
    private OnUpgradeFailedListener onUpgradeFailedListener;

    Upgrade(DanaRomUpdate romUpdate) {
        this.romUpdate = romUpdate;
        romUpdate.setOnDanaRomUpdateCallback(new DanaRomUpdate.OnDanaRomUpdateCallback() {
            @Override
            public void onProgress(long progress, long max) {
                // Reads the field once into a local, so a setter running on another thread cannot
                // null it between the check and the call.
                OnProgressListener l = onProgressListener;
                if (l != null) {
                    l.onProgress(progress, max);
                }
            }

            @Override
            public void onFailed() {
                OnUpgradeFailedListener l = onUpgradeFailedListener;
                if (l != null) {
                    l.onFailed();
                }
            }
        });
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnUpgradeFailedListener(OnUpgradeFailedListener onUpgradeFailedListener) {
        this.onUpgradeFailedListener = onUpgradeFailedListener;
    }

    public int getErrorNo() {
        return errorNo;
    }

    /** 开始传输固件；设备拒绝时以错误结束 */
    public Observable<Upgrade> start() {
        // Nothing runs until subscription, and each new subscription calls prepareToUpdate again.
        return Observable.create(new Observable.OnSubscribe<Upgrade>() {
            @Override
            public void call(Subscriber<? super Upgrade> subscriber) {
                errorNo = romUpdate.prepareToUpdate();
                // 9502 means the device already has this version, which is still passed on as
                // success, so the caller gets this Upgrade and can inspect errorNo.
                if (errorNo == 0 || errorNo == 9502) {
                    subscriber.onNext(Upgrade.this);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IllegalStateException("start upgrade failed: " + errorNo));
                }
            }
        });
    }

    /** 固件传完后让设备开始升级；设备不接受时errorNo不为0 */
    public Observable<Upgrade> confirmUpgrade() {
        return Observable.create(new Observable.OnSubscribe<Upgrade>() {
            @Override
            public void call(Subscriber<? super Upgrade> subscriber) {
                int time = romUpdate.requestUpdateTime();
                // Any negative time becomes -1 and any other value becomes 0. The stream never
                // errors, so callers must check getErrorNo.
                errorNo = time < 0 ? -1 : 0;
                subscriber.onNext(Upgrade.this);
                subscriber.onCompleted();
            }
        });
    }

    public void destroy() {
        romUpdate.disConnect();
    }
}
