/*
 * Static entry points that start device, gateway, lock, remote-bind and camera requests and route
 * each result back to the caller's listener. Nearly every method follows the same order: build a
 * request model or fetch a shared one through getInstance(), attach a listener, then start the
 * request. The result arrives later as a BaseEvent. Some methods wrap the caller's listener in an
 * adapter that pulls a payload (a device, a bind, a list) out of a specific event subclass before
 * forwarding it. The report methods register listeners for pushed data, and several unregister or
 * stop themselves after the first matching report. All methods share the inherited context, and
 * some also use the inherited user name.
 */
package com.zenlavex.homemate.api;

import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.AddCamera;
import com.zenlavex.homemate.model.AddDevice;
import com.zenlavex.homemate.model.ClockSync;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.LevelDelayTime;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.ModifyHomeName;
import com.zenlavex.homemate.model.NewDevice;
import com.zenlavex.homemate.model.NewSecurityRequest;
import com.zenlavex.homemate.model.OffDelayTime;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.QueryUnbinds;
import com.zenlavex.homemate.model.Reset;
import com.zenlavex.homemate.model.SetFrequentlyMode;
import com.zenlavex.homemate.model.bind.remote.AddRemoteBind;
import com.zenlavex.homemate.model.bind.remote.DeleteRemoteBind;
import com.zenlavex.homemate.model.bind.remote.DeleteRemoteBindReport;
import com.zenlavex.homemate.model.bind.remote.ModifyRemoteBind;
import com.zenlavex.homemate.model.bind.remote.NAddRemoteBind;
import com.zenlavex.homemate.model.bind.remote.NDeleteRemoteBind;
import com.zenlavex.homemate.model.bind.remote.NModifyRemoteBind;
import com.zenlavex.homemate.model.bind.remote.RemoteBindReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseControl;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseStatusReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseTimeSet;
import com.zenlavex.homemate.model.clotheshorse.QueryClotheShorseStatus;
import com.zenlavex.homemate.model.control.BaseControlDevice;
import com.zenlavex.homemate.model.velravik.VelravikApplyServiceModel;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenModel;
import com.zenlavex.homemate.model.velravik.VelravikQueryShareUsersModel;
import com.zenlavex.homemate.model.velravik.VelravikSearcheUserNameModel;
import com.zenlavex.homemate.model.device.DeviceDeletedReport;
import com.zenlavex.homemate.model.distributionbox.ControllerDataQuery;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;
import com.zenlavex.homemate.model.gateway.CheckHubBindStatus;
import com.zenlavex.homemate.model.gateway.GatewayBinding;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.model.lock.AuthCancelUnlockModel;
import com.zenlavex.homemate.model.lock.AuthClearRecordModel;
import com.zenlavex.homemate.model.lock.AuthResendModel;
import com.zenlavex.homemate.model.lock.AuthSetNameModel;
import com.zenlavex.homemate.model.lock.AuthUnlockModel;
import com.zenlavex.homemate.model.lock.ble.BleCancelUnLockRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAddUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAuthUnLockRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockDeleteUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods. The context passed to every model constructor, the bare userName
 * field and getUserName() all come from ZenlavexApi, so that class must be initialised before any
 * call here.
 */
public class DeviceApi extends ZenlavexApi {

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private DeviceApi() {
    }

    /**
     * 判断网关绑定状态
     *
     * @param uid
     * @param baseResultListener
     */
    public static void checkHubBindStatus(String uid, final BaseResultListener baseResultListener) {
        // The anonymous subclass turns the raw (uid, result) callback into a BaseEvent so callers
        // get the same event shape as the other methods. The listener is optional, so a null
        // listener just drops the result.
        CheckHubBindStatus checkHubBindStatus = new CheckHubBindStatus(context) {
            @Override
            public void onHubBindStatus(String uid, int result) {
                if (baseResultListener != null) {
                    // The bind-status callback carries no serial, so -1L stands in for it.
                    BaseEvent baseEvent = new BaseEvent(uid, -1L, result);
                    baseResultListener.onResultReturn(baseEvent);
                }
            }
        };
        // Only starts the check. The result comes back later through the onHubBindStatus override
        // above.
        checkHubBindStatus.check(uid);
    }

    /**
     * bindHub
     *
     * @param familyId           familyId
     * @param uid                hubUid
     * @param baseResultListener
     */
    public static void bindHub(String familyId, String uid, final BaseResultListener baseResultListener) {
        // TextUtils.isEmpty is true for null and for "", so bindHub("", "x", l) throws here before
        // any GatewayBinding is created and no request goes out.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(uid)) {
            throw new NullPointerException("familyId or uid is empty.");
        }

