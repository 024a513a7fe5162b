/*
 * Fetches one third-party client's details, unbinds it, and builds the device and scene sections
 * shown for it, reporting everything through ThirdPlatInfoPresenterCallBack. A sync starts at
 * refreshAllList and runs the device list request, then on success the scene list request. It then
 * asks LoadListenerManager to reload and builds the sections from local data at once. Because
 * queryInfoAction registers this presenter as a load listener, the first finished reload touching
 * device, scene or gateway tables builds the sections again and unregisters it. The showToast flag
 * is shared by all these paths and is cleared by the first toast shown.
 */
package com.zenlavex.homemate.user.thirdplatform.logic;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.core.load.listener.LoadListener;
import com.zenlavex.homemate.core.load.listener.LoadListenerManager;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.helper.SceneComparator;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfo;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfoItem;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfoType;
import com.zenlavex.homemate.user.thirdplatform.request.QueryThirdPlatDeviceListRequest;
import com.zenlavex.homemate.user.thirdplatform.request.QueryThirdPlatInfoRequest;
import com.zenlavex.homemate.user.thirdplatform.request.QueryThirdPlatSceneListRequest;
import com.zenlavex.homemate.user.thirdplatform.request.UnbindThirdPlatRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceListUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoadListener so LoadListenerManager can report finished table loads through
 * onLoadServerFinish.
 */
public class ThirdPlatInfoPresenter implements LoadListener {

    private Context context;
    private ThirdPlatInfoPresenterCallBack callBack;

    /**
     * Set to true just before a sync to get one toast for its outcome; each path that shows a
     * toast clears the flag, so later rebuilds stay silent.
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    private boolean showToast;

    /**
     * Both section objects are created once and reused: each rebuild replaces their title and list
     * rather than making new objects.
     */
    private ThirdPlatInfoType sceneList;
    private ThirdPlatInfoType deviceList;

    /**
     * Holds at most the device section followed by the scene section. The same list object is
     * handed to setListAdapter on every rebuild and cleared first, so an adapter keeping it sees
     * the change.
     */
    private List<ThirdPlatInfoType> allList;

    public ThirdPlatInfoPresenter(Context context, ThirdPlatInfoPresenterCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        sceneList = new ThirdPlatInfoType();
        deviceList = new ThirdPlatInfoType();
        allList = new ArrayList<>();
    }

    /**
     * Shows the progress bar, registers for load events, then queries details; setInfoView gets
     * null when the request fails or the reply cannot be parsed.
     */
    public void queryInfoAction(String clientId) {
        if (callBack != null) {
            callBack.showBar();
        }
        // Registration happens only here, so the load-driven rebuild in onLoadServerFinish runs
        // only after queryInfoAction has been called.
        LoadListenerManager.getInstance(context).addListener(this);
        new QueryThirdPlatInfoRequest(context, clientId) {
            @Override
            public void onResultSuc(ThirdPlatInfo thirdPlatInfo) {
                if (callBack != null) {
                    callBack.cancelBar();
                    callBack.setInfoView(thirdPlatInfo);
                }
            }
        }.startRequest();
    }

    public void unBindThirdPlatAction(String clientId) {
        if (callBack != null) {
            callBack.showBar();
        }
        new UnbindThirdPlatRequest(context, clientId) {
            @Override
            public void onResultAction(int result) {
                if (callBack != null) {
                    callBack.cancelBar();
                    callBack.setBindResult(result);
                }
            }
        }.startRequest();
    }

    /***
     * 同步
     * ***/
    public void refreshAllList(String clientId) {
        // The bar stays up across both sync requests; it is hidden either by a failure callback or
        // by queryMedieData.
        if (callBack != null) {
            callBack.showBar();
        }
        queryDeviceList(clientId);
    }

