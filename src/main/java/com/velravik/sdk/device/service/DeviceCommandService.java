/*
 * Sends commands to devices as RxJava Observables. Each command goes through run(), which gets a
 * Connection from connection(), reusing the one cached for the device id or connecting a new one.
 * It then flatMaps into an Observable that issues the device call and turns its callback into one
 * onNext and onCompleted, or into onError. Observables are created lazily, so nothing is sent
 * until someone subscribes, and each new subscription sends again. One AtomicInteger supplies
 * request ids to all of these, and LAN search runs on a repeating timer that feeds the
 * CallbackDispatcher.
 */
package com.velravik.sdk.device.service;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.CallbackDispatcher;
import com.velravik.sdk.device.service.request.GetBatteryStatusRequest;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.response.GetBatteryStatusResponse;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.device.upgrade.UpgradeManger;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.LanDevice;
import com.velravik.video.sdk.device.entity.TimeInfo;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResultHandler;
import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusResult;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetPowerFrequencyResult;
import com.velravik.video.sdk.device.result.GetTimeInfoResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.platform.constant.DeviceType;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 设备命令服务：每台设备一条连接（第一次命令时建立并缓存），命令以Observable给出，
 * 设备返回失败时以DeviceCmdException结束
 */
public class DeviceCommandService {
    /**
     * Seconds between search rounds; the first round starts at once.
     */
    private static final long SEARCH_INTERVAL_SECONDS = 3;

    /**
     * Open connections by device id. Connect callbacks write to it and the close methods remove
     * from it, possibly on different threads, so it is a concurrent map.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /**
     * Starts at 1 and is incremented for every connect, command, close and search round, so ids
     * stay unique within this service until the int wraps.
     */
    private final AtomicInteger requestId = new AtomicInteger(1);
    private final CallbackDispatcher dispatcher;
    private final UpgradeManger upgradeManger = new UpgradeManger();
    /**
     * The active search timer, or null when stopped; the synchronized start and stop methods guard
     * it.
     */
    private Subscription searchSubscription;

