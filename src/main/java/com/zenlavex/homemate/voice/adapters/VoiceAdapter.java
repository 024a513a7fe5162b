/*
 * Turns a voice conversation, a list of sent texts, received texts and device results, into the
 * rows of a RecyclerView and draws each row's current device state. initVoiceDatas flattens the
 * contents into voiceDatas and records, per content, where its rows end; getRealPosition uses
 * those ends to find the owning content, so both lists must always be rebuilt together, which the
 * constructor and refreshDatas do. getItemViewType picks a layout from the row's voice type or its
 * device's type. initView then reads status from the DAOs and caches to fill icon, room, status
 * text and switch. Clicks on device rows go to the owning content's presenter; clicks on sent-text
 * rows go to the external listener.
 */
package com.zenlavex.homemate.voice.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzy.tvmao.KKACManagerV2;
import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.vrv.VrvAcUtil;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.LightLevelUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.OfflineView;
import com.zenlavex.homemate.voice.VoiceContent;
import com.zenlavex.homemate.voice.VoiceData;
import com.zenlavex.homemate.voice.VoiceDevicePresenter;
import com.zenlavex.homemate.voice.view.SwitchButtonVoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click and long-click listener, but only sent-text rows are wired to it; every
 * device row is wired to a presenter instead.
 */
