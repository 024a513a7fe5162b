/*
 * Static calls that query distribution box and socket data and control a box's sub-devices. The
 * two queries wrap the caller's DataListener, so the event is unwrapped into a DistributionBoxData
 * or a list of ControllerData. The three control calls hand the caller's listener straight to the
 * request object. Each call attaches the listener before sending. The sub-device calls get both
 * the request object and the user name from accessors rather than from parameters.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.ControllerData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.distributionbox.ControllerDataQuery;
import com.zenlavex.homemate.model.distributionbox.ControllerOnOff;
import com.zenlavex.homemate.model.distributionbox.ControllerProtect;
import com.zenlavex.homemate.model.distributionbox.ControllerSort;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;

import java.util.List;

/**
 * 配电箱相关操作
 *
 * @category com.zenlavex.homemate.api
 */
public class DistributionBoxApi extends ZenlavexApi {

    /**
     * 插座/配电箱数据查询
     *
     * @param uid
     * @param deviceId
     * @param attributeId
     * @param listener
     */
    public static void queryDistributionBoxData(String uid, String deviceId, int attributeId, BaseResultListener.DataListener
            listener) {
        // A new query object per call, built without a context, so each caller's wrapped listener
        // stays with its own request.
        DistributionBoxDataQuery distributionBoxDataQuery = new DistributionBoxDataQuery();
        distributionBoxDataQuery.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Events of any other type, or a null listener, are ignored.
                if (listener != null && event instanceof DistributionBoxDataQueryEvent) {
                    DistributionBoxData distributionBoxData = ((DistributionBoxDataQueryEvent)
                            event).getDistributionBoxData();
                    listener.onResultReturn(event, distributionBoxData);
                }
            }
        });
        distributionBoxDataQuery.queryDistributionBoxData(uid, deviceId,attributeId);

    }

    /**
     * 子设备列表
     *
     * @param uid
     * @param extAddr
     * @param listener
     */
    public static void queryControllerData(String uid, String extAddr, BaseResultListener.DataListener listener) {

        // getInstance() is called again for the send below, and the listener has to be set on it
        // first so the reply reaches this caller's wrapper.
        ControllerDataQuery.getInstance().setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof ControllerDataQueryEvent) {
                    List<ControllerData> controllerDatas = ((ControllerDataQueryEvent) event)
                            .getControllerDataList();
                    // The list comes straight from the event, without copying or null checks.
                    listener.onResultReturn(event, controllerDatas);
                }
            }
        });
        ControllerDataQuery.getInstance().queryControllerData(uid, extAddr);
    }

    /**
     * 子设备打开关闭
     *  @param uid
     * @param deviceId
     * @param onoff
     * @param listener
     */
    public static void onOffController(String uid, String deviceId, boolean onoff, BaseResultListener listener) {
        // The caller's listener is attached unwrapped, so it receives the bare event with no
        // extracted data.
        ControllerOnOff.getInstance().setEventDataListener(listener);
        // The user name is not a parameter; it comes from the inherited getUserName() at call
        // time.
        ControllerOnOff.getInstance().onOffController(getUserName(), uid, deviceId, onoff);
    }

    /**
     * 子设备保护控制
     *
     * @param uid
     * @param deviceId
     * @param onoff
     * @param protectVal
     * @param protectTime
     * @param listener
     */
    public static void protectController(String uid, String deviceId, boolean onoff, int protectVal, int
            protectTime, BaseResultListener listener) {
        ControllerProtect.getInstance().setEventDataListener(listener);
        ControllerProtect.getInstance().protectController(getUserName(), uid, deviceId, onoff,
                protectVal, protectTime);
    }

    /**
     * 子设备排序
     *
     * @param uid
     * @param deviceIdList
     * @param listener
     */
    public static void sortController(String uid, List<String> deviceIdList,BaseResultListener
            listener){
        // The id list is passed through as given, with no copy or empty check here.
        ControllerSort.getInstance().setEventDataListener(listener);
        ControllerSort.getInstance().sortController(getUserName(), uid, deviceIdList);
    }

}