    /***
     * 同步接口-查询设备列表
     * **/
    private void queryDeviceList(String clientId) {
        new QueryThirdPlatDeviceListRequest(context, clientId) {
            @Override
            public void onResultSuc(boolean result) {
                // Scenes are synced only after the device sync reports success; a failure ends the
                // chain here.
                if (result) {
                    querySceneList(clientId);
                } else {
                    if (callBack != null) {
                        callBack.cancelBar();
                        if (showToast) {
                            showToast = false;
                            callBack.showToast(context.getString(R.string.third_plat_snyc_fail_msg));
                        }
                    }
                }
            }
        }.startRequest();
    }

    /***
     * 同步接口-查询场景列表
     * **/
    private void querySceneList(String clientId) {
        new QueryThirdPlatSceneListRequest(context, clientId) {
            @Override
            public void onResultSuc(boolean result) {
                if (result) {
                    // Triggers a reload and builds the sections from current local data straight
                    // away; if this presenter is still registered, onLoadServerFinish builds them
                    // again once the reload ends.
                    LoadListenerManager.getInstance(context).load();
                    queryMedieData();
                } else {
                    if (callBack != null) {
                        callBack.cancelBar();
                        if (showToast) {
                            showToast = false;
                            callBack.showToast(context.getString(R.string.third_plat_snyc_fail_msg));
                        }
                    }
                }
            }
        }.startRequest();
    }

    /**
     * Runs when callBack is null or reports itself still bound. Only a reload whose table list
     * includes device, scene or gateway counts; a list such as ["room"] is ignored, and the
     * listener stays registered.
     */
    @Override
    public synchronized void onLoadServerFinish(String tableName, List<String> tableNameList, int state) {
        if (callBack == null || callBack.isBinder()) {
            if (CollectionUtils.isNotEmpty(tableNameList)) {
                if (tableNameList.contains("device") || tableNameList.contains("scene") || tableNameList.contains("gateway")) {
                    queryMedieData();
                    // Unregistering after the first relevant load means later reloads no longer
                    // rebuild the sections.
                    removeListener();
                }
            }
        }
    }

    public void queryMedieData() {
        // Without clearing, each rebuild would append the sections again and repeat them.
        allList.clear();
        buildDeviceListData();
        buildSceneListData();
        if (callBack != null) {
            callBack.cancelBar();
            if (showToast) {
                showToast = false;
                callBack.showToast(context.getString(R.string.third_plat_snyc_suc_msg));
            }
        }
        if (callBack != null) {
            callBack.setListAdapter(allList);
        }
    }

