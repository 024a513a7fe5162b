/*
 * Works out how many times a request is sent, the gap between resends and the final timeout, based
 * on the command being sent. The Command constructor starts from hub or server defaults, chosen by
 * the request config's state and target. It then overrides them per command number; for
 * device-control commands it also consults the device status DAO, the device DAO and the command's
 * JSON. The static factories take explicit values instead, clamp out-of-range ones, and share the
 * defaults. Both paths pass each time through TimeoutManager.getTimeout as their last step, so the
 * numbers set in code are inputs to it rather than the stored result.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 请求设备参数默认配置类。
 *
 */
public class RequestConf implements Serializable {
    /**
     * Server-bound requests use a longer gap and final timeout than hub-bound ones (3500/5000
     * against 2000/3000); both kinds send DEFAULT_REQUEST_COUNT times.
     */
    public static final int DEFAULT_SERVER_INTERVAL_TIME = 3500;
    public static final int DEFAULT_HUB_INTERVAL_TIME = 2000;
    public static final int DEFAULT_SERVER_LAST_TIME = 5000;
    public static final int DEFAULT_HUB_LAST_TIME = 3000;
    private static final int WAIT_TIME = 3500;
    public static final int DEFAULT_REQUEST_COUNT = 2;
    public static final int UNIT_TIME_1000 = 1000;
    public static final int UNIT_TIME_500 = 500;
    /**
     * Stays 0, like the other two fields, when the no-arg constructor is used or a null command is
     * passed; getRequestsConf never lets it drop below 1.
     */
    public int totalCount;//总次数
    public int intervalTime;//每次重发间隔时间
    public int lastTimeoutTime;//最终超时时间
    /**
     * Fetched once per instance; only the device-control (CD) branch of the Command constructor
     * queries these two fields.
     */
    private DeviceStatusDao mDeviceStatusDao = DeviceStatusDao.getInstance();
    private DeviceDao mDeviceDao = DeviceDao.getInstance();

    /**
     * Leaves every field at zero; getRequestsConf fills it in afterwards.
     */
    public RequestConf() {

    }

