/*
 * Renders the home screen's device rows in a RecyclerView. The device list, the extra "other"
 * devices, the status map and the set of devices under control are read from the presenter on
 * every call; the adapter keeps no copy of them. getItemCount adds one trailing row when other
 * devices exist, and getItemViewType maps every earlier position to a row kind by device type.
 * Every row is inflated from one text-item layout, and initView fills the icon, name, status text
 * and status image in a different way for each kind. Clicks on a row and on its settings icon go
 * to the presenter, and binding tags each view with its device.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.tvmao.KKACManagerV2;
import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.vrv.VrvAcUtil;
import com.zenlavex.homemate.device.xinfeng.XinFengUtil;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.util.AcPanelUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.FloorHeatUtil;
import com.zenlavex.homemate.util.KKACUtil;
import com.zenlavex.homemate.util.LightLevelUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The row kinds below only steer binding. onCreateViewHolder ignores the view type, so a holder
 * made for one kind can be rebound as any other. For that reason initView resets the second status
 * line, the status image, the settings icon and the text colour before it branches.
 */
public class HomeDeviceAdapter extends RecyclerView.Adapter {

    // 仅一行文本+状态
    protected static final int TEXT_ITEM = 1;

    // 一个开关
    protected static final int ON_OFF_ITEM = 2;

    // 两个开关+一个停止
    protected static final int ON_OFF_STOP_ITEM = 3;

    // 带有下拉框的Item
    protected static final int ARROW_ITEM = 4;

    // 其他设备
    protected static final int OTHER_ITEM = 5;
    /**
     * Supplies the resources, colours and strings used while binding.
     */
    private Context context;
    /**
     * Fill colour of the "on" badge, resolved once in the constructor. It stays fixed for the
     * adapter's lifetime even if the app's topic colour later changes.
     */
    private int mDeviceOnColor;

    /**
     * Source of every list the adapter shows, and the click listener for each row and its settings
     * icon.
     */
    private HomeDevicePresenter homeDevicePresenter;
    /**
     * One air-conditioner state helper shared by all AC rows. It is loaded again with each AC's IR
     * data and saved state during that row's bind, so it only ever holds the state of the row
     * bound last.
     */
    private KKACManagerV2 mKKACManager = new KKACManagerV2();

    /**
     * Reads the stored sensor record for CO_DETECTOR and FORMALIN_DETECTOR rows during binding.
     */
    private SensorDataDao mSensorDataDao = new SensorDataDao();

    /**
     * An empty or null topic colour falls back to R.color.green. Any other string is passed to
     * Color.parseColor, which throws IllegalArgumentException for a value it cannot parse.
     */
    public HomeDeviceAdapter(Context context, HomeDevicePresenter homeDevicePresenter) {
        this.context = context;
        this.homeDevicePresenter = homeDevicePresenter;
        String topicColor = AppSettingUtil.getTopicColor();
        if (TextUtils.isEmpty(topicColor)) {
            mDeviceOnColor = context.getResources().getColor(R.color.green);
        } else {
            mDeviceOnColor = Color.parseColor(topicColor);
        }
    }

