/*
 * Static wrappers for infrared learning and learned-key management. Each method subclasses a model
 * request with the shared application context, leaves its result override empty, attaches a
 * listener and starts the request. The shorter overloads fill the extra arguments with 0 and null
 * and go through the same start call as the full form. The two createIrKey overloads unpack the
 * AddIrKeyEvent into a payload. irLearnedResult starts no request; it calls acceptEvent on its
 * object and then attaches the listener.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.AddIrKey;
import com.zenlavex.homemate.model.DeleteIrKey;
import com.zenlavex.homemate.model.ModifyIrKey;
import com.zenlavex.homemate.model.StartLearning;
import com.zenlavex.homemate.model.StartLearningResult;
import com.zenlavex.homemate.model.StopLearning;

/**
 * 红外学习与按键相关操作的api
 */
public class IrApi extends ZenlavexApi {

    /**
     * Initialised once at class load and given to every request constructor in the class.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    private IrApi() {

    }

    public static void irDeviceToLearn(String userName, String deviceId, String deviceName, String remoteId, int srcUid, String shareCode,
                                       String srcDeviceName, BaseResultListener baseResultListener) {
        StartLearning startLearning = new StartLearning(context) {
            @Override
            public void onStartLearningResult(String uid, long serial, int error) {

            }
        };

        startLearning.setEventDataListener(baseResultListener);
        // deviceId comes before userName in this call, the reverse of this method's parameter
        // order.
        startLearning.startStartLearning(deviceId, userName, deviceName, remoteId, srcUid, shareCode, srcDeviceName);
    }


    public static void irDeviceToLearn(String userName, String deviceId, String deviceName, String remoteId,
                                       BaseResultListener baseResultListener) {
        StartLearning startLearning = new StartLearning(context) {
            @Override
            public void onStartLearningResult(String uid, long serial, int error) {

            }
        };

        startLearning.setEventDataListener(baseResultListener);
        // Same call as the full overload, with srcUid, shareCode and srcDeviceName set to 0, null
        // and null.
        startLearning.startStartLearning(deviceId, userName, deviceName, remoteId, 0, null, null);
    }


    public static void irDeviceToOut(String userName, String uid, String deviceId,
                                     BaseResultListener baseResultListener) {
        StopLearning stopLearning = new StopLearning(context) {
            @Override
            public void onStopLearningResult(String uid, long serial, int error) {
            }
        };

        stopLearning.setEventDataListener(baseResultListener);
        // The arguments go in the order uid, userName, deviceId, which differs from this method's
        // parameter order.
        stopLearning.stopStartLearning(uid, userName, deviceId);
    }

    public static void createIrKey(String userName, String deviceId, String keyName, String remoteId, int srcUid,
                                   String shareCode, int fid, int order, final BaseResultListener.DataListListener baseResultListener) {
        AddIrKey addIrKey = new AddIrKey(context) {
            @Override
            public void onAddIrKeyResult(String uid, long serial, int error) {

            }
        };
        addIrKey.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null && baseEvent instanceof AddIrKeyEvent) {
                    AddIrKeyEvent addIrKeyEvent = (AddIrKeyEvent) baseEvent;
                    // Two-element result: index 0 is the DeviceIr and index 1 the KkIr from the
                    // event, so callers must read it by position.
                    Object[] result = new Object[]{addIrKeyEvent.getDeviceIr(), addIrKeyEvent.getKkIr()};
                    baseResultListener.onResultReturn(addIrKeyEvent, result);

                }
            }
        });

        // Every caller-supplied value is forwarded, with deviceId placed first and userName
        // second.
        addIrKey.startAddIrKey(deviceId, userName, keyName, remoteId, srcUid, shareCode, fid, order);
    }

    public static void createIrKey(String userName, String uid, String deviceId, String keyName,
                                   final BaseResultListener.DataListener baseResultListener) {
        AddIrKey addIrKey = new AddIrKey(context) {
            @Override
            public void onAddIrKeyResult(String uid, long serial, int error) {

            }
        };
        addIrKey.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null && baseEvent instanceof AddIrKeyEvent) {
                    AddIrKeyEvent addIrKeyEvent = (AddIrKeyEvent) baseEvent;
                    // This overload delivers only the DeviceIr, not the two-element array of the
                    // other createIrKey.
                    baseResultListener.onResultReturn(addIrKeyEvent, addIrKeyEvent.getDeviceIr());
                }
            }
        });

        // uid goes in the first position, and the last four arguments are fixed to 0, null, 0 and
        // 0.
        addIrKey.startAddIrKey(uid, userName, deviceId, keyName, 0, null, 0, 0);
    }

    public static void modifyIrKey(String userName, String deviceId, String deviceIrId, String kkId,
                                   String newKeyName, BaseResultListener baseResultListener) {
        ModifyIrKey modifyIrKey = new ModifyIrKey(context) {
            @Override
            public void onModifyIrKeyResult(String uid, long serial, int error) {

            }
        };
        modifyIrKey.setEventDataListener(baseResultListener);
        // kkId is forwarded as given, between deviceIrId and the new key name.
        modifyIrKey.startModifyIrKey(userName, deviceId, deviceIrId, kkId, newKeyName);
    }

    public static void modifyIrKey(String userName, String deviceId, String deviceIrId,
                                   String newKeyName, BaseResultListener baseResultListener) {
        ModifyIrKey modifyIrKey = new ModifyIrKey(context) {
            @Override
            public void onModifyIrKeyResult(String uid, long serial, int error) {

            }
        };
        modifyIrKey.setEventDataListener(baseResultListener);
        // Same request as the other modifyIrKey, but with kkId set to null.
        modifyIrKey.startModifyIrKey(userName, deviceId, deviceIrId, null, newKeyName);
    }


    public static void deleteIrKey(String userName, String deviceId,
                                   String deviceIrId, String kkId, int deleteRank, BaseResultListener baseResultListener) {
        DeleteIrKey deleteIrKey = new DeleteIrKey(context) {
            @Override
            public void onDeleteIrKeyResult(String uid, long serial, int error) {

            }
        };
        deleteIrKey.setEventDataListener(baseResultListener);
        // deleteRank is forwarded unchanged along with kkId.
        deleteIrKey.startDeleteIrKey(userName, deviceId, deviceIrId, kkId, deleteRank);

    }

    public static void deleteIrKey(String userName, String deviceId,
                                   String deviceIrId, BaseResultListener baseResultListener) {
        DeleteIrKey deleteIrKey = new DeleteIrKey(context) {
            @Override
            public void onDeleteIrKeyResult(String uid, long serial, int error) {

            }
        };
        deleteIrKey.setEventDataListener(baseResultListener);
        // Same request as the full overload, with kkId null and deleteRank 0.
        deleteIrKey.startDeleteIrKey(userName, deviceId, deviceIrId, null, 0);

    }

    public static void irLearnedResult(BaseResultListener baseResultListener) {
        StartLearningResult startLearningResult = new StartLearningResult(context) {
            @Override
            public void onStartLearningResult(int error) {
            }
        };
        // Nothing is started here; acceptEvent runs on the new object before the caller's listener
        // is attached to it.
        startLearningResult.acceptEvent();
        startLearningResult.setEventDataListener(baseResultListener);

    }
}