    public RequestConf(Command command) {
        // A null command returns early with all three fields left at 0, skipping even the
        // TimeoutManager step.
        if (command == null) {
            return;
        }
        int cmd = command.getCmd();
        RequestConfig request = command.getRequestConfig();
        //state为2，或state为0且target为1时，发送到服务器
        boolean isToServer = request.state == 2;
        // Any other state/target pair, such as state 0 with target 0, takes the hub defaults
        // below.
        if (request.state == 0 && request.target == 1) {
            isToServer = true;
        }
        if (isToServer) {
            totalCount = DEFAULT_REQUEST_COUNT;
            intervalTime = DEFAULT_SERVER_INTERVAL_TIME;
            lastTimeoutTime = DEFAULT_SERVER_LAST_TIME;
        } else {
            totalCount = DEFAULT_REQUEST_COUNT;
            intervalTime = DEFAULT_HUB_INTERVAL_TIME;
            lastTimeoutTime = DEFAULT_HUB_LAST_TIME;
        }
        //按命令号调整重发次数和超时时间
        switch (cmd) {
            // Commands not listed in the switch keep the route defaults; for example, a hub-bound
            // command outside the switch ends as 2 sends, a 2000 gap and a 3000 final wait before
            // TimeoutManager.
            case Cmd.VIHOME_CMD_RK:
                totalCount = DEFAULT_REQUEST_COUNT;
                if (isToServer) {
                    intervalTime = 5000;
                    lastTimeoutTime = 5000;
                } else {
                    intervalTime = 3500;
                    lastTimeoutTime = 3500;
                }
                break;
            case Cmd.VIHOME_CMD_QS:
            case Cmd.VIHOME_CMD_QD:
                totalCount = 1;
                intervalTime = 5500;
                lastTimeoutTime = 7000;
                break;
            case Cmd.VIHOME_CMD_AFR:
                totalCount = 1;
                intervalTime = 14000;
                lastTimeoutTime = intervalTime;
                break;
            case Cmd.VIHOME_CMD_AD:
                totalCount = 1;
                intervalTime = 14000;
                lastTimeoutTime = intervalTime;
                break;
            case Cmd.VIHOME_CMD_AB:
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
                break;
            case Cmd.VIHOME_CMD_DS:
            case Cmd.VIHOME_CMD_MB:
            case Cmd.VIHOME_CMD_DB:
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
                break;
            case Cmd.VIHOME_CMD_AL:
            case Cmd.VIHOME_CMD_SLK:
            case Cmd.VIHOME_CMD_LINKAGE_SERVICE_CREATE:
            case Cmd.VIHOME_CMD_LINKAGE_SERVICE_SET:
            case Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE:
            case Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_CREATE:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE_BIND:
            case Cmd.VIHOME_CMD_SCENE_SERVICE_EXECUTE:
            case Cmd.VIHOME_CMD_ADD_REMOTE_BIND_NEW:
            case Cmd.VIHOME_CMD_MODIFY_REMOTE_BIND_NEW:
            case Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW:
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 18000;
                break;
            case Cmd.VIHOME_CMD_SL:
                totalCount = DEFAULT_REQUEST_COUNT;
                intervalTime = 3500;
                lastTimeoutTime = 3500;
                break;
            case Cmd.VIHOME_CMD_BIND_HOST:
                totalCount = 1;
                intervalTime = 15 * 1000;
                lastTimeoutTime = 20 * 1000;
                break;
            case Cmd.VIHOME_CMD_CD:
                totalCount = DEFAULT_REQUEST_COUNT;
                intervalTime = 3000;
                lastTimeoutTime = 5000;
                // order starts empty and deviceId null, so if the JSON lacks them the empty checks
                // below skip every adjustment and the values just set (2, 3000, 5000) stand.
                String order = "";
                String deviceId = null;
                JSONObject jsonObject = command.getJsonObject();
                // Any exception inside, such as from a null JSON object or a DAO call, is logged
                // and leaves whatever values were set before it was thrown.
                try {
                    order = jsonObject.optString("order");
                    // isNull is checked first so that a JSON null value leaves deviceId null.
                    if (!jsonObject.isNull("deviceId")) {
                        deviceId = jsonObject.optString("deviceId");
                    }
                    // Scene-control commands and requests missing either field keep the CD
                    // defaults.
                    if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(order) && !"scene control".equals(order)) {
                        boolean online = mDeviceStatusDao.isOnline(deviceId);
                        Device device = mDeviceDao.getDevice(deviceId);
                        // The branches are tried in order and only the first match applies: an
                        // offline device gets one send whatever the order, so an offline device
                        // with order open ends at 1 send, a 3000 gap and a 5000 final wait.
                        if (!online) {
                            totalCount = 1;
                        } else if ("color control".equals(order) || "color temperature".equals(order) || "move to level".equals(order)) {
                            // Colour, colour temperature and level orders are sent once; the gap
                            // depends on the route, 5000 to the server and 3000 to the hub, while
                            // lastTimeoutTime stays 5000.
                            totalCount = 1;
                            if (isToServer) {
                                intervalTime = 5000;
                            } else {
                                intervalTime = 3000;
                            }
                        } else if (ProductManager.isVrvAc(device)) {
                            // Reached only for an online device whose order is none of the three
                            // above; the VRV check uses the device fetched from DeviceDao.
                            intervalTime = 5000;
                            lastTimeoutTime = 5000;
                        } else if ("on".equals(order) || "off".equals(order) || "open".equals(order) || "stop".equals(order) || "close".equals(order)) {
                            // on, off and stop keep 2 sends, 3000 and 5000; open and close keep 2
                            // sends but get a 5000 gap, so an online open ends at 2, 5000, 5000.
                            if (StringUtil.isEqual(order, "open") || StringUtil.isEqual(order, "close")) {
                                //打开、关闭指令超时改为5秒
                                intervalTime = 5000;
                            }
                        } else {
                            //设备类型为6时只发送一次
                            if ((mDeviceDao.getDeviceType(deviceId)) == 6) {
                                totalCount = 1;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
                break;
            case Cmd.VIHOME_CMD_GSC:
            case Cmd.VIHOME_CMD_GEC:
                totalCount = 1;
                intervalTime = 8 * 1000;
                lastTimeoutTime = 10 * 1000;
                break;
            case Cmd.VIHOME_CMD_CEC:
            case Cmd.VIHOME_CMD_CSC:
                totalCount = 2;
                intervalTime = 3500;
                lastTimeoutTime = 5000;
                break;
            case Cmd.VIHOME_CMD_DC:
                totalCount = 2;
                intervalTime = 4000;
                lastTimeoutTime = 5000;
                break;
            case Cmd.QUERY_WIFI_DEVICE_DATA:
                totalCount = 1;
                intervalTime = 6 * 1000;
                lastTimeoutTime = 6 * 1000;
                break;
            case Cmd.VIHOME_CMD_AUU:
                totalCount = 1;
                intervalTime = 10 * 1000;
                lastTimeoutTime = 10 * 1000;
                break;
            case Cmd.VIHOME_CMD_AIK:
                // This case and the two after it share one rule: a single 10000 wait when sent to
                // the server, or two sends 3000 apart with a 4000 final wait when sent to the hub.
                if (isToServer) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 4 * 1000;
                }
                break;
            case Cmd.VIHOME_CMD_QUERY_USERNAME:
                if (isToServer) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 4 * 1000;
                }
                break;
            case Cmd.VIHOME_CMD_GET_DANA_TOKEN:
                if (isToServer) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 4 * 1000;
                }
                break;
            case Cmd.VIHOME_CMD_QUERY_SHARE_USERS:
                totalCount = 1;
                intervalTime = 10000;
                lastTimeoutTime = 10000;
                break;
            case Cmd.VIHOME_CMD_VOICE_CONTROL:
                totalCount = 1;
                intervalTime = 5 * 1000;
                lastTimeoutTime = 5 * 1000;
                break;
            case Cmd.VIHOME_CMD_QUERY_POWER:
                totalCount = 2;
                intervalTime = 5000;
                lastTimeoutTime = 5000;
                break;
            case Cmd.VIHOME_CMD_DD:
                // A device that is not a distribution box keeps the route defaults, and since this
                // case sets no totalCount, the default count of 2 stays either way.
                String boxDeviceId = command.getJsonObject().optString("deviceId");
                Device boxDevice = DeviceDao.getInstance().getDevice(boxDeviceId);
                //配电箱延长超时时间
                if (DeviceUtil.isDistributionBox(boxDevice)) {
                    intervalTime = 20000;
                    lastTimeoutTime = 20000;
                }
                break;
        }
        // Applied after the switch so that every branch, including those that keep the defaults,
        // goes through the same conversion; totalCount is not passed through it.
        intervalTime = TimeoutManager.getTimeout(ViHomeApplication.getContext(), intervalTime);
        lastTimeoutTime = TimeoutManager.getTimeout(ViHomeApplication.getContext(), lastTimeoutTime);
    }