public class VoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * View type constants; the values 2 and 3 also serve as voice types on VoiceData rows built in
     * initVoiceDatas, which is how a type-3 "other device" row later becomes OTHER_ITEM.
     */
    public static final int TEXT_ITEM = 1;
    public static final int ON_OFF_ITEM = 2;
    public static final int ON_OFF_STOP_ITEM = 3;
    public static final int ARROW_ITEM = 4;
    public static final int OTHER_ITEM = 5;
    public static final int SEND_TYPE_ITEM = 6;
    public static final int RECEIVED_TEXT_TYPE_ITEM = 7;
    private Context mContext;
    /**
     * One instance is shared by every AC row; initView re-initialises it with each device's IR
     * data and state before reading from it, so no state carries over between rows.
     */
    private KKACManagerV2 mKKACManager = new KKACManagerV2();
    /**
     * Read only when binding CO and formalin detector rows, to fetch their latest alarm and
     * reading by uid.
     */
    private SensorDataDao mSensorDataDao = new SensorDataDao();
    /**
     * Stays null until setOnItemClickListener is called; onClick and onLongClick then do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * 声控语音列表数据类型
     */
    private List<VoiceData> voiceDatas = new ArrayList<>();
    /**
     * Indexed by getRealPosition's result, never by a row position, so it must be the same list
     * last passed to initVoiceDatas.
     */
    private List<VoiceContent> voiceContents;
    /**
     * For each content, in order, how many rows initVoiceDatas made up to and including it.
     */
    private List<Integer> contentRowEnds = new ArrayList<>();
    /**
     * 家电列表
     */
    private List<Device> devices = new ArrayList<>();
    /**
     * Overwritten by each device content while initVoiceDatas runs, so afterwards these three hold
     * the lists of the last device content only.
     */
    private List<Device> homeDevices = new ArrayList<>();
    private List<Device> securityDevices = new ArrayList<>();
    private List<Device> otherDevices = new ArrayList<>();

    public VoiceAdapter(Context context, List<VoiceContent> voiceContents) {
        this.mContext = context;
        this.voiceContents = voiceContents;
        initVoiceDatas(voiceContents);
    }

    /**
     * Flattens voiceContents into one row per item. Types 0 and 1 become a single text row. Any
     * other type expands into one row per home device still present in the current family, then at
     * most one row for the first "other" device, then one row per security device still present.
     * getRealPosition reads the row counts recorded here; isShowDivider assumes the same grouping.
     */
    private void initVoiceDatas(List<VoiceContent> voiceContents) {
        // Both lists are cleared together so that every recorded row end counts only rows built in
        // this pass.
        voiceDatas.clear();
        contentRowEnds.clear();
        for (VoiceContent voiceContent : voiceContents) {
            int voiceType = voiceContent.getVoiceType();
            if (voiceType == 0 || voiceType == 1) {
                VoiceData voiceData = new VoiceData(voiceType, voiceContent.getVoiceText(), null);
                voiceDatas.add(voiceData);
            } else {
                // Any content whose type is not 0 or 1 is expected to carry a presenter; these
                // calls use it without a null check.
                homeDevices = voiceContent.getVoiceDevicePresenter().getHomeDevices();
                securityDevices = voiceContent.getVoiceDevicePresenter().getSecurityDevices();
                otherDevices = voiceContent.getVoiceDevicePresenter().getOtherDevices();
                for (Device oldDevice : homeDevices) {
                    // Each row carries the device as stored for the current family, not the
                    // presenter's copy, so names and ids shown at bind time are the stored ones
                    // and a device missing from the store produces no row.
                    Device device = DeviceDao.getInstance().getDevice(FamilyCache.getCurrentFamilyId(), oldDevice.getDeviceId());
                    if (device != null) {
                        VoiceData homeDeviceData = new VoiceData(ON_OFF_ITEM, "", device);
                        MyLogger.sLog().d("homeDeviceData ========:" + homeDeviceData);
                        voiceDatas.add(homeDeviceData);
                    }
                }
                // Only the first "other" device gets a row, and it is used as given without a
                // lookup; its type 3 makes getItemViewType treat it as OTHER_ITEM.
                if (otherDevices != null && otherDevices.size() > 0) {
                    VoiceData voiceData = new VoiceData(ON_OFF_STOP_ITEM, "", otherDevices.get(0));
                    voiceDatas.add(voiceData);
                }
                for (Device oldDevice : securityDevices) {
                    Device device = DeviceDao.getInstance().getDevice(FamilyCache.getCurrentFamilyId(), oldDevice.getDeviceId());
                    if (device != null) {
                        VoiceData securityDeviceData = new VoiceData(ON_OFF_ITEM, "", device);
                        MyLogger.sLog().d("securityDeviceData ========:" + securityDeviceData);
                        voiceDatas.add(securityDeviceData);
                    }
                }

            }
            // Recorded even when a content added no rows; such a content repeats the previous end,
            // so getRealPosition stops at the earlier content first and an empty content never
            // owns a row.
            contentRowEnds.add(voiceDatas.size());
        }
    }

    /**
     * Maps a flattened row index back to the index of the VoiceContent that produced it, from the
     * row counts that initVoiceDatas recorded while it built the rows. For example, contents
     * [text, devices(home 2, security 1, other 1), text]: rows 0 → 0, rows 1..4 → 1, row 5 → 2.
     */
    private int getRealPosition(int position) {
        // Starts at -1 so the first loop pass yields index 0; with no recorded contents the method
        // returns -1.
        int realPosition = -1;
        for (int rowEnd : contentRowEnds) {
            realPosition += 1;
            // The content whose rows reach past position owns the row. If position is beyond all
            // rows, the last content's index is returned.
            if (rowEnd >= (position + 1)) {
                break;
            }
        }
        return realPosition;
    }

    // 设备数量-1=（当前向上遍历）剩余有设备的item数量
    private boolean isShowDivider(int position) {
        boolean flag = false;
        // 从0开始跟position对比
        int j = -1;
        int pos = 0;
        int deviceSize = 0;
        for (VoiceContent voiceContent : voiceContents) {
            // 不管是发送文本或接收文本都认为占一个item
            deviceSize = 0;
            j += 1;
            // A text content counts as one row here, matching the single row initVoiceDatas builds
            // for it.
            if (voiceContent.getVoiceType() == 0 || voiceContent.getVoiceType() == 1) {
                pos += 1;
            } else {
                List<Device> homeDevices = voiceContent.getVoiceDevicePresenter().getHomeDevices();
                List<Device> securityDevices = voiceContent.getVoiceDevicePresenter().getSecurityDevices();
                List<Device> devices = new ArrayList<>();
                if (homeDevices != null && homeDevices.size() > 0) {
                    devices.addAll(homeDevices);
                }
                if (securityDevices != null && securityDevices.size() > 0) {
                    devices.addAll(securityDevices);
                }
                List<Device> otherDevices = voiceContent.getVoiceDevicePresenter().getOtherDevices();
                boolean hasDevices = false;
                if (devices != null) {
                    pos += devices.size();
                    deviceSize += devices.size();
                    hasDevices = true;
                }
                if (otherDevices != null && !otherDevices.isEmpty()) {
                    pos += 1;
                    deviceSize += 1;
                    hasDevices = true;
                }
                if (!hasDevices) {
                    pos += 1;
                }
            }
            // Breaks on the first content whose running row total reaches past position, the same
            // test getRealPosition applies.
            if (pos >= (position + 1)) {
                break;
            }
        }
        // 剩余item数
        int leftSize = pos - (position + 1);
        // 剩下有设备的item数量
        int leftDevices = deviceSize - leftSize - 1;
        // A text row gives deviceSize 0 and leftSize 0, so leftDevices is -1 and is clamped to 0,
        // which means no divider.
        leftDevices = leftDevices >= 0 ? leftDevices : 0;
        if (leftDevices > 0) flag = true;
        return flag;
    }

    @Override
    public int getItemViewType(int position) {
        // Default result; any device type not matched below, including default-branch devices that
        // meet no condition, ends up as a plain text row.
        int itemType = TEXT_ITEM;
        VoiceData voiceData = voiceDatas.get(position);
        int voiceType = voiceData.getVoiceType();
        // Voice types 0 and 1 are the text rows; type 3 is the "other device" row; everything
        // else, in practice the rows built with ON_OFF_ITEM, is decided by its device's type.
        if (voiceType == 0) {
            itemType = SEND_TYPE_ITEM;
        } else if (voiceType == 1) {
            itemType = RECEIVED_TEXT_TYPE_ITEM;
        } else if (voiceType == 3) {
            itemType = OTHER_ITEM;
        } else {
            // Rows that reach here always carry a device, since initVoiceDatas only adds device
            // rows with a non-null device.
            Device device = voiceData.getDevice();
            int deviceType = device.getDeviceType();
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
                    itemType = ON_OFF_ITEM;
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
                    itemType = TEXT_ITEM;
                    break;
                default:
                    // Curtains get open/close/stop text; AC and fan rows from allone or RF hub
                    // devices get the arrow layout unless the cached IR data marks an AC with type
                    // 1; every other allone device and every IR or Wi-Fi AC or IR repeater shows
                    // text only.
                    if (DeviceUtil.isCurtain(deviceType)) {
                        itemType = ON_OFF_STOP_ITEM;
                    } else if (ProductManager.isAllonOrRfHubDevice(device)) {
                        IrData irData = AlloneCache.getIrData(device.getDeviceId());
                        if (deviceType == DeviceType.AC && irData != null && irData.type == 1) {
                            itemType = TEXT_ITEM;
                        } else if (deviceType != DeviceType.AC && deviceType != DeviceType.FAN) {
                            itemType = TEXT_ITEM;
                        } else {
                            itemType = ARROW_ITEM;
                        }
                    } else if (DeviceUtil.isIrOrWifiAC(device) || deviceType == DeviceType.IR_REPEATER) {
                        itemType = TEXT_ITEM;
                    }

                    break;
            }
        }
        return itemType;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the flattened row index, so an id follows the slot, not the content, when
        // rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts flattened rows; getRealItemCount below counts the conversation entries those rows
        // came from.
        int itemSize = 0;
        itemSize = voiceDatas != null ? voiceDatas.size() : 0;
        return itemSize;
    }

    public int getRealItemCount() {
        return voiceContents == null ? 0 : voiceContents.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only sent-text rows are hooked to this adapter for click and long click; received text
        // and every device type share the remaining two layouts and get their listeners in
        // initView.
        if (viewType == SEND_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.voice_send_item, parent, false);
            holder = new SendViewHolder(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else if (viewType == RECEIVED_TEXT_TYPE_ITEM) {
            holder = new ReceivedTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.voice_received_text_item, parent, false));
        } else {
            holder = new CommonItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.voice_common_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initView(holder, position);
    }

    /**
     * Two position spaces meet here: pos indexes the flattened voiceDatas list, while position
     * indexes voiceContents and is found from the row counts recorded with voiceDatas.
     */
    private void initView(RecyclerView.ViewHolder holder, int pos) {
        // Maps the row back to its content so the row's presenter, which owns its listeners and
        // in-flight controls, can be reached.
        int position = getRealPosition(pos);
        VoiceContent voiceContent = voiceContents.get(position);
        // The view type is recomputed rather than read from the holder, so it must give the same
        // answer as when the holder was created.
        int type = getItemViewType(pos);
        VoiceData voiceData = voiceDatas.get(pos);
        if (type == SEND_TYPE_ITEM) {
            SendViewHolder sendViewHolder = (SendViewHolder) holder;
            sendViewHolder.textView.setText(voiceData.getVoiceText());
        } else if (type == RECEIVED_TEXT_TYPE_ITEM) {
            ReceivedTextViewHolder receivedTextViewHolder = (ReceivedTextViewHolder) holder;
            receivedTextViewHolder.textView.setText(voiceData.getVoiceText());
        } else {
            CommonItemViewHolder commonItemViewHolder = (CommonItemViewHolder) holder;
            Device device = voiceData.getDevice();
            // The type and, further down, the device are stored as tags so a click handler that
            // receives only the View can tell what was tapped.
            commonItemViewHolder.itemView.setTag(R.id.voice_item_type, type);
            commonItemViewHolder.itemView.setOnClickListener(voiceContent.getVoiceDevicePresenter());
            VoiceData lastVoiceData = null;
            // Takes the neighbouring rows to decide the divider; text rows carry no device, so a
            // lone device row between two text rows hides its divider, while any device row with a
            // device neighbour shows it.
            if (pos > 0) {
                lastVoiceData = voiceDatas.size() > 0 ? voiceDatas.get(pos - 1) : null;
            }
            VoiceData nextVoiceData = null;
            if (voiceDatas.size() > pos + 1) {
                nextVoiceData = voiceDatas.get(pos + 1);
            }
            if ((lastVoiceData != null && lastVoiceData.getDevice() != null)
                    || (nextVoiceData != null && nextVoiceData.getDevice() != null)) {
                commonItemViewHolder.dividerLineTextView.setVisibility(View.VISIBLE);
            } else {
                commonItemViewHolder.dividerLineTextView.setVisibility(View.GONE);
            }
            commonItemViewHolder.switchButton.setOnClickListener(voiceContent.getVoiceDevicePresenter());
            // Reset on every bind because a recycled holder may still carry the red alarm colour
            // set for a detector row.
            commonItemViewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.font_white_gray));
            // The "other" row shows a fixed icon and name with no status and no switch; only its
            // room comes from the device it carries.
            if (type == OTHER_ITEM) {
                DrawableColorUtil.getInstance().filterImageDrawable(mContext, commonItemViewHolder.iconImageView, R.drawable.home_icon_equipment, "#ffffff");
                commonItemViewHolder.nameTextView.setText(R.string.device_other);
                commonItemViewHolder.statusTextView.setText("");
                commonItemViewHolder.roomTextView.setText(getRoom(device));
                commonItemViewHolder.switchButton.setVisibility(View.GONE);
                commonItemViewHolder.switchButton.setClickable(false);
                commonItemViewHolder.switchButton.setFocusable(false);
            } else {
                String deviceId = device.getDeviceId();
                // Status may be null when nothing is stored; the icon is then drawn as off and
                // isOnLine below stays true.
                DeviceStatus deviceStatus = getDeviceStatus(device);
                boolean isOnTag = false;
                if (deviceStatus != null) {
                    // A device counts as on only when it is both open and online, so an offline
                    // device that was left open gets the off icon.
                    isOnTag = deviceStatus.isOpen() && deviceStatus.isOnline();
                }
                int icon = DeviceTool.getDeviceIcon(device, false, isOnTag);
                DrawableColorUtil.getInstance().filterImageDrawable(mContext, commonItemViewHolder.iconImageView, icon, "#ffffff");
                commonItemViewHolder.roomTextView.setText(getRoom(device));
                String deviceName = device.getDeviceName();
                commonItemViewHolder.nameTextView.setText(deviceName);
                commonItemViewHolder.itemView.setTag(R.id.device, device);
                commonItemViewHolder.switchButton.setTag(R.id.device, device);
                int deviceType = device.getDeviceType();
                boolean isOnLine = true;
                if (deviceStatus != null) isOnLine = deviceStatus.isOnline();
                VoiceDevicePresenter voiceDevicePresenter = voiceContent.getVoiceDevicePresenter();
                Set<String> controllingDevices = null;
                if (voiceDevicePresenter != null) {
                    controllingDevices = voiceDevicePresenter.getControllingDevices();
                }
                switch (type) {
                    case TEXT_ITEM:
                        commonItemViewHolder.switchButton.setVisibility(View.GONE);
                        commonItemViewHolder.switchButton.setClickable(false);
                        commonItemViewHolder.switchButton.setFocusable(false);
                        if (deviceStatus != null) {
                            if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                                // Humidity is read from value2 and shown as a rounded percentage;
                                // temperature is read from value1, rounded, and converted to
                                // Fahrenheit when the cached unit is not Celsius, with that unit
                                // appended.
                                commonItemViewHolder.statusTextView.setText(MathUtil.getRoundData(deviceStatus.getValue2()) + "%");
                            } else if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                                if (CommonCache.isCelsius()) {
                                    commonItemViewHolder.statusTextView.setText(MathUtil.getRoundData(deviceStatus.getValue1()) + CommonCache.getTemperatureUnit());
                                } else {
                                    commonItemViewHolder.statusTextView.setText(MathUtil.geFahrenheitData(MathUtil.getRoundData(deviceStatus.getValue1())) + CommonCache.getTemperatureUnit());
                                }
                            } else if (deviceType == DeviceType.CO_DETECTOR || deviceType == DeviceType.FORMALIN_DETECTOR) {
                                if (!isOnLine) {
                                    commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                                    commonItemViewHolder.statusTextView.setText("");
                                } else {
                                    // 1 selects the CO formatting and 2 the formalin formatting in
                                    // CoFormalinUtils.
                                    int myStyle = deviceType == DeviceType.CO_DETECTOR ? 1 : 2;
                                    SensorData sensorData = mSensorDataDao.selSensorDataByUid(device.getUid());
                                    if (sensorData != null) {
                                        // Any non-zero alarm status replaces the reading with the
                                        // alarm text in red; the colour is undone by the reset at
                                        // the top of the next bind.
                                        if (sensorData.getAlarmStatus() != 0) {
                                            String record = mContext.getString(R.string.sensor_alarming);
                                            commonItemViewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.arm_red));
                                            commonItemViewHolder.statusTextView.setText(record);
                                        } else {
                                            commonItemViewHolder.statusTextView.setText(CoFormalinUtils.getRecodeByType(myStyle, sensorData));
                                        }
                                    } else {
                                        commonItemViewHolder.statusTextView.setText("");
                                    }
                                }
                            } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {
                                // The level lookup returns an array whose second entry is the text
                                // shown.
                                String[] array = LightLevelUtil.getLevelByValue(mContext, deviceStatus.getValue1());
                                commonItemViewHolder.statusTextView.setText(array[1]);
                            } else if (ProductManager.isAllonOrRfHubDevice(device) || deviceType == DeviceType.CLOTHE_SHORSE || deviceType == DeviceType.WATER_PURIFICATION) {//全通用设备等，是否显示离线图标
                                if (!isOnLine) {
                                    commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                                    commonItemViewHolder.statusTextView.setText("");
                                } else {
                                    commonItemViewHolder.statusTextView.setText("");
                                }
                            } else {
                                // For a VRV AC a value1 of 1 shows the off text; otherwise the set
                                // temperature decoded from value4 is shown only if the mode
                                // decoded from value2 allows a temperature.
                                if (ProductManager.isVrvAc(device)) {//VRV空调
                                    int value1 = deviceStatus.getValue1();
                                    if (value1 == 1) {
                                        commonItemViewHolder.statusTextView.setText(R.string.device_off);
                                    } else {
                                        int value4 = deviceStatus.getValue4();
                                        int temp = VrvAcUtil.getTempSetting(value4);
                                        int value2 = deviceStatus.getValue2();
                                        int mode = VrvAcUtil.getMode(value2);
                                        boolean isShowTemp = VrvAcUtil.isShowTemp(mode);
                                        commonItemViewHolder.statusTextView.setText(isShowTemp ? temp + mContext.getString(R.string.conditioner_temperature_unit) : "");
                                    }
                                } else {
                                    if (deviceType == DeviceType.CAMERA
                                            || deviceType == DeviceType.BACK_MUSIC
                                            || DeviceUtil.isIrOrWifiAC(device)
                                            || deviceType == DeviceType.IR_REPEATER
                                            || deviceType == DeviceType.DISTRIBUTION_BOX) {
                                        if (!isOnLine) {
                                            //不显示离线图标
                                            commonItemViewHolder.statusTextView.setText("");
                                        } else {
                                            commonItemViewHolder.statusTextView.setText("");
                                        }
                                    } else {
                                        commonItemViewHolder.statusTextView.setText("");
                                    }
                                }
                            }
                        } else if (!isOnLine) {
                            commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                            commonItemViewHolder.statusTextView.setText("");
                        } else {
                            commonItemViewHolder.statusTextView.setText("");
                        }
                        break;
                    case ON_OFF_ITEM:
                        commonItemViewHolder.switchButton.setVisibility(View.VISIBLE);
                        commonItemViewHolder.statusTextView.setText("");
                        // A device the presenter is still controlling is skipped entirely, so its
                        // switch keeps whatever state it currently shows until a later bind.
                        if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                            MyLogger.kLog().w("controllingDevices:" + controllingDevices + ",deviceId:" + deviceId);
                        } else {
                            if (deviceStatus != null) {
                                // A value1 of 0 means on, so the switch is set on exactly when
                                // value1 is 0.
                                boolean isSelected = deviceStatus.getValue1() == 0;
                                //离线的wifi一路开关无法切换开关状态
                                if (isOnLine || (!ProductManager.getInstance().isWifiOnOffDevice(device))) {
                                    //在线，或者离线但不是wifi一路开关
                                    commonItemViewHolder.switchButton.setIsOn(isSelected, false);
                                } else {
                                    // Reached only for an offline Wi-Fi on/off device: its switch
                                    // is left untouched and the icon shows offline instead.
                                    if (ProductManager.getInstance().isWifiOnOffDevice(device)) {
                                        //设备离线,该设备是wifi一路开关
                                        commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                                    } else {
                                        MyLogger.kLog().w("Unknow device status.\ndeviceStatus:" + deviceStatus);
                                    }
                                }
                            } else {
                                MyLogger.kLog().w("deviceStatus is null.");
                            }
                        }
                        break;
                    case ON_OFF_STOP_ITEM:
                        commonItemViewHolder.switchButton.setVisibility(View.GONE);
                        commonItemViewHolder.switchButton.setClickable(false);
                        commonItemViewHolder.switchButton.setFocusable(false);
                        if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                            //设备处于控制中不设置文字
                        } else {
                            // RF curtains show no position text; only their offline icon changes.
                            if (ProductManager.isRFDevice(device)) {
                                if (!isOnLine) {
                                    commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                                    commonItemViewHolder.statusTextView.setText("");
                                } else {
                                    commonItemViewHolder.statusTextView.setText("");
                                }
                            } else {
                                if (deviceStatus != null) {
                                    boolean isOffLine = false;
                                    // Only Wi-Fi curtains are marked offline here; the offline
                                    // text then replaces the position text below.
                                    if (ProductManager.isWifiCurtain(device.getModel()) && !isOnLine) {
                                        isOffLine = true;
                                    }
                                    if (isOffLine) {
                                        commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                                        commonItemViewHolder.statusTextView.setText("");
                                    }
                                    // value1 is read as a position: 98 and above reads as open, 2
                                    // and below as closed, anything between as stopped. Screens
                                    // invert the two ends, so a value1 of 100 shows open for a
                                    // curtain but closed for a screen, and 50 shows stopped for
                                    // both.
                                    if (deviceStatus.getValue1() >= 98) {
                                        if (DeviceUtil.isScreen(deviceType)) {
                                            commonItemViewHolder.statusTextView.setText(isOffLine ? R.string.offline : R.string.device_close);
                                        } else {
                                            commonItemViewHolder.statusTextView.setText(isOffLine ? R.string.offline : R.string.device_open);
                                        }
                                    } else {
                                        if (deviceStatus.getValue1() <= 2) {
                                            if (DeviceUtil.isScreen(deviceType)) {
                                                commonItemViewHolder.statusTextView.setText(isOffLine ? R.string.offline : R.string.device_open);
                                            } else {
                                                commonItemViewHolder.statusTextView.setText(isOffLine ? R.string.offline : R.string.device_close);
                                            }
                                        } else {
                                            commonItemViewHolder.statusTextView.setText(isOffLine ? R.string.offline : R.string.device_stop);
                                        }
                                    }
                                } else {
                                    commonItemViewHolder.statusTextView.setText("");
                                }
                            }
                        }
                        break;
                    case ARROW_ITEM:
                        commonItemViewHolder.switchButton.setVisibility(View.GONE);
                        commonItemViewHolder.switchButton.setClickable(false);
                        commonItemViewHolder.switchButton.setFocusable(false);
                        // Drift cameras show no status and no offline icon, whatever their online
                        // state.
                        if (ProductManager.isDriftCamera(device)) {
                            commonItemViewHolder.statusTextView.setText("");
                        } else if (!isOnLine) {
                            commonItemViewHolder.iconImageView.setImageResource(R.drawable.voice_device_offline);
                            commonItemViewHolder.statusTextView.setText("");
                        } else {
                            if (deviceType == DeviceType.AC) {
                                IrData irData = AlloneCache.getIrData(deviceId);
                                if (irData != null) {
                                    // The shared IR manager is loaded with this device's IR data
                                    // and then its cached AC state string, in that order, before
                                    // any state is read.
                                    mKKACManager.initIRData(irData.rid, irData.exts, null);
                                    //显示空调温度状态
                                    String acState = AlloneCache.getAcState(deviceId);
                                    mKKACManager.setACStateV2FromString(acState);
                                    String statusTemp = "";
                                    // The current temperature is shown only when the power state
                                    // is not 1 and the loaded IR data allows temperature control;
                                    // otherwise the status is blank.
                                    if (mKKACManager.getPowerState() != 1 && mKKACManager.isTempCanControl()) {
                                        statusTemp = mKKACManager.getCurTemp() + mContext.getString(R.string.conditioner_temperature_unit);
                                    }
                                    commonItemViewHolder.statusTextView.setText(statusTemp);
                                } else {
                                    commonItemViewHolder.statusTextView.setText("");
                                }
                            } else {
                                commonItemViewHolder.statusTextView.setText("");
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * All-one sun devices and RF child devices take their status from the Wi-Fi device that shares
     * their uid, looked up with type 30 or 67; every other device reads its own row.
     */
    private DeviceStatus getDeviceStatus(Device device) {
        DeviceDao deviceDao = DeviceDao.getInstance();
        DeviceStatusDao deviceStatusDao = DeviceStatusDao.getInstance();
        DeviceStatus deviceStatus = null;
        if (ProductManager.isAlloneSunDevice(device)) {//是否全能太阳
            Device deviceWifi = deviceDao.getWifiDeviceByUid(device.getUid(), 30);
            deviceStatus = deviceStatusDao.selDeviceStatus(deviceWifi);
        } else if (ProductManager.isRFSonDevice(device)) {//是否RF子设备
            Device deviceBeanWifi = deviceDao.getWifiDeviceByUid(device.getUid(), 67);
            deviceStatus = deviceStatusDao.selDeviceStatus(deviceBeanWifi);
        } else {//普通设备
            deviceStatus = deviceStatusDao.selDeviceStatus(device);
        }
        // Checked after the branches above, so for an RGBW device the main status replaces
        // whatever they found.
        if (ProductManager.isSkyRGBW(device)) {//rgbw
            deviceStatus = deviceStatusDao.getRgbwMainStatus(device);
        }
        return deviceStatus;
    }

    /**
     * Starts from the default room text and replaces it with the floor and room name only when the
     * device is found by id; the floor lookup uses the current family id.
     */
    private String getRoom(Device device) {
        String room = "";
        Device deviceBean = DeviceDao.getInstance().getDevice(device.getDeviceId());
        room = ViHomeApplication.getAppContext().getResources().getString(R.string.floor_default_room);
        if (deviceBean != null) {
            String floorId = FloorAndRoomUtil.getFloorNameAndRoomName(deviceBean.getRoomId(), FamilyManager.getCurrentFamilyId());
            room = floorId;
        }
        return room;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped sent-text row's view; with no listener set the tap is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so Android may still perform the
        // view's normal click when the finger lifts.
        return false;
    }

    /**
     * The lists are rebuilt before notifyDataSetChanged so that RecyclerView sees the new row
     * count and row ends when it re-queries.
     */
    public void refreshDatas(List<VoiceContent> voiceContents) {
        this.voiceContents = voiceContents;
        initVoiceDatas(voiceContents);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that hosts the list; both methods receive only the sent-text row's
     * view.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /**
     * Holds the single text view of a sent-text row; it has no listeners of its own, since
     * onCreateViewHolder sets them on the row.
     */
    class SendViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public SendViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Holds the text view of a received-text row; these rows get no click handling.
     */
    class ReceivedTextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ReceivedTextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Shared by every device-related view type; initView decides per bind which parts are visible
     * and what they show.
     */
    private class CommonItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView iconImageView;
        private TextView nameTextView;
        private TextView statusTextView;
        private OfflineView offline_view;
        private TextView roomTextView;
        private TextView dividerLineTextView;
        private SwitchButtonVoice switchButton;

        public CommonItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Every common row root gets the same id, so a click handler can tell a device row
            // from other views it receives.
            this.itemView.setId(R.id.voice_device_item);
            this.iconImageView = itemView.findViewById(R.id.iconImageView);
            this.nameTextView = itemView.findViewById(R.id.nameTextView);
            this.statusTextView = itemView.findViewById(R.id.statusTextView);
            this.offline_view = itemView.findViewById(R.id.offline_view);
            this.roomTextView = itemView.findViewById(R.id.roomTextView);
            this.dividerLineTextView = itemView.findViewById(R.id.dividerLineTextView);
            this.switchButton = itemView.findViewById(R.id.switchButton);

            // Re-enabled here because initView turns clicking and focus off for every view type
            // that hides the switch.
            switchButton.setClickable(true);
            switchButton.setFocusable(true);
            // Must run after the switch has a parent, since the helper reads and posts to that
            // parent.
            expandViewTouchDelegate(switchButton);
        }
    }

    //将开关的点击范围放大，不光是原来的大小范围
    public static void expandViewTouchDelegate(final View view) {
        ((View) view.getParent()).post(new Runnable() {
            // Runs after the parent's next layout pass, when the switch's hit rectangle has real
            // bounds.
            @Override
            public void run() {
                // Starts from the switch's hit rectangle in its parent's coordinates, then
                // stretches it: top and bottom to the parent's top and bottom, left outward by
                // half the switch width, right by the parent's right edge. Example: a hit
                // rectangle from 200 to 260 gets a left edge of 170.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top = ((View) view.getParent()).getTop();
                bounds.bottom = ((View) view.getParent()).getBottom();
                bounds.left -= (bounds.right - bounds.left) / 2;
                bounds.right += ((View) view.getParent()).getRight();
                // The parent holds a single touch delegate, so touches inside the stretched
                // rectangle are passed to the switch as if they hit it.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

}