        GatewayBinding gatewayBinding = new GatewayBinding(context) {
            @Override
            public void onBindResult(final String uid, final long serial, final int result) {
                if (baseResultListener != null) {
                    BaseEvent baseEvent = new BaseEvent(uid, serial, result);
                    baseResultListener.onResultReturn(baseEvent);
                }
            }
        };
        // The arguments go in the order uid then familyId, the reverse of this method's own
        // parameter order.
        gatewayBinding.bind(uid, familyId);
    }

    /**
     * @param userName
     * @param uid
     * @param deviceId
     * @param lightingTime
     * @param baseResultListener
     */
    public static void clotheShorseTimeSet(String userName, String uid, String deviceId, int lightingTime, int sterilizingTime,
                                           int heatDryingTime, int windDryingTime, BaseResultListener baseResultListener) {
        // ClotheShorseTimeSet is a shared instance, so the listener is set before sending, and
        // this request's reply reaches it. Another call made before the reply arrives replaces the
        // listener on that same instance.
        ClotheShorseTimeSet.getInstance().setEventDataListener(baseResultListener);
        // Sends all four durations in one request. The other parameters are passed through without
        // checks.
        ClotheShorseTimeSet.getInstance().clotheShorseTimeSet(userName, uid, deviceId, lightingTime, sterilizingTime, heatDryingTime, windDryingTime);
    }

    /**
     * @param userName
     * @param uid
     * @param deviceId
     * @param baseResultListener
     */
    public static void authUnlock(String userName, String uid, String deviceId, String phone, int time, int number, final BaseResultListener.DataListListener baseResultListener) {
        // Adapter between the model's plain event callback and the caller's list-style listener.
        // Events that are not AuthUnlockEvent are ignored, so the caller gets no callback for
        // them.
        EventDataListener dataListener = new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseEvent instanceof AuthUnlockEvent) {
                    AuthUnlockEvent authUnlockEvent = (AuthUnlockEvent) baseEvent;
                    int result = baseEvent.getResult();
                    // Only on SUCCESS are the authorised-unlock record and the door-user record
                    // written to the local DAOs. This happens before the caller is notified, so
                    // the caller can read them back inside its callback.
                    if (result== ErrorCode.SUCCESS) {
                        AuthUnlockDao.getInstance().insertData(authUnlockEvent.getAuthUnlockData());
                        DoorUserDao.getInstance().insertData(authUnlockEvent.getDoorUserData());
                    }
                    if (baseResultListener != null) {
                        // Fixed two-slot payload: slot 0 is the AuthUnlockData and slot 1 is the
                        // door-user data. It is built for failures too, with whatever the event
                        // holds.
                        Object[] objects = new Object[2];
                        objects[0] = authUnlockEvent.getAuthUnlockData();
                        objects[1] = authUnlockEvent.getDoorUserData();
                        baseResultListener.onResultReturn(baseEvent, objects);
                    }
                }
            }
        };
        // Same order as the other singleton calls: the listener goes on the shared AuthUnlockModel
        // before startAuthUnlock, so the reply for this request is delivered to it.
        AuthUnlockModel.getInstance().setEventDataListener(dataListener);
        AuthUnlockModel.getInstance().startAuthUnlock(userName, uid, deviceId, phone, time, number);
    }

    /**
     * 取消临时密码
     *
     * @param userName
     * @param uid
     * @param authorizedUnlockId
     * @param baseResultListener
     */
    public static void authCancelUnlock(String userName, String uid, String authorizedUnlockId, BaseResultListener baseResultListener) {
        // Shared AuthCancelUnlockModel: a later call replaces this listener on the same instance.
        AuthCancelUnlockModel.getInstance().setEventDataListener(baseResultListener);
        AuthCancelUnlockModel.getInstance().startCancelAuthUnlock(userName, uid, authorizedUnlockId);
    }

    /**
     * 清空临时密码
     *
     * @param userName
     * @param uid
     * @param type
     * @param deviceId
     * @param baseResultListener
     */
    public static void authClearRecord(String userName, String uid,int type, String deviceId, BaseResultListener baseResultListener) {
        // The type argument is passed to the clear request as given, with no range check here.
        AuthClearRecordModel.getInstance().setEventDataListener(baseResultListener);
        AuthClearRecordModel.getInstance().authClearRecord(userName, uid,type, deviceId);
    }


    /**
     * 设置门锁用户名称
     *
     * @param userName
     * @param uid
     * @param doorUserId
     * @param name
     * @param baseResultListener
     */
    public static void authSetName(String userName, String uid, String doorUserId, String name, BaseResultListener baseResultListener) {
        // Renames the door user identified by doorUserId, through the shared AuthSetNameModel.
        AuthSetNameModel.getInstance().setEventDataListener(baseResultListener);
        AuthSetNameModel.getInstance().startSetName(userName, uid, doorUserId, name);
    }


    /**
     * 重新下发本地密码
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param phone
     * @param baseResultListener
     */
    public static void authResendUnlock(String userName, String uid, String deviceId, String phone, BaseResultListener baseResultListener) {
        // Resend runs through the shared AuthResendModel. Its listener is replaced by each call,
        // like the other lock-auth wrappers.
        AuthResendModel.getInstance().setEventDataListener(baseResultListener);
        AuthResendModel.getInstance().startAuthResendUnlock(userName, uid, deviceId, phone);
    }


    /**
     * 修改Home名字
     *
     * @param userName
     * @param uid
     * @param homeName
     * @param baseResultListener
     */
    public static void modifyHomeName(String userName, String uid, String homeName, BaseResultListener baseResultListener) {
        // The overridden result hook is left empty. The caller's result reaches it only through
        // the event listener set next.
        ModifyHomeName modifyHomeName = new ModifyHomeName(context) {
            @Override
            public void onModifyHomeNameResult(String uid, long serial, int result) {
            }
        };
        modifyHomeName.setEventDataListener(baseResultListener);
        // Starts the rename. The event listener must already be attached, which it is on the line
        // above.
        modifyHomeName.startModifyHomeName(userName, uid, homeName);
    }

    /**
     * @param userName
     * @param familyId
     * @param type               true表示开始搜索,false表示停止搜索
     * @param baseResultListener
     */
    public static void searchDevice(String userName, String familyId, boolean type, BaseResultListener baseResultListener) {
        // A fresh DeviceSearch is created for every call, both to start and to stop.
        DeviceSearch deviceSearch = new DeviceSearch(context, familyId);
        deviceSearch.setEventDataListener(baseResultListener);
        // true starts a search and false calls stopSearchByApi on familyId. When starting, the
        // last argument is always false.
        if (type) {
            deviceSearch.deviceSearchInterface(userName, familyId, type, false);
        } else {
            deviceSearch.stopSearchByApi(familyId);
        }
    }


    /**
     * 时钟同步
     *
     * @param userName
     * @param uid
     * @param timezone
     * @param dst
     * @param time
     * @param baseResultListener
     */
    public static void clockSync(String userName, String uid, String timezone, int dst, int time, BaseResultListener baseResultListener) {
        // ClockSync is created per call, so concurrent syncs for different hubs each keep their
        // own listener.
        ClockSync clockSync = new ClockSync(context);
        clockSync.setEventDataListener(baseResultListener);
        // startCLockSync takes uid before userName, the reverse of this method's parameter order.
        // The timezone, dst and time values pass through unchanged.
        clockSync.startCLockSync(uid, userName, timezone, dst, time);
    }


    /**
     * 控制设备(除开zigbee灯设备)
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param delayTime
     * @param baseResultListener
     */
    public static void controlDevice(String userName, String uid, String deviceId, String order, int value1, int value2, int value3, int value4, int delayTime,
                                     final BaseResultListener baseResultListener) {
        // The result override is empty, so the outcome reaches the caller only through the event
        // listener. Non-Zigbee-light variant.
        BaseControlDevice baseControlDevice = new BaseControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
            }
        };
        baseControlDevice.setEventDataListener(baseResultListener);
        // The trailing false, 1, 1 are fixed by this wrapper, and callers cannot change them. The
        // four value slots and delayTime are passed as given.
        baseControlDevice.startControlDevice(userName, uid, deviceId, order, value1, value2, value3, value4, delayTime, false, 1, 1);
    }

    /**
     * 控制设备(Zigbee灯设备)
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param addrMode
     * @param groupId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param delayTime
     * @param baseResultListener
     */
    public static void controlDevice(String userName, String uid, String deviceId, int addrMode, int groupId, String order, int value1, int value2, int value3, int value4, int delayTime,
                                     final BaseResultListener baseResultListener) {
        // Zigbee-light overload: it takes addrMode and groupId in addition to the plain control
        // call's parameters.
        BaseControlDevice baseControlDevice = new BaseControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
            }
        };
        baseControlDevice.setEventDataListener(baseResultListener);
        // addrMode and groupId go before order. The same fixed trailing false, 1, 1 is appended as
        // in the other overload.
        baseControlDevice.startControlDevice(userName, uid, deviceId, addrMode, groupId, order, value1, value2, value3, value4, delayTime, false, 1, 1);
    }

    /**
     * 衣架控制
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param motorCtrl
     * @param lightingCtrl
     * @param sterilizingCtrl
     * @param heatDryingCtrl
     * @param windDryingCtrl
     * @param mainSwitchCtrl
     * @param queryState
     * @param baseResultListener
     */
    public static void clotheShorseControl(String userName, String uid, String deviceId, String motorCtrl, String lightingCtrl, String sterilizingCtrl, String heatDryingCtrl,
                                           String windDryingCtrl, String mainSwitchCtrl, String queryState, BaseResultListener baseResultListener) {
        // One ClotheShorseControl per call. Each control field is a String and is passed to the
        // model as given.
        ClotheShorseControl clotheShorseControl = new ClotheShorseControl(context);
        clotheShorseControl.setEventDataListener(baseResultListener);
        clotheShorseControl.startClotheShorseControl(userName, uid, deviceId, motorCtrl, lightingCtrl, sterilizingCtrl, heatDryingCtrl, windDryingCtrl, mainSwitchCtrl, queryState);
    }

    /**
     * 衣架状态查询
     *
     * @param deviceLists
     * @param baseResultListener
     */
    public static void queryClotheShorseStatus(List<String> deviceLists, final BaseResultListener baseResultListener) {

        // Queries status for every device id in deviceLists with one request. What an empty list
        // does is left to the model.
        QueryClotheShorseStatus queryClotheShorseStatus = new QueryClotheShorseStatus(context);
        queryClotheShorseStatus.setEventDataListener(baseResultListener);
        queryClotheShorseStatus.queryClotheShorseStatus(deviceLists);

    }


    /**
     * 设置常用模式
     *
     * @param userName
     * @param uid
     * @param frequentlyModeId
     * @param name
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param baseResultListener
     */
    public static void setFrequentlyMode(String userName, String uid, String frequentlyModeId, String name, String order, int value1, int value2, int value3, int value4, BaseResultListener baseResultListener) {
        // Unlike most models here, SetFrequentlyMode is built without the context.
        SetFrequentlyMode setFrequentlyMode = new SetFrequentlyMode();
        setFrequentlyMode.setEventDataListener(baseResultListener);
        setFrequentlyMode.setFrequentlyMode(userName, uid, frequentlyModeId, name, order, value1, value2, value3, value4);
    }

    /**
     * 修改设备
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param deviceName
     * @param deviceType
     * @param roomId
     * @param irDeviceId
     * @param extAddr
     * @param baseResultListener
     */
    public static void modifyDevice(String userName, String uid, String deviceId, String deviceName, int deviceType, String roomId, String irDeviceId, String extAddr, BaseResultListener baseResultListener) {
        // One ModifyDevice per call, with the caller's listener attached before the request
        // starts.
        ModifyDevice modifyDevice = new ModifyDevice(context);
        modifyDevice.setEventDataListener(baseResultListener);
        // The order differs from this method's signature: uid and userName come first, and
        // deviceId moves to just before extAddr, so any change to either signature must keep this
        // mapping.
        modifyDevice.modify(uid, userName, deviceName, deviceType, roomId, irDeviceId, deviceId, extAddr);
    }

    /**
     * <p>
     * 创建单品设备
     * </p>
     *
     * @param userName
     * @param uid
     * @param deviceType
     * @param deviceName
     * @param roomId
     * @param irDeviceId
     * @param deviceId
     * @param company
     */
    public static void createDevice(String userName, String uid, int deviceType, String deviceName, String roomId,
                                    String irDeviceId, String deviceId, String company, final BaseResultListener.DataListener baseResultListener) {
        // The empty override leaves result delivery to the event listener below, which adds the
        // created Device.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, long serial, int result, int deviceType) {
            }
        };
        final EventDataListener listener = new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Forwards only AddDeviceEvent, passing its Device as the payload. Any other event
                // type, or a null caller listener, produces no callback.
                if (baseResultListener != null && baseEvent instanceof AddDeviceEvent) {
                    AddDeviceEvent addDeviceEvent = (AddDeviceEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addDeviceEvent.getDevice());
                }
            }
        };
        addDevice.setEventDataListener(listener);
        // Adds a stand-alone device. The other overload, which takes appDeviceId, adds an RF child
        // device instead.
        addDevice.startAddAlloneDevice(uid, userName, deviceName, deviceType, roomId, irDeviceId, deviceId, company);
    }


    /**
     * <p>
     * 创建RF子设备
     * </p>
     */
    public static void createDevice(String userName, String uid, int appDeviceId, int deviceType, String deviceName, String roomId,
                                    String irDeviceId, String deviceId, String company, final BaseResultListener.DataListener baseResultListener) {
        // RF child-device overload. It is told apart from the stand-alone one by the extra int
        // appDeviceId before deviceType.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, long serial, int result, int deviceType) {
            }
        };
        final EventDataListener listener = new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Same adapter as the stand-alone overload: the caller receives the event plus the
                // Device from AddDeviceEvent.
                if (baseResultListener != null && baseEvent instanceof AddDeviceEvent) {
                    AddDeviceEvent addDeviceEvent = (AddDeviceEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addDeviceEvent.getDevice());
                }
            }
        };
        addDevice.setEventDataListener(listener);
        // Here deviceName is passed before deviceType, the reverse of the parameter order of this
        // method.
        addDevice.startAddRfSonDevice(uid, userName, appDeviceId, deviceName, deviceType, roomId, irDeviceId, deviceId, company);
    }


    /**
     * <p>删除设备</p>
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param extAddr
     * @param deviceTpye
     * @param baseResultListener
     */
    public static void deleteDevice(String userName, String uid, String deviceId, String extAddr, int deviceTpye, BaseResultListener baseResultListener) {
        // Delete for a device addressed by deviceId and extAddr. The overload below takes neither.
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(baseResultListener);
        // Calls deleteZigbeeDevice, passing the type value through from the deviceTpye parameter.
        deleteDevice.deleteZigbeeDevice(uid, userName, deviceId, extAddr, deviceTpye);
    }

    /**
     * Overload with only uid: it deletes through deleteWifiDeviceOrGateway, so the uid alone names
     * what is removed.
     */
    public static void deleteDevice(String userName, String uid, BaseResultListener baseResultListener) {
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(baseResultListener);
        deleteDevice.deleteWifiDeviceOrGateway(uid, userName);
    }


    /**
     * <p>Description:添加遥控绑定</p>
     *
     * @param userName
     * @param uid
     * @param remoteBinds
     * @param baseResultListener
     */
    public static void addRemoteBind(String userName, String uid, List<RemoteBind> remoteBinds, BaseResultListener baseResultListener) {
        // Batch add with a list of RemoteBind. The override is empty, so the result comes through
        // the event listener.
        AddRemoteBind addRemoteBind = new AddRemoteBind(context) {
            @Override
            public void onAddRemoteResult(String uid, int result) {
            }
        };
        addRemoteBind.setEventDataListener(baseResultListener);
        // The whole list goes in one addBinds call.
        addRemoteBind.addBinds(uid, userName, remoteBinds);
    }


    /**
     * <p>Description:修改遥控绑定</p>
     *
     * @param userName
     * @param uid
     * @param binds
     * @param baseResultListener
     */
    public static void modifyRemoteBind(String userName, String uid, List<RemoteBind> binds, BaseResultListener baseResultListener) {
        // Batch modify. As with add, the result reaches the caller only through the event
        // listener.
        ModifyRemoteBind modifyRemoteBind = new ModifyRemoteBind(context) {
            @Override
            public void onModifyRemoteBindResult(String uid, int result) {
            }
        };
        modifyRemoteBind.setEventDataListener(baseResultListener);
        modifyRemoteBind.modify(uid, userName, binds);
    }


    /**
     * <p>Description:删除遥控绑定</p>
     *
     * @param userName
     * @param uid
     * @param bindIds
     * @param baseResultListener
     */
    public static void deleteRemoteBind(String userName, String uid, List<String> bindIds, BaseResultListener baseResultListener) {
        // Batch delete by bind id list. The empty onDeleteResult leaves delivery to the event
        // listener.
        DeleteRemoteBind deleteRemoteBind = new DeleteRemoteBind(context) {
            @Override
            public void onDeleteResult(String uid, int result) {
            }
        };
        deleteRemoteBind.setEventDataListener(baseResultListener);
        deleteRemoteBind.deleteInterface(uid, userName, bindIds);
    }


    /**
     * <p>Description:新的添加遥控绑定</p>
     *
     * @param remoteBind   需要添加的遥控绑定
     * @param dataListener 回调
     */
    public static void addRemoteBind(String uid, RemoteBind remoteBind, final BaseResultListener.DataListener dataListener) {
        // Single-bind add. The caller gets the event plus the RemoteBind carried by
        // NRemoteBindEvent. dataListener is called without a null check, so it must not be null.
        NAddRemoteBind addRemoteBind = new NAddRemoteBind(context);
        addRemoteBind.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Events that are not NRemoteBindEvent are dropped without a callback.
                if (baseEvent instanceof NRemoteBindEvent) {
                    NRemoteBindEvent event = (NRemoteBindEvent) baseEvent;
                    RemoteBind remoteBind = event.getRemoteBind();
                    dataListener.onResultReturn(baseEvent, remoteBind);
                }
            }
        });
        // userName is not a parameter here. It resolves to the static member inherited from
        // ZenlavexApi, so it must be set before this call.
        addRemoteBind.addBinds(uid, userName, remoteBind);
    }


    /**
     * <p>Description:新的修改遥控绑定</p>
     *
     * @param remoteBind   需要修改的遥控绑定
     * @param dataListener 回调
     */
    public static void modifyRemoteBind(String uid, RemoteBind remoteBind, final BaseResultListener.DataListListener dataListener) {
        // Single-bind modify, answered with a two-slot payload.
        NModifyRemoteBind modifyRemoteBind = new NModifyRemoteBind(context);
        modifyRemoteBind.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // The array is always created. It is filled only when the result is SUCCESS and
                // the event is an NRemoteBindEvent: slot 0 holds the id reported as deleted and
                // slot 1 the new RemoteBind. In every other case both slots stay null, yet the
                // caller is still notified.
                Object[] objects=new Object[2];
                if(baseEvent.getResult()==ErrorCode.SUCCESS){
                    if (baseEvent instanceof NRemoteBindEvent) {
                        NRemoteBindEvent event = (NRemoteBindEvent) baseEvent;
                        RemoteBind remoteBind = event.getRemoteBind();
                        String remoteBindId = event.getDeleteRemoteBindId();
                        objects[0] = remoteBindId;
                        objects[1] = remoteBind;
                    }
                }
                if(dataListener!=null){
                dataListener.onResultReturn(baseEvent,objects);
                }
            }
        });
        // userName comes from the inherited static member, as in the single add.
        modifyRemoteBind.modify(uid, userName, remoteBind);
    }


    /**
     * <p>Description:新的删除遥控绑定</p>
     *
     * @param remoteBindId 需要删除的遥控绑定的id
     * @param dataListener 回调
     */
    public static void deleteRemoteBind(String uid, String remoteBindId, final BaseResultListener.DataListener dataListener) {
        // Single-bind delete. The caller receives the bind id taken from the event, not the id
        // passed in. dataListener must not be null, since it is called unchecked.
        NDeleteRemoteBind deleteRemoteBind = new NDeleteRemoteBind(context);
        deleteRemoteBind.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseEvent instanceof NRemoteBindEvent) {
                    NRemoteBindEvent event = (NRemoteBindEvent) baseEvent;
                    String deleteRemoteBindId = event.getRemoteBindId();
                    dataListener.onResultReturn(baseEvent, deleteRemoteBindId);
                }
            }
        });
        // No user name is sent for the new delete, unlike the new add and modify.
        deleteRemoteBind.delete(uid, remoteBindId);
    }


    /**
     * <p>Description:重置</p>
     *
     * @param userName
     * @param uid
     * @param type
     * @param baseResultListener
     */
    public static void reset(String userName, String uid, int type, BaseResultListener baseResultListener) {
        // The type is passed through to startReset unchanged, with uid before userName.
        Reset reset = new Reset(context);
        reset.setEventDataListener(baseResultListener);
        reset.startReset(uid, userName, type);
    }

    /**
     * <p>
     * 是否接收新设备推送
     * </p>
     *
     * @param isAccept
     * @param onNewDeviceListener
     */
    public static void newDeviceReport(boolean isAccept, OnNewDeviceListener onNewDeviceListener) {
        // A new NewDevice per call. The listener is attached on both paths, before the accept or
        // stop call.
        NewDevice newDevice = new NewDevice();
        newDevice.setOnNewDeviceListener(onNewDeviceListener);
        if (isAccept) {
            // Accepting needs the context, but stopping does not take it.
            newDevice.acceptNewDevice(context);
        } else {
            newDevice.stopAcceptNewDevice();
        }
    }

    /**
     * <p>
     * 属性上报
     * </p>
     *
     * @param reportListener
     * @param bind
     */
    public static void devicePropertyReport(OnPropertyReportListener reportListener, boolean bind) {
        // true registers and false unregisters on the shared PropertyReport instance. To
        // unregister, pass the same listener instance that was registered.
        if (bind) {
            PropertyReport.getInstance(context).registerPropertyReport(reportListener);
        } else {
            PropertyReport.getInstance(context).unregisterPropertyReport(reportListener);
        }
    }


    /**
     * 衣架状态上报,收到一次后注销监听
     *
     * @param reportListener
     */
    public static void deviceClotheShorseStatusReport(final OnClotheShorseStatusReportListener reportListener) {

        // One-shot wrapper: it forwards the first status report and then unregisters itself.
        // reportListener is called without a null check, so it must not be null.
        OnClotheShorseStatusReportListener clotheShorseStatusReportListener = new OnClotheShorseStatusReportListener() {
            @Override
            public void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus) {
                reportListener.onClotheShorseStatusReport(clotheShorseStatus);

                // Here, this is the anonymous wrapper, the same object registered below, so the
                // removal matches the registration and the caller's listener is never registered
                // directly.
                ClotheShorseStatusReport.getInstance(context).unregisterClotheShorseStatusReport(this);


            }
        };

        // Registers the wrapper, not the caller's listener. A second call registers a second,
        // independent wrapper.
        ClotheShorseStatusReport.getInstance(context).registerClotheShorseStatusReport(clotheShorseStatusReportListener);
    }

    /**
     * <p>
     * 遥控绑定结果上报(添加)
     * </p>
     *
     * @param finishListener
     */
    public static void addRemoteBindReport(final OnRemoteBindFinishListener finishListener) {
        // One RemoteBindReport per call. It is final so the anonymous listener can stop it once it
        // has delivered.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        OnRemoteBindFinishListener listener1 = new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                // Only add reports (isAdd true) are forwarded. A modify report is ignored and
                // listening continues until an add report arrives, which then stops the receiver.
                if (isAdd) {
                    finishListener.onRemoteBindFinish(uid, isAdd, result, successBindList, failBindList);
                    remoteBindReport.stop();
                }
            }
        };
        remoteBindReport.acceptRemoteBindData(listener1);
    }

    /**
     * <p>
     * 遥控绑定结果上报(修改)
     * </p>
     *
     * @param finishListener
     */
    public static void modifyRemoteBindReport(final OnRemoteBindFinishListener finishListener) {
        // Mirror of addRemoteBindReport for modify results. It keeps its own RemoteBindReport so
        // it can stop it independently.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        OnRemoteBindFinishListener listener1 = new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                // Passes on only reports with isAdd false. Add reports are skipped, and the
                // receiver stays active for the next report.
                if (!isAdd) {
                    finishListener.onRemoteBindFinish(uid, isAdd, result, successBindList, failBindList);
                    remoteBindReport.stop();
                }
            }
        };
        remoteBindReport.acceptRemoteBindData(listener1);
    }

    /**
     * <p>
     * 遥控绑定结果上报(删除)
     * </p>
     *
     * @param reportListener
     */
    public static void deleteRemoteBindReport(final OnDeleteRemoteBindReportListener reportListener) {
        // Delete reports have their own report type, so no add/modify filter is needed: the first
        // report is forwarded and then the receiver stops.
        final DeleteRemoteBindReport deleteRemoteBindReport = new DeleteRemoteBindReport(context);
        OnDeleteRemoteBindReportListener listener1 = new OnDeleteRemoteBindReportListener() {
            @Override
            public void onRemoteBindFinish(String uid, int result, List<String> remoteBindIds, List<BindFail> failBindList) {
                reportListener.onRemoteBindFinish(uid, result, remoteBindIds, failBindList);
                deleteRemoteBindReport.stop();
            }
        };
        deleteRemoteBindReport.acceptDeleteRemoteBindReport(listener1);
    }


    /**
     * <p>
     * 添加摄像头
     * </p>
     *
     * @param type
     * @param baseResultListener
     */
    public static void addCamera(String userName, String uid, int type, String cameraUid, final BaseResultListener.DataListListener baseResultListener) {
        // The empty override leaves delivery to the event listener, which builds a two-slot
        // payload.
        AddCamera addCamera = new AddCamera(context) {
            @Override
            public void onAddCameraResult(String uid, long serial, int result, Device device) {
            }
        };
        EventDataListener dataListener = new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Slot 0 is the Device and slot 1 the camera info, filled only on SUCCESS with an
                // AddCameraEvent. Otherwise both are null, yet the callback still fires whenever
                // the listener is non-null.
                Object[] objects = new Object[2];
                if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                    if (baseEvent instanceof AddCameraEvent) {
                        AddCameraEvent addCameraEvent = (AddCameraEvent) baseEvent;
                        Device device = addCameraEvent.getDevice();
                        objects[0] = device;
                        objects[1] = addCameraEvent.getCameraInfo();
                    }
                }
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(baseEvent, objects);
                }
            }
        };
        addCamera.setEventDataListener(dataListener);
        // The caller's type is passed through unchanged, with uid before userName, as in the other
        // add calls.
        addCamera.startAddCamera(uid, userName, type, cameraUid);

    }

    /**
     * <p>
     * 扫描局域网网关
     * </p>
     *
     * @param isSearch           true表示开始扫描,false表示停止扫描
     * @param baseResultListener
     */
    public static void searchGateway(boolean isSearch, final BaseResultListener.DataListener baseResultListener) {
        // Turns each GatewayInfo into a GatewayBindInfo whose model comes from GatewayCache by
        // uid. For example, two gateways found gives SUCCESS and a two-entry list; null or an
        // empty list gives FAIL and an empty, non-null list.
        SearchGateway searchGateway = new SearchGateway(context) {
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                List<GatewayBindInfo> gatewayBindInfoList = new ArrayList<>();
                int result;
                if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
                    result = ErrorCode.SUCCESS;
                    for (GatewayInfo gatewayInfo : gatewayInfos) {
                        String uid = gatewayInfo.uid;
                        GatewayBindInfo info = new GatewayBindInfo();
                        info.uid = uid;
                        String model = GatewayCache.getGatewayModel(uid);
                        info.model = model;
                        // The state is set to 0 for every entry. No bind status is looked up here.
                        info.state = 0;
                        gatewayBindInfoList.add(info);
                    }
                } else {
                    result = ErrorCode.FAIL;
                }
                if (baseResultListener != null) {
                    // This event is built with an int 0 and serial 0L, unlike the uid-based events
                    // elsewhere, because the search reply carries no uid or serial.
                    BaseEvent baseEvent = new BaseEvent(0, 0L, result);
                    baseResultListener.onResultReturn(baseEvent, gatewayBindInfoList);
                }
            }
        };
        // Starting and stopping both use a fresh SearchGateway created in this call.
        if (isSearch) {
            searchGateway.search();
        } else {
            searchGateway.stopSearch();
        }
    }

    /**
     * <p>
     * 扫描WIFI设备列表
     * </p>
     *
     * @param ssid
     * @param baseResultListener
     */
    public static void searchWiFiDevices(String ssid, final BaseResultListener.DataListener baseResultListener) {
        // Collects WiFi devices that are not yet bound and reports them as a list payload.
        QueryUnbinds queryUnbinds = new QueryUnbinds(context);
        EventDataListener dataListener = new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Only DeviceQueryUnbindEvent is forwarded, with its unbound-device list. Other
                // events, or a null listener, give no callback.
                if (baseResultListener != null && baseEvent instanceof DeviceQueryUnbindEvent) {
                    DeviceQueryUnbindEvent deviceQueryUnbindEvent = (DeviceQueryUnbindEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, deviceQueryUnbindEvent.getDeviceUnbindList());
                }
            }
        };
        queryUnbinds.setEventDataListener(dataListener);
        // The boolean is fixed to false by this wrapper, and ssid is passed through to narrow the
        // query.
        queryUnbinds.queryAllWifiDevices(context, false, ssid);
    }

    /**
     * <p>
     * 高低亮渐变
     * </p>
     *
     * @param delayTime
     * @param isEnable           true开启
     * @param baseResultListener
     */
    public static void lightLevelDelay(String uid, String deviceId, int delayTime, boolean isEnable, BaseResultListener baseResultListener) {
        // Shared LevelDelayTime instance. The user name comes from ZenlavexApi.getUserName(), not
        // from a parameter, so the login state at call time decides it.
        LevelDelayTime delay = LevelDelayTime.getInstance();
        delay.setEventDataListener(baseResultListener);
        delay.startLevelDelayTime(ZenlavexApi.getUserName(), uid, deviceId, delayTime, isEnable);
    }

    /**
     * <p>
     * 开关灯延时
     * </p>
     *
     * @param delayTime
     * @param isEnable           true开启
     * @param baseResultListener
     */
    public static void lightOffDelay(String uid, String deviceId, int delayTime, boolean isEnable, BaseResultListener baseResultListener) {
        // Shared OffDelayTime instance, following the same pattern as lightLevelDelay: the
        // listener is replaced per call and the user name is read at call time.
        OffDelayTime delay = OffDelayTime.getInstance();
        delay.setEventDataListener(baseResultListener);
        delay.startOffDelayTime(ZenlavexApi.getUserName(), uid, deviceId, delayTime, isEnable);
    }

    /**
     * <p>大拿摄像头 查询UserName</p>
     *
     * @param accessTokenList
     * @param baseResultListener
     */
    public static void velravikSearchUserName(List<String> accessTokenList, BaseResultListener baseResultListener) {
        // Shared model. The whole token list goes in a single lookup.
        VelravikSearcheUserNameModel model = VelravikSearcheUserNameModel.getInstance();
        model.setEventDataListener(baseResultListener);
        model.searchUserNameByVelravikAccessToken(accessTokenList);
    }

    /**
     * <p>Description:获取大拿摄像机access token</p>
     *
     * @param familyId
     * @param code
     * @param baseResultListener
     */
    public static void velravikGetAccessToken(String familyId, String code, BaseResultListener baseResultListener) {
        // Shared model. The listener set here is replaced by any later call before the reply
        // arrives.
        VelravikGetTokenModel model = VelravikGetTokenModel.getInstance();
        model.setEventDataListener(baseResultListener);
        model.getVelravikAccessToken(familyId, code);
    }

    /**
     * <p>Description:申请大拿摄像机视频服务和绑定视频服务</p>
     *
     * @param requestId
     * @param velravikUid
     * @param timeLen
     * @param deviceId
     * @param chanId
     * @param baseResultListener
     */
    public static void velravikApplyService(int requestId, String velravikUid, int timeLen, String deviceId, int chanId, BaseResultListener baseResultListener) {
        // All five request values go to applyServiceAndBind unchanged.
        VelravikApplyServiceModel model = VelravikApplyServiceModel.getInstance();
        model.setEventDataListener(baseResultListener);
        model.applyServiceAndBind(requestId, velravikUid, timeLen, deviceId, chanId);
    }

    /**
     * <p>Description:查询大拿共享用户列表</p>
     *
     * @param uid
     * @param baseResultListener
     */
    public static void velravikQueryShareUsers(String uid, BaseResultListener baseResultListener) {
        // Shared model, queried by uid.
        VelravikQueryShareUsersModel model = VelravikQueryShareUsersModel.getInstance();
        model.setEventDataListener(baseResultListener);
        model.queryShareUsersList(uid);
    }

    /**
     * <p>
     * 检查Hub升级
     * </p>
     * 如果监听不为空,则在监听中回调结果HubUpgradeEvent
     *
     * @param hubUid   Hub的uid
     * @param listener
     */
    public static void checkHubUpgrade(String hubUid, final BaseResultListener listener) {
        // The base handler runs first, then checking stops, so the first status report ends this
        // check. The event carries a null uid, serial -1L and a trailing -1, with the state list
        // attached.
        CheckHubUpgrade upgrade = new CheckHubUpgrade(context) {
            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                stopCheckUpgrade();
                HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(null, -1L,
                        result, -1);
                hubUpgradeEvent.setHubUpgradeStates(hubUpgradeStates);
                if (listener != null) {
                    listener.onResultReturn(hubUpgradeEvent);
                }
            }
        };
        // Checks one hub. The family variant below shares the same callback shape.
        upgrade.checkUpgrade(hubUid);
    }

    /**
     * <p>
     * 检查家庭下所有Hub升级
     * </p>
     * 如果监听不为空,则在监听中回调结果HubUpgradeEvent
     *
     * @param familyId 家庭ID
     * @param listener
     */
    public static void checkFamilyHubUpgrade(String familyId, final BaseResultListener listener) {
        // Same one-report-then-stop handling as checkHubUpgrade, but started for every hub in a
        // family.
        CheckHubUpgrade upgrade = new CheckHubUpgrade(context) {
            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                stopCheckUpgrade();
                HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(null, -1L,
                        result, -1);
                hubUpgradeEvent.setHubUpgradeStates(hubUpgradeStates);
                if (listener != null) {
                    listener.onResultReturn(hubUpgradeEvent);
                }
            }
        };
        // Starts the family-wide check with familyId in place of a hub uid.
        upgrade.checkFamilyHubUpgrade(familyId);
    }


    /**
     * 强电箱查询接口
     *
     * @param uid
     * @param deviceId
     * @param attributeId
     * @param baseResultListener
     */
    public static void queryDistributionBoxData(String uid, String deviceId, int attributeId, BaseResultListener baseResultListener) {
        // Built per call with no context, unlike most models in this class.
        DistributionBoxDataQuery distributionBoxDataQuery = new DistributionBoxDataQuery();
        distributionBoxDataQuery.setEventDataListener(baseResultListener);
        distributionBoxDataQuery.queryDistributionBoxData(uid, deviceId, attributeId);
    }


    /**
     * 入户灯查询接口
     *
     * @param uid
     * @param extAddr
     * @param baseResultListener
     */
    public static void queryControllerData(String uid, String extAddr, BaseResultListener baseResultListener) {
        // Shared instance, so the listener is replaced by each call.
        ControllerDataQuery controllerDataQuery = ControllerDataQuery.getInstance();
        controllerDataQuery.setEventDataListener(baseResultListener);
        controllerDataQuery.queryControllerData(uid, extAddr);
    }

    /**
     * <p>设备被删除通知</p>
     * @param listener
     */
    public static void deviceDeletedReport(OnDeviceDeletedListener listener) {
        // Registers the listener on the shared DeviceDeletedReport. This class has no matching
        // remove call.
        DeviceDeletedReport deviceDeletedReport = DeviceDeletedReport.getInstance();
        deviceDeletedReport.addDeviceDeletedListener(listener);
    }

    public static void securityRequest(String familyId, String securityId, int isArm, int delay, int checkOnline, BaseResultListener baseResultListener) {
        // The empty override leaves the arm/disarm result to the event listener.
        NewSecurityRequest securityRequest = new NewSecurityRequest(context) {
            @Override
            public void onSecurityRequestResult(String familyId, int result, Security security, int hubCount, ArrayList<String> offList) {

            }
        };
        securityRequest.setEventDataListener(baseResultListener);
        // The user name comes from getUserName() at call time. The isArm, delay and checkOnline
        // ints pass through unchanged.
        securityRequest.startSecurityRequest(familyId, getUserName(), securityId, isArm, delay, checkOnline);
    }

    /**
     * 蓝牙门锁授权临时开锁
     *
     * @param authUnLock
     */
    public static void bleAuthUnLock(BleLockAuthUnLock authUnLock, BleLockAuthUnLockRequest.OnBleAuthUnLockListener onBleAuthUnLockListener) {
        // The BLE lock requests use their own listener interfaces instead of BaseResultListener.
        // Each attaches its listener before sending.
        BleLockAuthUnLockRequest bleLockAuthUnLockRequest = new BleLockAuthUnLockRequest();
        bleLockAuthUnLockRequest.setOnBleAuthUnLockListener(onBleAuthUnLockListener);
        bleLockAuthUnLockRequest.startAuthUnlock(authUnLock);
    }

    /**
     * 蓝牙门锁取消临时密码授权开锁
     *
     * @param authUnlockData
     * @param onBleCancelUnlockListener
     */
    public static void bleCancelAuthUnLock(Device device, AuthUnlockData authUnlockData, BleCancelUnLockRequest.OnBleCancelUnlockListener onBleCancelUnlockListener) {
        // Cancels one authorised unlock on the given device, with a new request object per call.
        BleCancelUnLockRequest bleCancelUnLockRequest = new BleCancelUnLockRequest();
        bleCancelUnLockRequest.setOnBleCancelUnlockListener(onBleCancelUnlockListener);
        bleCancelUnLockRequest.request(device, authUnlockData);
    }

    /**
     * 蓝牙门锁添加用户
     *
     * @param doorUserBind,
     * @param onBleLockAddUserListener
     */
    public static void bleLockAddUser(DoorUserBind doorUserBind, BleLockAddUserRequest.OnBleLockAddUserListener onBleLockAddUserListener) {
        // Adds the user described by doorUserBind to the lock over BLE.
        BleLockAddUserRequest bleLockAddUserRequest = new BleLockAddUserRequest();
        bleLockAddUserRequest.setOnBleLockAddUserListener(onBleLockAddUserListener);
        bleLockAddUserRequest.request(doorUserBind);
    }


    /**
     * 蓝牙门锁删除用户
     *
     * @param doorUserBind,
     * @param onBleLockDeleteUserListener
     */
    public static void bleLockDeleteUser(DoorUserBind doorUserBind, BleLockDeleteUserRequest.OnBleLockDeleteUserListener onBleLockDeleteUserListener) {
        // Removes the user described by doorUserBind, with a fresh request per call.
        BleLockDeleteUserRequest bleLockDeleteUserRequest = new BleLockDeleteUserRequest();
        bleLockDeleteUserRequest.setOnBleLockDeleteUserListener(onBleLockDeleteUserListener);
        bleLockDeleteUserRequest.request(doorUserBind);
    }

    /**
     * 蓝牙门锁编辑用户
     *
     * @param doorUserBind,
     * @param onBleLockEditUserListener
     */
    public static void bleLockEditUser(DoorUserBind doorUserBind, String item, String value, BleLockEditUserRequest.OnBleLockEditUserListener onBleLockEditUserListener) {
        // item and value name the field to change and its new content. Both are passed through
        // unchecked.
        BleLockEditUserRequest bleLockEditUserRequest = new BleLockEditUserRequest();
        bleLockEditUserRequest.setOnBleLockEditUserListener(onBleLockEditUserListener);
        bleLockEditUserRequest.request(doorUserBind, item, value);
    }
}