    /**
     * 获取请求参数并将参数转化为本地化参数。
     *
     * @param totalCount     重复发送次数。
     * @param intervalTime   重复发送间隔时间。
     * @param lastTimeoutTime 最终超时时间。
     */
    public static RequestConf getRequestsConf(int totalCount, int intervalTime,
                                              int lastTimeoutTime) {
        // Starts from an all-zero instance and overwrites all three fields, so nothing from the
        // no-arg constructor survives.
        RequestConf requestConf = new RequestConf();
        if (totalCount < 1) {
            totalCount = 1;
        }
        // A negative gap is replaced only when more than one send is due; with a single send it
        // passes through, so (0, -1, -1) becomes count 1, gap -1 and final 5000 before
        // TimeoutManager.
        if (totalCount > 1 && intervalTime < 0) {
            intervalTime = DEFAULT_SERVER_INTERVAL_TIME;
        }
        // A negative final timeout falls back to the server default even for a hub request; zero
        // is kept as given.
        if (lastTimeoutTime < 0) {
            lastTimeoutTime = DEFAULT_SERVER_LAST_TIME;
        }
        requestConf.intervalTime = TimeoutManager.getTimeout(ViHomeApplication.getContext(), intervalTime);
        requestConf.lastTimeoutTime = TimeoutManager.getTimeout(ViHomeApplication.getContext(), lastTimeoutTime);
        requestConf.totalCount = totalCount;
        return requestConf;
    }

    /**
     * Hub defaults of 2, 2000 and 3000 are all in range, so getRequestsConf changes none of them
     * before conversion.
     */
    public static RequestConf getHubDefaultRequestConf() {
        return getRequestsConf(DEFAULT_REQUEST_COUNT, DEFAULT_HUB_INTERVAL_TIME, DEFAULT_HUB_LAST_TIME);
    }

    /**
     * Server counterpart with 2, 3500 and 5000, likewise left unchanged before conversion.
     */
    public static RequestConf getServerDefaultRequestConf() {
        return getRequestsConf(DEFAULT_REQUEST_COUNT, DEFAULT_SERVER_INTERVAL_TIME, DEFAULT_SERVER_LAST_TIME);
    }

    @Override
    public String toString() {
        return "RequestConf{" +
                "totalCount=" + totalCount +
                ", intervalTime=" + intervalTime +
                ", lastTimeoutTime=" + lastTimeoutTime +
                '}';
    }
}