    public DeviceCommandService(CallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** 设备返回的错误码 */
    public static class DeviceCmdException extends Exception {
        /**
         * The code the device or connection callback reported, kept for callers that branch on it.
         */
        private final int errorCode;

        public DeviceCmdException(int errorCode) {
            super("device command failed, error code " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public UpgradeManger upgradeManager() {
        return upgradeManger;
    }

    /** 取得已连上的连接；没有时新建并连接 */
    private Observable<Connection> connection(final CmdDeviceInfo info) {
        return Observable.create(new Observable.OnSubscribe<Connection>() {
            @Override
            public void call(final Subscriber<? super Connection> subscriber) {
                // A null info fails when someone subscribes, not when the Observable is built.
                if (info == null) {
                    subscriber.onError(new IllegalArgumentException("no device"));
                    return;
                }
                // A cached connection is emitted directly and no new connect is made.
                Connection cached = connections.get(info.getDevice_id());
                if (cached != null) {
                    subscriber.onNext(cached);
                    subscriber.onCompleted();
                    return;
                }
                // New connections get the account credentials before connect is called.
                final Connection connection = new Connection(info.getDevice_id());
                connection.setOnlineAccessAuth(info.getUser(), info.getPassword());
                connection.connect(requestId.getAndIncrement(), new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult result) {
                        Connection existing;
                        // Two subscriptions for the same device can both miss the cache and
                        // connect. The check and the put run under one lock, so only the first
                        // connection to succeed is stored.
                        synchronized (connections) {
                            existing = connections.get(info.getDevice_id());
                            if (existing == null) {
                                connections.put(info.getDevice_id(), connection);
                            }
                        }
                        // The losing connection is destroyed and the stored one is emitted, so
                        // every caller ends up using the same connection.
                        if (existing != null) {
                            connection.destroy();
                            subscriber.onNext(existing);
                        } else {
                            subscriber.onNext(connection);
                        }
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(DeviceResult result, int errorCode) {
                        // A failed connect is not cached, so the next command tries to connect
                        // again.
                        subscriber.onError(new DeviceCmdException(errorCode));
                    }
                });
            }
        });
    }

    /** 连接上之后执行一条命令 */
    private <T> Observable<T> run(CmdDeviceInfo info, final Func1<Connection, Observable<T>> cmd) {
        // flatMap runs cmd once the connection is emitted; a connection error skips cmd and goes
        // straight to the subscriber.
        return connection(info).flatMap(cmd);
    }

    /**
     * Bridges a device callback to a subscriber: success emits the mapped value and completes, and
     * failure ends the stream with DeviceCmdException.
     */
    private static abstract class Handler<T> implements DeviceResultHandler {
        private final Subscriber<? super T> subscriber;

        Handler(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        /**
         * Converts the raw result, which each command casts to its own result type.
         */
        protected abstract T map(DeviceResult result);

        @Override
        public void onSuccess(DeviceResult result) {
            subscriber.onNext(map(result));
            subscriber.onCompleted();
        }

        @Override
        public void onFailure(DeviceResult result, int errorCode) {
            subscriber.onError(new DeviceCmdException(errorCode));
        }
    }

    /**
     * Only builds the Observable; the channel number comes from the request, and the response
     * carries the frequency the device reports.
     */
    public Observable<GetPowerFreqResponse> getPowerFreq(CmdDeviceInfo info, final GetPowerFreqRequest request) {
        return run(info, new Func1<Connection, Observable<GetPowerFreqResponse>>() {
            @Override
            public Observable<GetPowerFreqResponse> call(final Connection connection) {
                return Observable.create(new Observable.OnSubscribe<GetPowerFreqResponse>() {
                    @Override
                    public void call(Subscriber<? super GetPowerFreqResponse> subscriber) {
                        connection.getPowerFrequency(requestId.getAndIncrement(), request.getCh_no(),
                                new Handler<GetPowerFreqResponse>(subscriber) {
                                    @Override
                                    protected GetPowerFreqResponse map(DeviceResult result) {
                                        return new GetPowerFreqResponse(result.getRequestId(),
                                                ((GetPowerFrequencyResult) result).getPowerFrequency());
                                    }
                                });
                    }
                });
            }
        });
    }

    public Observable<BaseCmdResponse> setPowerFreq(CmdDeviceInfo info, final SetPowerFreqRequest request) {
        return run(info, new Func1<Connection, Observable<BaseCmdResponse>>() {
            @Override
            public Observable<BaseCmdResponse> call(final Connection connection) {
                return Observable.create(new Observable.OnSubscribe<BaseCmdResponse>() {
                    @Override
                    public void call(Subscriber<? super BaseCmdResponse> subscriber) {
                        // When setPowerFrequency returns false, the subscriber gets an
                        // IllegalArgumentException.
                        boolean sent = connection.setPowerFrequency(requestId.getAndIncrement(), request.getCh_no(),
                                request.getFreq(), new Handler<BaseCmdResponse>(subscriber) {
                                    @Override
                                    protected BaseCmdResponse map(DeviceResult result) {
                                        return new BaseCmdResponse(result.getRequestId());
                                    }
                                });
                        if (!sent) {
                            subscriber.onError(new IllegalArgumentException("bad power frequency request"));
                        }
                    }
                });
            }
        });
    }

    public Observable<GetTimeResponse> getTime(CmdDeviceInfo info, final GetTimeRequest request) {
        return run(info, new Func1<Connection, Observable<GetTimeResponse>>() {
            @Override
            public Observable<GetTimeResponse> call(final Connection connection) {
                return Observable.create(new Observable.OnSubscribe<GetTimeResponse>() {
                    @Override
                    public void call(Subscriber<? super GetTimeResponse> subscriber) {
                        connection.getTimeInfo(requestId.getAndIncrement(), request.getCh_no(),
                                new Handler<GetTimeResponse>(subscriber) {
                                    @Override
                                    protected GetTimeResponse map(DeviceResult result) {
                                        TimeInfo timeInfo = ((GetTimeInfoResult) result).getTimeInfo();
                                        // The time zone is returned as its ID string, or null when
                                        // the device reports none.
                                        TimeZone zone = timeInfo.getTimeZone();
                                        return new GetTimeResponse(result.getRequestId(), timeInfo.getNowTime(),
                                                zone == null ? null : zone.getID());
                                    }
                                });
                    }
                });
            }
        });
    }

    public Observable<BaseCmdResponse> setTime(CmdDeviceInfo info, final SetTimeRequest request) {
        return run(info, new Func1<Connection, Observable<BaseCmdResponse>>() {
            @Override
            public Observable<BaseCmdResponse> call(final Connection connection) {
                return Observable.create(new Observable.OnSubscribe<BaseCmdResponse>() {
                    @Override
                    public void call(Subscriber<? super BaseCmdResponse> subscriber) {
                        // The request fields are copied into a TimeInfo; an NTP server the request
                        // marks as absent is sent as an empty string.
                        TimeInfo timeInfo = new TimeInfo();
                        timeInfo.setNowTime(request.getNow_time());
                        timeInfo.setTimeZone(request.getTime_zone());
                        timeInfo.setNtpServer1(request.isHas_ntp_server1() ? request.getNtp_server1() : "");
                        timeInfo.setNtpServer2(request.isHas_ntp_server2() ? request.getNtp_server2() : "");
                        connection.setTimeInfo(requestId.getAndIncrement(), request.getCh_no(), timeInfo,
                                new Handler<BaseCmdResponse>(subscriber) {
                                    @Override
                                    protected BaseCmdResponse map(DeviceResult result) {
                                        return new BaseCmdResponse(result.getRequestId());
                                    }
                                });
                    }
                });
            }
        });
    }

    public Observable<GetBatteryStatusResponse> getBatteryStatus(final CmdDeviceInfo info, final GetBatteryStatusRequest request) {
        return run(info, new Func1<Connection, Observable<GetBatteryStatusResponse>>() {
            @Override
            public Observable<GetBatteryStatusResponse> call(final Connection connection) {
                return Observable.create(new Observable.OnSubscribe<GetBatteryStatusResponse>() {
                    @Override
                    public void call(final Subscriber<? super GetBatteryStatusResponse> subscriber) {
                        // The id is kept in a local so the response can carry it, because the
                        // extended result is not asked for a request id.
                        final int reqId = requestId.getAndIncrement();
                        connection.dvGetBatteryStatus(reqId, info.getDevice_id(), request.getChannelNo(),
                                new DeviceExtendJsonResultHandler() {
                                    @Override
                                    public void onSuccess(DeviceExtendJsonResult result) {
                                        DvGetBatteryStatusResult r = (DvGetBatteryStatusResult) result;
                                        // A battery counts as present when total capacity is above
                                        // zero. The remaining amount is capacity times percent
                                        // divided by 100 in integer math: 5000 and 37 give 1850,
                                        // and any fraction is dropped.
                                        int size = r.getTotalCapacity();
                                        subscriber.onNext(new GetBatteryStatusResponse(reqId, size > 0, size,
                                                size * r.getCapacityPercent() / 100));
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailure(DeviceExtendJsonRequest req, int errorCode) {
                                        subscriber.onError(new DeviceCmdException(errorCode));
                                    }
                                });
                    }
                });
            }
        });
    }

    /** 关闭与一台设备的连接；没有连接时直接成功 */
    public Observable<BaseCmdResponse> closeConn(final CmdDeviceInfo info) {
        return Observable.create(new Observable.OnSubscribe<BaseCmdResponse>() {
            @Override
            public void call(Subscriber<? super BaseCmdResponse> subscriber) {
                // Removing before destroy means a later command for this device connects afresh; a
                // null info is treated the same as a device with no connection.
                Connection connection = info == null ? null : connections.remove(info.getDevice_id());
                if (connection != null) {
                    connection.destroy();
                }
                // No device command is sent, but a new request id is still taken for the response.
                subscriber.onNext(new BaseCmdResponse(requestId.getAndIncrement()));
                subscriber.onCompleted();
            }
        });
    }

    /** 关闭所有设备连接 */
    public Observable<BaseCmdResponse> closeAllConn() {
        return Observable.create(new Observable.OnSubscribe<BaseCmdResponse>() {
            @Override
            public void call(Subscriber<? super BaseCmdResponse> subscriber) {
                // ConcurrentHashMap allows removing while iterating; a connection added during the
                // loop may or may not be closed.
                for (String id : connections.keySet()) {
                    Connection connection = connections.remove(id);
                    if (connection != null) {
                        connection.destroy();
                    }
                }
                subscriber.onNext(new BaseCmdResponse(requestId.getAndIncrement()));
                subscriber.onCompleted();
            }
        });
    }

    /** 反复搜索局域网的设备，每搜到一台交给搜索回调分发，直到stopSearchLocalDevice */
    public synchronized void startSearchLocalDevice() {
        // A second start while a search is running does nothing.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            return;
        }
        // Observable.interval ticks on RxJava's computation scheduler, so each search round starts
        // off the caller's thread.
        searchSubscription = Observable.interval(0, SEARCH_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // Each tick starts a LAN search with a new request id, asking for the IPC
                        // device type.
                        Connection.searchLanDevice(requestId.getAndIncrement(), DeviceType.IPC, new DeviceResultHandler() {
                            @Override
                            public void onSuccess(DeviceResult result) {
                                // Results that arrive after stopSearchLocalDevice are dropped. A
                                // device found in several rounds is dispatched once per round, so
                                // callbacks see it repeatedly.
                                if (searchSubscription == null || searchSubscription.isUnsubscribed()) {
                                    return;
                                }
                                for (LanDevice device : ((SearchLanDeviceResult) result).getLanDeviceList()) {
                                    dispatcher.searchDispatcher().dispatch(result.getRequestId(),
                                            new LocalDevice(device.getDeviceId(), device.getIp(), device.getChannelNum()));
                                }
                            }

                            @Override
                            public void onFailure(DeviceResult result, int errorCode) {
                                // Failures are dispatched as errors without stopping the timer, so
                                // the next round still runs.
                                dispatcher.searchDispatcher().dispatchError();
                            }
                        });
                    }
                });
    }

    public synchronized void stopSearchLocalDevice() {
        if (searchSubscription != null) {
            // Unsubscribing stops further ticks. A search that has already started may still call
            // back, and the check in onSuccess then ignores its results.
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
    }
}
