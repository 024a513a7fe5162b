/*
 * Drives the timed Airlink hand-off. startSmartAdd saves the credentials, waits 500 ms, requests
 * serial wifi data for the current BSSID, starts Airlink with that data and, 6 s later, broadcasts
 * the check code. stopSmartAdd cancels the chain, stops Airlink and broadcasts the stop action.
 * The volatile started flag makes a second start, or a stop without a start, return early.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velravik.entity.WifiInfoEntity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.airlink.Airlink;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.cache.UserCache;
import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.sdk.utils.PhoneUtil;
import com.velravik.smartlink.IVelravikSmartAddModel;
import com.zenlavex.homemate.application.ViHomeApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Runs smart add: sends wifi credentials through Airlink, then broadcasts the check code that
 * starts VelravikSearchDevPresenterImpl's target-wifi poll.
 */
public class VelravikSmarAddModelImpl implements IVelravikSmartAddModel {
    /**
     * Set before the chain is built and cleared only by stopSmartAdd, so it stays true after a
     * successful run until a stop.
     */
    private volatile boolean mIsAirLinkStarted = false;
    /**
     * Handle of the timed chain; stopSmartAdd cancels it and sets it to null.
     */
    private Subscription mGetSerialWifiInfoSubscription = null;

    @Override
    public void startSmartAdd(final WifiInfoEntity wifiInfoEntity) {
        // Credentials are saved even when a smart add is already running, so the latest entered
        // wifi is cached before the early return.
        WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);
        if (isAirLinkStarted()) {
            return;
        }
        setIsAirLinkStarted(true);
        if (!Airlink.getInstance().isPrepared()) {
            Airlink.getInstance().setInterval(2);
            Airlink.getInstance().prepare();
        }

        Airlink.getInstance().setInterval(100);


        // The delay moves the rest of the chain onto RxJava's default computation scheduler, so
        // the wifi lookup and serial-info request start there rather than on the caller's thread.
        mGetSerialWifiInfoSubscription = Observable.just(null).delay(500, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Object, Observable<GetSerialWifiInfoResult>>() {
                    @Override
                    public Observable<GetSerialWifiInfoResult> call(Object o) {

                        Log.e("getSerial", "time0 = " + System.currentTimeMillis());
                        WifiManager wifiManager = (WifiManager) Velravik.get().getBuilder().getContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.getScanResults();
                        //获取wifi信息
                        if (NetStateDetailUtil.getCurrentWifiInfo() != null) {
                            String bssid = NetStateDetailUtil.getCurrentWifiInfo().getBssid();
                            // The connected access point's BSSID is sent as six integers, as built
                            // by convertBssidToIntArray.
                            int[] bssids = convertBssidToIntArray(bssid);
                            return AirlinkService.getService().getSerialWifiInfo(1,
                                    UserCache.getCache().getUser().getAccountName(),
                                    PhoneUtil.getCurrentLangue(),
                                    wifiInfoEntity.getSsid(),
                                    wifiInfoEntity.getPassword(),
                                    bssids);
                        }

                        // Emits null when no wifi is connected; the next step then throws on it
                        // and the error handler stops the smart add.
                        return Observable.just(null);
                    }
                })
                .flatMap(new Func1<GetSerialWifiInfoResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(GetSerialWifiInfoResult getSerialWifiInfoResult) {
                        Log.e("getSerial", "time1 = " + System.currentTimeMillis());
                        Airlink.getInstance().setInterval(2);
                        Airlink.getInstance().start(getSerialWifiInfoResult.getSerialWifiInfo());
                        // The check code is held back for 6 s after Airlink starts, before the
                        // next step broadcasts it.
                        return Observable.just(getSerialWifiInfoResult.getCheckCode()).delay(6000, TimeUnit.MILLISECONDS);
                    }
                }).map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // This map runs on the thread that emits after the delay, so the broadcast
                        // is sent from there; LocalBroadcastManager still delivers it to the
                        // receiver on the main thread.
                        Airlink.getInstance().setInterval(21);
                        Log.e("getSerial", "time2s = " + System.currentTimeMillis());
                        sendStartCheckCodeBroadcast(s);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                                   Log.e("getSerial", "time3 = " + System.currentTimeMillis());
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Because stopSmartAdd runs here, a failed attempt clears the
                                   // started flag and startSmartAdd can be called again.
                                   Log.e("getSerial", "smart add failed", throwable);
                                   stopSmartAdd();
                               }
                           }
                );
    }

    @Override
    public void stopSmartAdd() {
        // Without a running smart add, nothing is stopped and no stop broadcast is sent.
        if (!isAirLinkStarted()) {
            return;
        }
        setIsAirLinkStarted(false);
        if (mGetSerialWifiInfoSubscription != null && !mGetSerialWifiInfoSubscription.isUnsubscribed()) {
            mGetSerialWifiInfoSubscription.unsubscribe();
            mGetSerialWifiInfoSubscription = null;
        }
        Airlink.getInstance().stop();
        // The stop action makes the search presenter cancel its 2-second check-code poll, as long
        // as its receiver is still registered.
        sendStopCheckCodeBroadcast();
    }


    private void sendStopCheckCodeBroadcast() {
        Intent intent = new Intent(VelravikSearchDevPresenterImpl.CheckCodeQueryBroadcastReceiver.ACTION_STOP_QUERY_DEV_IN_WIFI);
        LocalBroadcastManager.getInstance(ViHomeApplication.getInstance()).sendBroadcast(intent);
    }


    /**
     * Parses a colon-separated BSSID into its first six hex groups; for example
     * "aa:bb:cc:00:11:22" gives [170, 187, 204, 0, 17, 34]. Fewer than six groups throw
     * ArrayIndexOutOfBoundsException and a non-hex group throws NumberFormatException; inside the
     * chain, either one reaches the error handler.
     */
    private int[] convertBssidToIntArray(String bssid) {
        String[] bss = bssid.split(":");
        int[] bssids = new int[6];
        for (int i = 0; i < 6; i++) {
            bssids[i] = Integer.parseInt(bss[i], 16);
        }
        return bssids;
    }

    /**
     * The check code rides in EXTRA_CHECK_CODE, which the presenter's receiver reads to start its
     * cloud poll.
     */
    private void sendStartCheckCodeBroadcast(String checkCode) {
        Intent intent = new Intent(VelravikSearchDevPresenterImpl.CheckCodeQueryBroadcastReceiver.ACTION_OBTAIN_CHECKCODE);
        intent.putExtra(VelravikSearchDevPresenterImpl.CheckCodeQueryBroadcastReceiver.EXTRA_CHECK_CODE, checkCode);
        LocalBroadcastManager.getInstance(ViHomeApplication.getInstance()).sendBroadcast(intent);
    }

    public boolean isAirLinkStarted() {
        return mIsAirLinkStarted;
    }

    public void setIsAirLinkStarted(boolean mIsAirLinkStarted) {
        this.mIsAirLinkStarted = mIsAirLinkStarted;
    }
}