    /**
     * Builds the device section for the current family from devices of the five listed type codes,
     * after DeviceListUtil.filterDevices. If the type query finds any device, the section is added
     * even when filtering leaves none, so its header then shows a count of 0.
     */
    private void buildDeviceListData() {
        List<Device> deviceList = DeviceManager.getInstance().getDevicesByTypes(FamilyManager.getCurrentFamilyId(),
                19999001, 19999002, 19999004, 19999006, 19999005);
        if (deviceList != null && deviceList.size() > 0) {
            List<Device> usefulDeviceList = DeviceListUtil.filterDevices(deviceList);
            List<ThirdPlatInfoItem> deviceInfoList = new ArrayList<>();
            ThirdPlatInfoItem thirdPlatInfoItem;
            for (Device device : usefulDeviceList) {
                thirdPlatInfoItem = new ThirdPlatInfoItem();
                thirdPlatInfoItem.setDevice(true);
                thirdPlatInfoItem.setId(device.getDeviceId());
                String floorName = "";
                // A floor prefix is used only when the family has more than one floor. An empty or
                // unknown floor id falls back to the default floor's name, and an empty or unknown
                // room id likewise falls back to the default room.
                if (FloorDao.getInstance().getFloorCount(FamilyManager.getCurrentFamilyId()) > 1) {
                    if (StringUtil2.isEmpty(device.getFloorId())) {
                        floorName = FloorDao.getInstance().getDefaultFloor(FamilyManager.getCurrentFamilyId()).getFloorName();
                    } else {
                        Floor floor = FloorDao.getInstance().getFloor(device.getFloorId());
                        if (floor != null) {
                            floorName = floor.getFloorName();
                        } else {
                            floorName = FloorDao.getInstance().getDefaultFloor(FamilyManager.getCurrentFamilyId()).getFloorName();
                        }
                    }
                }
                String roomName;
                if (StringUtil2.isEmpty(device.getRoomId())) {
                    roomName = RoomDao.getInstance().getDefaultRoom(FamilyManager.getCurrentFamilyId()).getRoomName();
                } else {
                    Room room = RoomDao.getInstance().getRoom(device.getRoomId());
                    if (room != null) {
                        roomName = room.getRoomName();
                    } else {
                        roomName = RoomDao.getInstance().getDefaultRoom(FamilyManager.getCurrentFamilyId()).getRoomName();
                    }
                }
                // Example: with two floors, floor "1F", room "Kitchen" and device "Lamp" give "1F
                // Kitchen Lamp"; with one floor, the same device gives "Kitchen Lamp".
                thirdPlatInfoItem.setName(((StringUtil2.isEmpty(floorName) ? "" : floorName + " ") + roomName + " " + device.getDeviceName()));
                deviceInfoList.add(thirdPlatInfoItem);
            }
            this.deviceList.setTitle(context.getString(R.string.third_plat_info_support_device));
            this.deviceList.setList(deviceInfoList);
            allList.add(this.deviceList);
        }
    }

    /**
     * Builds the scene section from the current family's scenes in the order given by
     * SceneComparator; ids are stored as strings, and an empty scene list adds no section.
     */
    private void buildSceneListData() {
        SceneDao sceneDao = new SceneDao();
        List<Scene> sceneList = sceneDao.getScenes(FamilyManager.getCurrentFamilyId());
        if (sceneList != null && sceneList.size() > 0) {
            List<Scene> usefulSceneList = sceneDao.sortScenes(sceneList, SceneComparator.getInstance());
            List<ThirdPlatInfoItem> sceneList0 = new ArrayList<>();
            ThirdPlatInfoItem thirdPlatInfoItem;
            for (Scene scene : usefulSceneList) {
                thirdPlatInfoItem = new ThirdPlatInfoItem();
                thirdPlatInfoItem.setDevice(false);
                thirdPlatInfoItem.setId(String.valueOf(scene.getSceneId()));
                thirdPlatInfoItem.setName(scene.getSceneName());
                sceneList0.add(thirdPlatInfoItem);
            }
            this.sceneList.setTitle(context.getString(R.string.third_plat_info_scene_list));
            this.sceneList.setList(sceneList0);
            allList.add(this.sceneList);
        }
    }

    /***
     * 移除监听
     * **/
    private void removeListener() {
        if (context != null) {
            LoadListenerManager.getInstance(context).removeListener(this);
        }
    }

    /**
     * Call when the screen goes away so the manager stops holding this presenter, which it
     * otherwise keeps until a relevant load finishes.
     */
    public void onDestory() {
        removeListener();
    }

    /**
     * isBinder gates onLoadServerFinish; every other method here is called only when a callback
     * was supplied.
     */
    public interface ThirdPlatInfoPresenterCallBack {

        /**
         * 显示进度条
         **/
        void showBar();

        /**
         * 取消进度条
         **/
        void cancelBar();

        /**
         * 设置信息View
         **/
        void setInfoView(ThirdPlatInfo thirdPlatInfo);

        /**
         * 设置解绑结果
         **/

        void setBindResult(int result);

        /***
         * 设置适配器
         * **/
        void setListAdapter(List<ThirdPlatInfoType> allList);

        /**
         * 界面是否仍然有效
         **/
        boolean isBinder();

        /***
         * 显示吐司
         * **/
        void showToast(String msg);

    }
}