    /**
     * When the other-devices list is non-empty, the last position is the "other" row. This matches
     * the extra row counted in getItemCount. Every earlier position indexes straight into
     * getDevices().
     */
    @Override
    public int getItemViewType(int position) {
        List<Device> otherDevices = homeDevicePresenter.getOtherDevices();
        if (otherDevices != null && !otherDevices.isEmpty()) {
            if (position == getItemCount() - 1) {
                return OTHER_ITEM;
            }
        }
        List<Device> devices = homeDevicePresenter.getDevices();
        // TEXT_ITEM is also the result when the device list is null.
        int itemViewType = TEXT_ITEM;// 单个字符串
        if (devices != null) {
            Device device = devices.get(position);
            int deviceType = device.getDeviceType();
            // Plain on/off types get a switch row. The sensor, camera, music, box and heat types
            // listed next keep TEXT_ITEM. All remaining types are decided in the default branch.
            switch (deviceType) {
                case DeviceType.DIMMER:
                case DeviceType.LAMP:
                case DeviceType.OUTLET:
                case DeviceType.SWITCH_RELAY:
                case DeviceType.RGB:
                case DeviceType.S20:
                case DeviceType.COLOR_TEMPERATURE_LAMP:
                case DeviceType.COCO:
                case DeviceType.SINGLE_FIRE_SWITCH:
                case DeviceType.BLE_LOCK:
                    itemViewType = ON_OFF_ITEM;//单个开关的Item
                    break;
                case DeviceType.CAMERA:
                case DeviceType.LUMINANCE_SENSOR:
                case DeviceType.TEMPERATURE_SENSOR:
                case DeviceType.HUMIDITY_SENSOR:
                case DeviceType.CLOTHE_SHORSE:
                case DeviceType.BACK_MUSIC:
                case DeviceType.DISTRIBUTION_BOX:
                case DeviceType.FORMALIN_DETECTOR:
                case DeviceType.CO_DETECTOR:
                case DeviceType.WATER_PURIFICATION:
                case DeviceType.DISTRIBUTION_BOX_V2:
                case DeviceType.YILIN_FLOOR_HEAT:
                    // Falls out of the switch with the TEXT_ITEM default.
                    break;
                default:
                    // The curtain test runs before the hub test, so a type that matches both gets
                    // the open/close/stop row.
                    if (DeviceUtil.isCurtain(deviceType)) {//窗帘
                        itemViewType = ON_OFF_STOP_ITEM;//开关＋停止的Item
                    } else if (ProductManager.isAllonOrRfHubDevice(device)) {
                        // On a hub, only AC and FAN can get an arrow row, and an AC whose cached
                        // IR data has type 1 drops back to text. For example, an AC with no cached
                        // IR data gives ARROW_ITEM, an AC with irData.type 1 gives TEXT_ITEM, and
                        // any other hub type gives TEXT_ITEM.
                        IrData irData = AlloneCache.getIrData(device.getDeviceId());
                        if (deviceType == DeviceType.AC && irData != null && irData.type == 1) {
                            itemViewType = TEXT_ITEM;
                        } else if (deviceType != DeviceType.AC && deviceType != DeviceType.FAN) {
                            itemViewType = TEXT_ITEM;
                        } else {
                            itemViewType = ARROW_ITEM;
                        }
                    } else if (DeviceUtil.isIrOrWifiAC(device) || deviceType == DeviceType.IR_REPEATER) {
                        itemViewType = TEXT_ITEM;
                    }
                    break;
            }
        }

        return itemViewType;
    }

    /**
     * Ids are row positions, so they follow the position rather than the device.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts the devices plus one for the "other" row. For example, 5 devices and a non-empty
     * other list give 6, and a null device list with an empty other list gives 0.
     */
    @Override
    public int getItemCount() {
        List<Device> devices = homeDevicePresenter.getDevices();
        List<Device> otherDevices = homeDevicePresenter.getOtherDevices();
        int itemCount = 0;
        if (devices != null) {
            itemCount = devices.size();
        }

        if (otherDevices != null && !otherDevices.isEmpty()) {
            itemCount += 1;
        }

        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every kind shares this layout, and initView picks the content from the type at bind
        // time. Inflating with a null parent means the layout params declared on the layout's root
        // are not applied.
        View convertView = View.inflate(parent.getContext(), R.layout.home_device_text_item, null);
        return new TextItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initView(holder, position);
    }

