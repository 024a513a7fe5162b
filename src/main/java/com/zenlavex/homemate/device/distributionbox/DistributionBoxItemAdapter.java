/*
 * Supplies the rows of a distribution box's controller list: row n shows the id deviceIds.get(n),
 * looked up in deviceDatas and statusDatas, with an on/off icon, a name and one info line. The
 * constructor and both setData overloads move the id stored as the box's general_gate setting to
 * the end of deviceIds, and each of those calls recomputes mainBreakDeviceId, which getView uses
 * to pick the main break layout. The info line shows, depending on row and device type, an alarm
 * from cached box data, the nearest timing, or power plus this month's energy built by
 * showPowerInfo. The list and maps are the caller's own objects, held by reference and not copied.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.TimingUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DistributionBoxItemAdapter extends BaseAdapter {

    /**
     * Row order for the list view. It must be a mutable list, because sortMainBreakToLast moves
     * the main break to its end with remove and add.
     */
    protected List<String> deviceIds = new ArrayList<>();
    // 设备状态集合，key为deviceId，value为DeviceStatus
    protected LinkedHashMap<String, DeviceStatus> statusDatas = new LinkedHashMap<>();
    /**
     * Devices keyed by deviceId. A row whose id is missing here gets a null name and none of the
     * type-specific info.
     */
    protected LinkedHashMap<String, Device> deviceDatas = new LinkedHashMap<>();
    /**
     * Application context taken when the adapter is created; all strings, colors and drawables
     * below are read through it.
     */
    private Context context = ViHomeProApp.getContext();
    /**
     * Current family id, read once in the constructor and passed to showPowerInfo; neither setData
     * overload refreshes it.
     */
    private String familyId;
    /**
     * Id of the main break, taken from the box's general_gate setting by sortMainBreakToLast; it
     * is an empty string when that setting is absent.
     */
    private String mainBreakDeviceId;
    /**
     * Id of the box whose general_gate setting names the main break.
     */
    private String distriboxdeviceId;
    /**
     * Placeholder for an unknown power value; showPowerInfo also compares against the literal
     * "--".
     */
    private String defaultValue = "--";

    /**
     * Keeps the caller's list and maps by reference, so sortMainBreakToLast reorders the caller's
     * deviceIds too, and later changes the caller makes to the maps appear on the next getView.
     */
    public DistributionBoxItemAdapter(String deviceId, List<String> deviceIds, LinkedHashMap<String,
            Device> deviceDatas, LinkedHashMap<String, DeviceStatus> statusDatas) {
        this.distriboxdeviceId = deviceId;
        this.deviceIds = deviceIds;
        this.deviceDatas = deviceDatas;
        this.statusDatas = statusDatas;
        sortMainBreakToLast();
        familyId = FamilyManager.getCurrentFamilyId();
    }

    /**
     * Replaces the ids and statuses but keeps the old deviceDatas, so every new id needs its
     * Device already in that map. The sort runs before notifyDataSetChanged so that the redraw
     * already has the main break last.
     */
    public void setData(List<String> deviceIds, LinkedHashMap<String, DeviceStatus> deviceStatus) {
        this.deviceIds = deviceIds;
        this.statusDatas = deviceStatus;
        sortMainBreakToLast();
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument overload, but statusDatas stays as it was.
     */
    public void setData(List<String> deviceIds) {
        this.deviceIds = deviceIds;
        sortMainBreakToLast();
        notifyDataSetChanged();
    }

    /**
     * 排序，是否有总闸(只支持一个总闸)，总闸排在最后一位
     */
    private void sortMainBreakToLast() {
        // The setting is read again on every sort, so a main break changed in settings is picked
        // up on the next setData.
        DeviceSetting ds = DeviceSettingDao.getInstance().getDeviceSetting(distriboxdeviceId, "general_gate");
        mainBreakDeviceId = ds != null ? ds.getParamValue() : "";
        // When the setting names an id that is in the list, List.remove drops its first occurrence
        // and add appends it. For example, [a, m, b] with m as main break becomes [a, b, m]. An id
        // that is not in the list leaves the order untouched.
        if (!StringUtil.isEmpty(mainBreakDeviceId)) {
            if (deviceIds.contains(mainBreakDeviceId)) {
                deviceIds.remove(mainBreakDeviceId);
                deviceIds.add(mainBreakDeviceId);
            }
        }
    }

    /**
     * Deletes the cached box data of every listed row through DistributionBoxDao. The adapter's
     * own list and maps are not cleared, and the view is not notified.
     */
    public void deleteData() {
        if(!CollectionUtils.isEmpty(deviceIds)){
            for(String deviceId : deviceIds){
                DistributionBoxDao.getInstance().deleteData(deviceId);
            }
        }
    }

    @Override
    public int getCount() {
        return deviceIds.size();
    }

    @Override
    public Device getItem(int position) {
        // Returns null when deviceDatas has no entry for the id at this position.
        return deviceDatas.get(deviceIds.get(position));
    }

    /**
     * 获取总闸设备ID，没有总闸时为空
     */
    public String getMainBreakDeviceId() {
        return mainBreakDeviceId;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers cannot tell rows apart by item id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ControllerHolder controllerHolder;
        // Holder reuse: the views are found once per inflated row and cached in its tag. A
        // recycled view keeps the previous row's state, so each branch below has to set every view
        // it relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_distribution_box_adapter, parent, false);
            controllerHolder = new ControllerHolder();
            controllerHolder.switchView = convertView.findViewById(R.id.onOffView);
            controllerHolder.controllerName = convertView.findViewById(R.id.controllerName);
            controllerHolder.controllerInfo = convertView.findViewById(R.id.controllerInfo);
            controllerHolder.electricCurrent = convertView.findViewById(R.id.electricCurrent);
            controllerHolder.rightArrowIv = convertView.findViewById(R.id.rightArrowIv);
            convertView.setTag(controllerHolder);
        } else {
            controllerHolder = (ControllerHolder) convertView.getTag();
        }
        String deviceId = deviceIds.get(position);
        // The main break row is matched by id, not by device type, so it is drawn this way
        // whatever its Device entry says.
        if (deviceId.equals(mainBreakDeviceId)) {
            DeviceStatus deviceStatus = statusDatas.get(deviceId);
            // A missing status counts as on, so a row with no reported state shows the tinted on
            // icon.
            if ((deviceStatus != null && deviceStatus.isOpen()) || deviceStatus == null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.list_peidianxiang_on);
                Drawable wrappedDrawable = DrawableColorUtil.getInstance().getColorFilterView(drawable);
                controllerHolder.switchView.setImageDrawable(wrappedDrawable);
            } else {
                controllerHolder.switchView.setImageResource(R.drawable.list_peidianxiang_off);
            }
            controllerHolder.controllerName.setText(context.getString(R.string.main_break));
            // The info line is hidden first, and only one of the alarm branches below shows it
            // again. Missing cache data, or a mask with none of the three bits set, leaves it
            // hidden.
            controllerHolder.controllerInfo.setVisibility(View.GONE);
            // Only an admin of the current family gets the arrow on this row.
            controllerHolder.rightArrowIv.setVisibility(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.GONE);
            DistributionBoxCacheData distributionBoxCacheData = DistributionBoxUtil.getDistributionBoxCacheData(deviceId);
            if (distributionBoxCacheData != null) {
                // The bits are tested in a fixed order, so only the first match is shown. For
                // example, 0x2040 shows the under-voltage text, not the over-voltage one.
                int alarmMask = distributionBoxCacheData.getAlarmMask_16bit();
                // 欠压
                if ((alarmMask & 0x2000) != 0) {
                    controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                    controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                    // A zero value gives the text without a number. Otherwise the value goes
                    // through DistributionBoxUtil.getVoltage into the format string.
                    if (distributionBoxCacheData.getVoltageOverload() != 0) {
                        controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.under_voltage_value),
                                DistributionBoxUtil.getVoltage(distributionBoxCacheData.getVoltageOverload())));
                    } else {
                        controllerHolder.controllerInfo.setText(context.getString(R.string.under_voltage));
                    }
                // 过压
                } else if ((alarmMask & 0x40) != 0) {
                    controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                    controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                    if (distributionBoxCacheData.getVoltageOverload() != 0) {
                        controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_voltage_item_tip),
                                DistributionBoxUtil.getVoltage(distributionBoxCacheData.getVoltageOverload())));
                    } else {
                        controllerHolder.controllerInfo.setText(context.getString(R.string.controller_voltage_item_tip1));
                    }
                // 过流
                } else if ((alarmMask & 0x20) != 0) {
                    controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                    controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                    if (distributionBoxCacheData.getCurrentOverload() != 0) {
                        controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_electric_item_tip),
                                DistributionBoxUtil.getElectricCurrent(distributionBoxCacheData.getCurrentOverload())));
                    } else {
                        controllerHolder.controllerInfo.setText(context.getString(R.string.controller_electric_item_tip1));
                    }
                }
            }
        } else {
            // Non-main rows always show the arrow and start with the info line hidden; the
            // type-specific code below may show it again.
            controllerHolder.rightArrowIv.setVisibility(View.VISIBLE);
            controllerHolder.controllerInfo.setVisibility(View.GONE);
            Device device = deviceDatas.get(deviceId);
            DistributionBoxCacheData distributionBoxCacheData = DistributionBoxUtil.getDistributionBoxCacheData(deviceId);
            // A device missing from deviceDatas gets a null name.
            controllerHolder.controllerName.setText(device == null ? null : device.getDeviceName());
            DeviceStatus deviceStatus = statusDatas.get(deviceId);
            if ((deviceStatus != null && deviceStatus.isOpen()) || deviceStatus == null) {
                // The current view is visible only while the row counts as on.
                controllerHolder.electricCurrent.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.list_peidianxiang_on);
                Drawable wrappedDrawable = DrawableColorUtil.getInstance().getColorFilterView(drawable);
                controllerHolder.switchView.setImageDrawable(wrappedDrawable);
            } else {
                controllerHolder.switchView.setImageResource(R.drawable.list_peidianxiang_off);
                controllerHolder.electricCurrent.setVisibility(View.GONE);
            }
            // This branch runs only for the first box type when cache data exists. A first-type
            // device without cache data, and any type other than DISTRIBUTION_BOX_V2, keep the
            // info line hidden.
            if (distributionBoxCacheData != null && device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                // The mask is compared by exact value: 2 picks the voltage strings, 1 the
                // voltage_lack strings and 4 the electric strings. Any other value, such as 3,
                // falls to default and shows timing instead of an alarm.
                switch (distributionBoxCacheData.getMainsAlarmMask()) {
                    case 2:
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        if (distributionBoxCacheData.getVoltageOverload() != 0) {
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_voltage_item_tip),
                                    DistributionBoxUtil.getVoltage(distributionBoxCacheData.getVoltageOverload())));
                        } else {
                            controllerHolder.controllerInfo.setText(context.getString(R.string.controller_voltage_item_tip1));
                        }
                        break;
                    case 1:
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        if (distributionBoxCacheData.getVoltageOverload() != 0) {
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_voltage_lack_item_tip),
                                    DistributionBoxUtil.getVoltage(distributionBoxCacheData.getVoltageOverload())));
                        } else {
                            controllerHolder.controllerInfo.setText(context.getString(R.string.controller_voltage_lack_item_tip1));
                        }
                        break;
                    case 4:
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        if (distributionBoxCacheData.getCurrentOverload() != 0) {
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_electric_item_tip),
                                    DistributionBoxUtil.getElectricCurrent(distributionBoxCacheData.getCurrentOverload())));
                        } else {
                            controllerHolder.controllerInfo.setText(context.getString(R.string.controller_electric_item_tip1));
                        }
                        break;
                    default:
                        // Shows the nearest timing from TimingUtil in gray, or hides the line when
                        // there is none.
                        Timing timing = null;
                        if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                            timing = TimingUtil.getRecentTiming(device);
                        }

                        if (timing != null) {
                            controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.gray));
                            controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_timing_text),
                                    TimingUtil.getRecentTimingText(timing, false)));
                        } else {
                            controllerHolder.controllerInfo.setVisibility(View.GONE);
                        }
                        break;
                }
            } else if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                if (distributionBoxCacheData != null) {
                    // Uses the same bit order as the main break row, with the leakage bit tested
                    // last. A nonzero mask with none of these bits leaves the line hidden, while a
                    // mask of exactly zero shows power and energy in black.
                    int alarmMask = distributionBoxCacheData.getAlarmMask_16bit();
                    if ((alarmMask & 0x2000) != 0) {
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        if (distributionBoxCacheData.getVoltageOverload() != 0) {
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.under_voltage_value),
                                    DistributionBoxUtil.getVoltage(distributionBoxCacheData.getVoltageOverload())));
                        } else {
                            controllerHolder.controllerInfo.setText(context.getString(R.string.under_voltage));
                        }
                    } else if ((alarmMask & 0x40) != 0) {
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        if (distributionBoxCacheData.getVoltageOverload() != 0) {
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_voltage_item_tip),
                                    DistributionBoxUtil.getVoltage(distributionBoxCacheData.getVoltageOverload())));
                        } else {
                            controllerHolder.controllerInfo.setText(context.getString(R.string.controller_voltage_item_tip1));
                        }
                    } else if ((alarmMask & 0x20) != 0) {
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        if (distributionBoxCacheData.getCurrentOverload() != 0) {
                            controllerHolder.controllerInfo.setText(String.format(context.getString(R.string.controller_electric_item_tip),
                                    DistributionBoxUtil.getElectricCurrent(distributionBoxCacheData.getCurrentOverload())));
                        } else {
                            controllerHolder.controllerInfo.setText(context.getString(R.string.controller_electric_item_tip1));
                        }
                    // 漏电
                    } else if ((alarmMask & 0x10) != 0) {
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.red));
                        controllerHolder.controllerInfo.setText(context.getString(R.string.earth_leakage_protection_tip));
                    } else if (alarmMask == 0) {
                        controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                        controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.black));
                        controllerHolder.controllerInfo.setText(showPowerInfo(familyId, deviceId));
                    }
                } else {
                    controllerHolder.controllerInfo.setVisibility(View.VISIBLE);
                    controllerHolder.controllerInfo.setTextColor(context.getResources().getColor(R.color.black));
                    controllerHolder.controllerInfo.setText(showPowerInfo(familyId, deviceId));
                }
            }
        }

        return convertView;
    }

    /**
     * 拼接功率及本月用电量信息
     *
     * @param familyId  家庭ID
     * @param deviceId  设备ID
     */

    private String showPowerInfo(String familyId, String deviceId) {
        // Reads the box cache through DistributionBoxDao directly, while getView goes through
        // DistributionBoxUtil.
        DistributionBoxCacheData distributionBoxCacheData = DistributionBoxDao.getInstance().getDistributionBoxCacheData(deviceId);
        // Energy record for the year and month that TimeUtil.getYM gives for now, so a new month
        // reads a different record.
        EnergyUploadMonth cacheData = EnergyUploadMonthDao.getInstance().selEnergyUploadMonths(familyId, deviceId, TimeUtil.getYM(System.currentTimeMillis()));
        // 没有缓存数据或功率为-1时显示默认值
        String power;
        // A power of -1 and missing cache data both give the placeholder.
        if (distributionBoxCacheData == null || distributionBoxCacheData.getPower() == -1) {
            power = defaultValue;
        } else {
            power = DistributionBoxUtil.getPower(distributionBoxCacheData.getPower());
        }
        String countThisMonth = "--";
        if (cacheData != null) {
            // Float.parseFloat throws on null or non-numeric energy text, which would abort
            // getView. The parsed value is passed to MathUtil.getRoundDataFloat with 1.
            countThisMonth = String.valueOf(MathUtil.getRoundDataFloat(Float.parseFloat(cacheData.getEnergy()), 1));
        }
        StringBuilder builder = new StringBuilder();
        // Each part chooses between two format strings, the variant ending in 1 for the
        // placeholder case. The two parts are joined with no separator added here.
        if (power.equals("--")) {
            builder.append(String.format(context.getString(R.string.distribox_item_power1), power));
        } else {
            builder.append(String.format(context.getString(R.string.distribox_item_power), power));
        }
        if (countThisMonth.equals("--")) {
            builder.append(String.format(context.getString(R.string.distribox_item_energy1), countThisMonth));
        } else {
            builder.append(String.format(context.getString(R.string.distribox_item_energy), countThisMonth));
        }
        return builder.toString();
    }

    /**
     * Views of one row, cached in that row's tag by getView.
     */
    static class ControllerHolder {
        private TextView controllerName;
        private TextView controllerInfo;
        private TextView electricCurrent;
        private ImageView switchView;
        private ImageView rightArrowIv;
    }
}
