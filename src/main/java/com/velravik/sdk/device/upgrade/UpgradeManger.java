/*
 * Builds a native update session for one device and emits an Upgrade once the session connects.
 * The work is deferred until subscription. It sets the ROM version and source, wraps the session
 * in Upgrade, and then calls connect. A nonzero connect result ends the stream with an error that
 * carries that code.
 */
package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.video.jni.DanaRomUpdate;

import rx.Observable;
import rx.Subscriber;

/**
 * 建立设备固件升级：LOCAL时source为手机上的固件文件路径，ONLINE时为固件地址
 */
public class UpgradeManger {

    public Observable<Upgrade> create(final String deviceId, final String romVersion, final UpgradeType type, final String source) {
        return Observable.create(new Observable.OnSubscribe<Upgrade>() {
            @Override
            public void call(Subscriber<? super Upgrade> subscriber) {
                // Depends on the SDK builder's context being available when the stream is
                // subscribed.
                DanaRomUpdate romUpdate = new DanaRomUpdate(Velravik.get().getBuilder().getContext(), deviceId);
                romUpdate.setRomVersion(romVersion);
                // Any type other than LOCAL, including null, is treated as a URL source.
                if (type == UpgradeType.LOCAL) {
                    romUpdate.setUpdateType(DanaRomUpdate.UpdateType.TYPE_FILE);
                    romUpdate.setRomPath(source);
                } else {
                    romUpdate.setUpdateType(DanaRomUpdate.UpdateType.TYPE_URL);
                    romUpdate.setUrl(source);
                }
                // Upgrade registers its callback before the native side can report progress
                Upgrade upgrade = new Upgrade(romUpdate);
                int ret = romUpdate.connect();
                if (ret == 0) {
                    subscriber.onNext(upgrade);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IllegalStateException("create upgrade failed: " + ret));
                }
            }
        });
    }
}