    /**
     * A bind with payloads still rebuilds the whole row through initView, just as a full bind
     * does.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            initView(holder, position);
        }
    }

    private void initView(RecyclerView.ViewHolder holder, int position) {
        // The kind is worked out again from the position, so the presenter's lists must still
        // match the positions the RecyclerView was last told about.
        int viewType = getItemViewType(position);
        // The cast holds because onCreateViewHolder only ever creates TextItemViewHolder.
        TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;

        // The kind is stored under R.id.home_item_type, so code that holds only the row view can
        // tell the kinds apart.
        textItemViewHolder.itemView.setTag(R.id.home_item_type, viewType);
        textItemViewHolder.status2TextView.setVisibility(View.GONE);

        // The "other" row shows a fixed icon and label and hides both the settings icon and the
        // status image.
        if (viewType == OTHER_ITEM) {
            textItemViewHolder.iconImageView.setImageResource(R.drawable.home_icon_equipment);
            textItemViewHolder.nameTextView.setText(R.string.device_other);
            textItemViewHolder.statusTextView.setText("");
            textItemViewHolder.ivHomeSetting.setVisibility(View.GONE);
            textItemViewHolder.iv_device_status.setVisibility(View.GONE);
            textItemViewHolder.llItemRootView.setBackgroundResource(R.drawable.btn_rectangle_white);
        } else {
            List<Device> devices = homeDevicePresenter.getDevices();
            final Device device = devices.get(position);
            String deviceId = device.getDeviceId();

            // A missing map or a missing entry leaves deviceStatus null. Each row kind then shows
            // a blank status rather than "offline".
            DeviceStatus deviceStatus = null;
            Map<String, DeviceStatus> deviceStatusMap = homeDevicePresenter.getDeviceStatusMap();
            if (deviceStatusMap != null) {
                deviceStatus = deviceStatusMap.get(deviceId);
            }

            // The two false flags passed to getDeviceIcon select the icon variant used on the home
            // screen.
            int imageId = DeviceTool.getDeviceIcon(device, false, false);
            textItemViewHolder.iconImageView.setImageResource(imageId);
            String deviceName = device.getDeviceName();
            textItemViewHolder.nameTextView.setText(deviceName);

            // The settings icon starts visible here, and TEXT_ITEM and lock rows may hide it again
            // below. Both the row and the settings icon carry the device, so a click on either can
            // find it.
            textItemViewHolder.ivHomeSetting.setVisibility(View.VISIBLE);
            textItemViewHolder.itemView.setTag(R.id.device, device);
            textItemViewHolder.ivHomeSetting.setTag(R.id.device, device);

            // Hidden by default; only the branches that show an on/off, AC or lock state make it
            // visible.
            textItemViewHolder.iv_device_status.setVisibility(View.GONE);

            int deviceType = device.getDeviceType();
            // Online is assumed when there is no status, so a device without a status entry is
            // never shown offline through this flag.
            boolean isOnline = true;
            if (deviceStatus != null) {
                isOnline = deviceStatus.isOnline();
            }
            // Grey is reset on every bind because the alarm and danger branches turn the text red,
            // and holders are reused.
            textItemViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.gray));

            // 正在发送控制的设备
            Set<String> controllingDevices = homeDevicePresenter.getControllingDevices();

            // The set read just above holds devices with a command in flight. Switch and curtain
            // rows leave their status text alone for those devices, so the shown value is not
            // overwritten mid-command.
            switch (viewType) {
                case TEXT_ITEM://普通显示状态值设备。一个文字+状态。如温湿度、PM2.5，门磁等
                    // Whether a text row offers settings is up to the presenter.
                    textItemViewHolder.ivHomeSetting.setVisibility(homeDevicePresenter.isShowMore(device) ? View.VISIBLE : View.GONE);
                    if (deviceStatus != null) {
                        if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                            // Humidity is read from value2 and temperature from value1, each
                            // rounded through MathUtil before the suffix is added.
                            textItemViewHolder.statusTextView.setText(MathUtil.getRoundData(deviceStatus.getValue2()) + "%");
                        } else if (deviceType == DeviceType.TEMPERATURE_SENSOR) {//温度

                            // The temperature is rounded first and then converted when the app is
                            // not set to Celsius. The unit suffix comes from CommonCache in both
                            // cases.
                            if (!CommonCache.isCelsius()) {
                                textItemViewHolder.statusTextView.setText(MathUtil.geFahrenheitData(MathUtil.getRoundData(deviceStatus.getValue1())) + CommonCache.getTemperatureUnit());
                            } else {
                                textItemViewHolder.statusTextView.setText(MathUtil.getRoundData(deviceStatus.getValue1()) + CommonCache.getTemperatureUnit());
                            }
                        } else if (deviceType == DeviceType.CO_DETECTOR || deviceType == DeviceType.FORMALIN_DETECTOR) {//传感器
                            if (!isOnline) {
                                textItemViewHolder.statusTextView.setText(R.string.offline);
                            } else {
                                // An alarm takes priority over the reading: a non-zero alarmStatus
                                // shows the alarm text in red. Otherwise CoFormalinUtils formats
                                // the record, using style 1 for CO_DETECTOR and 2 for
                                // FORMALIN_DETECTOR. If no record is stored, the status is empty.
                                SensorData sensorData = mSensorDataDao.selSensorDataByUid(device.getUid());
                                if (sensorData != null) {
                                    if (sensorData.getAlarmStatus() != 0) {
                                        String record = context.getString(R.string.sensor_alarming);
                                        textItemViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.arm_red));
                                        textItemViewHolder.statusTextView.setText(record);
                                    } else {
                                        int myStyle = 2;
                                        if (deviceType == DeviceType.CO_DETECTOR) {
                                            myStyle = 1;
                                        }
                                        textItemViewHolder.statusTextView.setText(CoFormalinUtils.getRecodeByType(myStyle, sensorData));
                                    }
                                } else {
                                    textItemViewHolder.statusTextView.setText("");
                                }
                            }
                        } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {//光照等级
                            // getLevelByValue returns an array, and only its second element is
                            // shown.
                            String[] array = LightLevelUtil.getLevelByValue(context, deviceStatus.getValue1());
                            textItemViewHolder.statusTextView.setText(array[1]);
                        } else if (ProductManager.isAllonOrRfHubDevice(device)//RF设备
                                || deviceType == DeviceType.CLOTHE_SHORSE
                                || deviceType == DeviceType.WATER_PURIFICATION
                                ) {
                            // Hub devices, clothes racks and WATER_PURIFICATION rows show nothing
                            // but the offline state.
                            if (!isOnline) {
                                textItemViewHolder.statusTextView.setText(R.string.offline);
                            } else {
                                textItemViewHolder.statusTextView.setText("");
                            }
                        } else if (deviceType == DeviceType.AC_PANEL) {//中央空调
                            // AC panels show both the badge and a second status line. For VRV
                            // panels, value1 of 1 means off; otherwise the mode name is shown, and
                            // the set temperature from value4 appears only when isShowTemp allows
                            // it for the mode decoded from value2.
                            textItemViewHolder.iv_device_status.setVisibility(View.VISIBLE);
                            textItemViewHolder.status2TextView.setVisibility(View.VISIBLE);
                            if (ProductManager.isVrvAc(device)) {
                                if (deviceStatus.getValue1() == 1) {
                                    textItemViewHolder.iv_device_status.setImageResource(R.drawable.home_icon_off);
                                    textItemViewHolder.statusTextView.setText(R.string.closed);
                                    textItemViewHolder.status2TextView.setText("");
                                } else {
                                    textItemViewHolder.iv_device_status.setImageDrawable(getTopicDrawable());
                                    int temp = VrvAcUtil.getTempSetting(deviceStatus.getValue4());
                                    textItemViewHolder.statusTextView.setText(VrvAcUtil.getModeName(deviceStatus));
                                    textItemViewHolder.status2TextView.setText(VrvAcUtil.isShowTemp(VrvAcUtil.getMode(deviceStatus.getValue2())) ? temp + context.getString(R.string.conditioner_temperature_unit) : "");
                                }
                            } else if (AcPanelUtil.isOn(deviceStatus)) {
                                textItemViewHolder.iv_device_status.setImageDrawable(getTopicDrawable());
                                textItemViewHolder.statusTextView.setText(AcPanelUtil.getModeName(deviceStatus));
                                textItemViewHolder.status2TextView.setText(AcPanelUtil.getTemp(deviceStatus));
                            } else {
                                textItemViewHolder.iv_device_status.setImageResource(R.drawable.home_icon_off);
                                textItemViewHolder.statusTextView.setText(R.string.closed);
                                textItemViewHolder.status2TextView.setText("");
                            }
                        } else if (deviceType == DeviceType.CAMERA || deviceType == DeviceType.BACK_MUSIC || DeviceUtil.isIrOrWifiAC(device) || deviceType == DeviceType.IR_REPEATER
                                || DeviceUtil.isDistributionBox(device)) {//空调、配电箱
                            textItemViewHolder.statusTextView.setText("");
                        } else if (deviceType == DeviceType.XINFENG_PANEL) {
                            //显示空调工作状态
                            textItemViewHolder.statusTextView.setText(XinFengUtil.getHomeAcActionName(deviceStatus));
                        } else if (deviceType == DeviceType.YILIN_FLOOR_HEAT) {//地暖
                            // A floor-heat on/off value of 0 shows "closed". Any other value shows
                            // the current temperature formatted through the floor_heat_temp
                            // string.
                            if (FloorHeatUtil.getFloorHeatCurrentOnOff(deviceStatus) == 0) {
                                textItemViewHolder.statusTextView.setText(context.getString(R.string.closed));
                            } else {
                                int currentTemp = FloorHeatUtil.getFloorHeatCurrentTemp(deviceStatus);
                                String temp = String.format(context.getString(R.string.floor_heat_temp), currentTemp);
                                textItemViewHolder.statusTextView.setText(temp);
                            }
                        } else {
                            textItemViewHolder.statusTextView.setText("");
                        }
                    } else {
                        // Without a status the row logs a warning and shows an empty status.
                        MyLogger.kLog().w("Could not found deviceStatus by " + device);
                        if (!isOnline) {
                            textItemViewHolder.statusTextView.setText(R.string.offline);
                        } else {
                            textItemViewHolder.statusTextView.setText("");
                        }
                    }
                    break;
                case ON_OFF_ITEM://一个显示状态和一个开关。如单个灯具、插座
                    // While a command is in flight the status text is left as it was, and the
                    // badge keeps its previous image. The badge is shown unless the device is a
                    // Wi-Fi on/off device reported offline.
                    if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                        if (isOnline || !ProductManager.getInstance().isWifiOnOffDevice(device)) {
                            textItemViewHolder.iv_device_status.setVisibility(View.VISIBLE);
                        }
                        MyLogger.kLog().w("controllingDevices:" + controllingDevices + ",deviceId:" + deviceId);
                    } else {
                        if (deviceStatus != null) {
                            // For switch rows, value1 of 0 means on and any other value means off.
                            boolean isOn = deviceStatus.getValue1() == 0;
                            // BLE lock rows never show the settings icon. Only locks for which
                            // isVicenter300 is true show a state: online ones get a badge from the
                            // protect mode in value2 (1 shows the protecting icon), and the status
                            // reads danger in red or safe. The break skips the generic on/off code
                            // below.
                            if (ProductManager.isBLELock(device)) {
                                textItemViewHolder.ivHomeSetting.setVisibility(View.GONE);
                                if (ProductManager.getInstance().isVicenter300(device.getUid())) {
                                    if (deviceStatus.isOnline()) {
                                        textItemViewHolder.iv_device_status.setVisibility(View.VISIBLE);
                                        int protectMode = BleLockUtils.getProtectMode(deviceStatus.getValue2());
                                        textItemViewHolder.iv_device_status.setImageResource(protectMode == 1 ? R.drawable.home_icon_lock_protecting :
                                                R.drawable.home_icon_lock_no_protect);
                                    } else {
                                        textItemViewHolder.iv_device_status.setVisibility(View.INVISIBLE);
                                    }
                                    textItemViewHolder.statusTextView.setText(BleLockUtils.isInDanger(deviceStatus) ? R.string.lock_state_danger : R.string.safe);
                                    if (BleLockUtils.isInDanger(deviceStatus)) {
                                        textItemViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.arm_red));
                                    }
                                } else {
                                    textItemViewHolder.iv_device_status.setVisibility(View.INVISIBLE);
                                    textItemViewHolder.statusTextView.setText("");
                                }
                                break;
                            }
                            // An offline Wi-Fi on/off device shows "offline" with the badge still
                            // hidden. Every other device shows its on/off state, even when it is
                            // reported offline.
                            if (!isOnline && ProductManager.getInstance().isWifiOnOffDevice(device)) {
                                if (ProductManager.getInstance().isWifiOnOffDevice(device)) {
                                    textItemViewHolder.statusTextView.setText(R.string.offline);
                                } else {
                                    MyLogger.kLog().w("Unknow device status.\ndeviceStatus:" + deviceStatus);
                                }
                            } else {
                                textItemViewHolder.iv_device_status.setVisibility(View.VISIBLE);

                                // The "on" badge uses the topic-tinted drawable, and the "off"
                                // badge uses the fixed off icon.
                                if (isOn) {
                                    textItemViewHolder.iv_device_status.setImageDrawable(getTopicDrawable());
                                } else {
                                    textItemViewHolder.iv_device_status.setImageResource(R.drawable.home_icon_off);
                                }
                                textItemViewHolder.statusTextView.setText(isOn ? R.string.device_on : R.string.device_off);

                            }
                        } else {
                            MyLogger.kLog().w("deviceStatus is null." + device);
                            // deviceStatus为空，如果是门锁，应该隐藏更多按钮
                            if (ProductManager.isBLELock(device)) {
                                textItemViewHolder.ivHomeSetting.setVisibility(View.GONE);
                            }
                            textItemViewHolder.statusTextView.setText("");
                        }
                    }
                    break;
                case ON_OFF_STOP_ITEM://两个按钮(开关＋停止)和一个显示状态。如窗帘
                    // Leaves every curtain field as it was bound before.
                    if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                        // 正在控制中，不刷新状态
                    } else if (ProductManager.isRFDevice(device)) {//RF设备只显示离线状态
                        if (!isOnline) {
                            textItemViewHolder.statusTextView.setText(R.string.offline);
                        } else {
                            textItemViewHolder.statusTextView.setText("");
                        }
                    } else {
                        if (deviceStatus != null) {
                            // Only an offline Wi-Fi curtain replaces its position text with
                            // "offline".
                            boolean isShowOffLine = ProductManager.isWifiCurtain(device.getModel())
                                    && !isOnline;
                            // value1 is read as a position with a 2-unit margin at each end: 98 or
                            // above is one end, 2 or below is the other, and anything between is
                            // "stopped". Screens swap the two end labels. For example, value1 99
                            // reads "open" for a curtain and "closed" for a screen, and value1 50
                            // reads "stopped" for both.
                            if (deviceStatus.getValue1() >= 98) {//窗帘是打开/关闭互换的
                                if (DeviceUtil.isScreen(deviceType)) {//拉帘是关闭为98%
                                    textItemViewHolder.statusTextView.setText(isShowOffLine ?
                                            R.string.offline : R.string.device_close);
                                } else {
                                    textItemViewHolder.statusTextView.setText(isShowOffLine ?
                                            R.string.offline : R.string.device_open);
                                }
                            } else if (deviceStatus.getValue1() <= 2) {
                                if (DeviceUtil.isScreen(deviceType)) {
                                    textItemViewHolder.statusTextView.setText(isShowOffLine ?
                                            R.string.offline : R.string.device_open);
                                } else {
                                    textItemViewHolder.statusTextView.setText(isShowOffLine ?
                                            R.string.offline : R.string.device_close);
                                }

                            } else {
                                textItemViewHolder.statusTextView.setText(isShowOffLine ?
                                        R.string.offline : R.string.device_stop);
                            }
                        } else {
                            textItemViewHolder.statusTextView.setText("");
                        }
                    }
                    break;
                case ARROW_ITEM://红外、灰度控制设备
                    // A drift camera always shows a blank status. Otherwise an offline device
                    // shows "offline", and only an online AC with cached IR data decodes its
                    // state.
                    if (ProductManager.isDriftCamera(device)) {
                        textItemViewHolder.statusTextView.setText("");
                    } else if (isOnline) {
                        if (deviceType == DeviceType.AC) {
                            IrData irData = AlloneCache.getIrData(deviceId);
                            if (irData != null) {
                                textItemViewHolder.iv_device_status.setVisibility(View.VISIBLE);
                                textItemViewHolder.status2TextView.setVisibility(View.VISIBLE);
                                // The shared manager is loaded with this AC's rid and exts, then
                                // with its saved state string, before any getter is called.
                                // Without both steps the getters would report the previously bound
                                // AC.
                                mKKACManager.initIRData(irData.rid, irData.exts, null);
                                String acState = AlloneCache.getAcState(deviceId);
                                mKKACManager.setACStateV2FromString(acState);
                                // A power state of 1 shows "closed" with the off icon. Any other
                                // value shows the mode name, and the current temperature with its
                                // unit only when the code set allows temperature control.
                                if (mKKACManager.getPowerState() == 1) {//关空调
                                    textItemViewHolder.statusTextView.setText(R.string.closed);
                                    textItemViewHolder.status2TextView.setText("");
                                    textItemViewHolder.iv_device_status.setImageResource(R.drawable.home_icon_off);
                                } else {
                                    if (mKKACManager.isTempCanControl()) {
                                        textItemViewHolder.status2TextView.setText(mKKACManager.getCurTemp() + context.getString(R.string.conditioner_temperature_unit));
                                    } else {
                                        textItemViewHolder.status2TextView.setText("");
                                    }
                                    textItemViewHolder.statusTextView.setText(KKACUtil.getModeName(mKKACManager));
                                    textItemViewHolder.iv_device_status.setImageDrawable(getTopicDrawable());
                                }
                            } else {
                                textItemViewHolder.statusTextView.setText("");
                                textItemViewHolder.status2TextView.setText("");
                            }
                        } else {
                            textItemViewHolder.statusTextView.setText("");
                        }
                    } else {
                        textItemViewHolder.statusTextView.setText(R.string.offline);
                    }
                    break;
            }
            // Switch rows that MainAnim is animating get the pressed background. Every other row
            // is reset to white, which clears a pressed background left over from a reused holder.
            if (textItemViewHolder.llItemRootView != null) {
                if (viewType == ON_OFF_ITEM && MainAnim.getInstance().isDoingAnim(device)) {
                    textItemViewHolder.llItemRootView.setBackgroundResource(R.drawable.main_item_pressed);
                } else {
                    textItemViewHolder.llItemRootView.setBackgroundResource(R.drawable.btn_rectangle_white);
                }
            } else {
                MyLogger.kLog().e("llItemRootView is null");
            }
        }
    }

    /**
     * Tints device_icon_on with the "on" colour on each call. The cast requires that resource to
     * be a GradientDrawable.
     */
    private Drawable getTopicDrawable() {
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.device_icon_on);
        drawable.setColor(mDeviceOnColor);
        return drawable;
    }

    /**
     * The only holder type, shared by every row kind; its own itemView field mirrors the base one.
     * Row and settings clicks are routed to the presenter, which therefore must implement
     * View.OnClickListener. initView checks llItemRootView for null before using it.
     */
    class TextItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView statusTextView;
        TextView status2TextView;
        ImageView ivHomeSetting;
        ImageView iv_device_status;
        LinearLayout llItemRootView;
        View itemView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Every row carries the id home_device_item, so one listener can tell a row click from
            // a settings-icon click by the view id.
            this.itemView.setId(R.id.home_device_item);
            this.itemView.setOnClickListener(homeDevicePresenter);
            llItemRootView = (LinearLayout) itemView.findViewById(R.id.llItemRootView);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
            status2TextView = (TextView) itemView.findViewById(R.id.status2TextView);
            ivHomeSetting = (ImageView) itemView.findViewById(R.id.iv_home_setting);
            iv_device_status = (ImageView) itemView.findViewById(R.id.iv_device_status);
            ivHomeSetting.setOnClickListener(homeDevicePresenter);
        }

    }

}
