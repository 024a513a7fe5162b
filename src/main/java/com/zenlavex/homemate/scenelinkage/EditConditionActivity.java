/*
 * Lets the user edit one threshold condition for a temperature, humidity or luminance sensor, or a
 * PM or CO2 reading of a fresh-air panel, using two wheels: the left chooses the comparison and
 * the right chooses the value. The intent supplies the condition list and either the condition
 * itself or a device to build one for. initData finds the condition's place in the list and loads
 * its device, and initWheelBos then fills both wheels based on that device's type. On confirm,
 * checkConditions writes the wheel choices into the condition, puts it back at its index and drops
 * other entries that match it. The list is then returned as RESULT_OK; delete removes the entry
 * instead.
 */
package com.zenlavex.homemate.scenelinkage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.WheelAdapter;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.bind.scene.SceneConditionHelper;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.smartscene.manager.selecthumiturepopup.SelectHumitureAndLuminanceHelper;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.LinkageConditionBuilder;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.wheelview.TosAdapterView;
import com.zenlavex.homemate.view.custom.wheelview.TosGallery;
import com.zenlavex.homemate.view.custom.wheelview.WheelBo;
import com.zenlavex.homemate.view.custom.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑条件
 */
public class EditConditionActivity extends BaseActivity implements
        TosAdapterView.OnItemSelectedListener {

    private LinearLayout wheel_ll;
    private NavigationBar navigationBar;
    private WheelView mLeft_wv;
    private WheelView mRight_wv;
    private TextView tvDelete;

    /**
     * Loaded from DeviceDao by the condition's device id; it stays null when no condition was
     * resolved, and then no device-type branch applies.
     */
    private Device device;
    /**
     * The list sent back to the caller; it is edited in place by replacement, deletion and
     * duplicate removal.
     */
    private List<LinkageCondition> linkageConditions;

    private WheelAdapter mRightAdapter;
    private List<WheelBo> mLeftBos;//条件列表
    private List<WheelBo> mRightBos;
    private int selectedRightPos;
    private int selectedLeftPos;
    private LinkageCondition linkageCondition;
    /**
     * Stays -1 when the condition is missing or not found by equals in the list; delete and
     * in-place replacement are then skipped by their range checks.
     */
    private int editIndex = -1;//正在编辑的条件在列表中的位置

    /**
     * Read from the intent with a default of 6; it selects the PM or CO2 branch for the fresh-air
     * panel and the value conversion in checkConditions.
     */
    private int conditionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_condition);
        // The views must exist and initData must resolve device and condition before initWheelBos
        // reads them, so this order is required.
        initView();
        initData();
        initWheelBos();
    }

    private void initView() {
        wheel_ll = (LinearLayout) findViewById(R.id.wheel_ll);
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        mLeft_wv = (WheelView) findViewById(R.id.floor_wv);
        mRight_wv = (WheelView) findViewById(R.id.room_wv);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        linkageCondition = (LinkageCondition) intent
                .getSerializableExtra("linkage_condition");
        linkageConditions = (List<LinkageCondition>) intent
                .getSerializableExtra("linkageConditions");
        Device conditionDevice = (Device) intent.getSerializableExtra("device");
        if (linkageCondition == null && conditionDevice != null) {
            // The device screens pass the chosen device and type, not a condition: the new
            // condition is built into the list as their other conditions are, and it is then the
            // device's only condition at its priority.
            String relation = intent.getStringExtra("condition_relation");
            int priorityLevel = SceneConditionHelper.getRelationType(relation);
            linkageConditions = LinkageConditionBuilder.buildConditions(conditionDevice, linkageConditions,
                    intent.getIntExtra("IntelligentSceneConditionType", 6), priorityLevel, relation);
            // If several built entries match the device and priority, the last one wins.
            for (LinkageCondition built : linkageConditions) {
                if (conditionDevice.getDeviceId().equals(built.getDeviceId()) && built.getPriorityLevel() == priorityLevel) {
                    linkageCondition = built;
                }
            }
        }
        // Either value being null leaves editIndex at -1 and device null, so deviceType stays -1
        // in initWheelBos.
        if (linkageConditions == null || linkageCondition == null) {
            MyLogger.hlog().e("the linkagecondition is null");
        } else {
            editIndex = linkageConditions.indexOf(linkageCondition);
            conditionType = intent.getIntExtra("IntelligentSceneConditionType", 6);
            if (linkageCondition != null) {
                device = DeviceDao.getInstance().getDevice(linkageCondition.getDeviceId());
            }
        }
    }

    /**
     * 初始化条件列表
     */
    private void initWheelBos() {
        int deviceType = -1;
        if (device != null) {
            deviceType = device.getDeviceType();
        }
        // The left position comes from the condition alone and is shared by every device type
        // below.
        selectedLeftPos = SelectHumitureAndLuminanceHelper.getPosByCondition(linkageCondition);

        switch (deviceType) {
            case DeviceType.TEMPERATURE_SENSOR://温度传感器
                navigationBar.setCenterTitleText(getString(R.string.title_linkage_temp));
                selectedRightPos = SelectHumitureAndLuminanceHelper.getPositionByTemperature(linkageCondition);
                mLeftBos = SelectHumitureAndLuminanceHelper.getTemperatureCondition(mContext);
                mRightBos = SelectHumitureAndLuminanceHelper.getTemperatureValues(mContext);
                break;
            case DeviceType.HUMIDITY_SENSOR://湿度传感器
                navigationBar.setCenterTitleText(getString(R.string.title_linkage_humidity));
                selectedRightPos = SelectHumitureAndLuminanceHelper.getPositionByHumidity(linkageCondition);
                mLeftBos = SelectHumitureAndLuminanceHelper.getTemperatureCondition(mContext);
                mRightBos = SelectHumitureAndLuminanceHelper.getHumidityValues(mContext);
                break;
            case DeviceType.LUMINANCE_SENSOR://光照传感器
                navigationBar.setCenterTitleText(getString(R.string.title_linkage_luminance));
                selectedRightPos = SelectHumitureAndLuminanceHelper.getPositionByLuminance(linkageCondition);
                mLeftBos = SelectHumitureAndLuminanceHelper.getTemperatureCondition(mContext);
                // The right list depends on the comparison: condition 4 uses the min luminance
                // values and any other condition uses the max values, as onItemSelected also does
                // when the left wheel moves.
                mRightBos = linkageCondition.getCondition() == 4 ?
                        SelectHumitureAndLuminanceHelper.getMinLuminanceValues(mContext) :
                        SelectHumitureAndLuminanceHelper.getMaxLuminanceValues(mContext);
                break;
            case DeviceType.XINFENG_PANEL://新风
                // Only condition types 33 and 34 fill the wheels for this device; any other type
                // leaves the title and both lists unset.
                if (conditionType == 33) {
                    navigationBar.setCenterTitleText(getString(R.string.smart_scene_condition_pm_title));
                    selectedRightPos = SelectHumitureAndLuminanceHelper.getPosByXinFengPMValue(linkageCondition);
                    mLeftBos = SelectHumitureAndLuminanceHelper.getTemperatureCondition(mContext);
                    mRightBos = SelectHumitureAndLuminanceHelper.getXinFengPMValues(mContext);
                } else if (conditionType == 34) {
                    navigationBar.setCenterTitleText(getString(R.string.smart_scene_condition_co2_title));
                    selectedRightPos = SelectHumitureAndLuminanceHelper.getPosByXinFengCO2Value(linkageCondition);
                    mLeftBos = SelectHumitureAndLuminanceHelper.getTemperatureCondition(mContext);
                    mRightBos = SelectHumitureAndLuminanceHelper.getXinFengCO2Values(mContext);
                }
                break;
        }
        mLeft_wv.setScrollCycle(false);
        mLeft_wv.setOnEndFlingListener(mLeftSelectListener);
        mLeft_wv.setAdapter(new WheelAdapter(mContext, mLeftBos));
        mLeft_wv.setSelection(selectedLeftPos);
        mLeft_wv.setOnItemSelectedListener(this);
        mRight_wv.setScrollCycle(false);
        mRight_wv.setOnEndFlingListener(mRightSelectListener);
        // The right adapter is kept so onItemSelected can swap its data without creating a new
        // adapter.
        mRightAdapter = new WheelAdapter(mContext, mRightBos);
        mRight_wv.setAdapter(mRightAdapter);
        mRight_wv.setSelection(selectedRightPos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete: {
                // 删除
                if (0 <= editIndex && editIndex < linkageConditions.size()) {
                    MyLogger.hlog().d("删除：" + editIndex);
                    linkageConditions.remove(editIndex);
                    setSelectResult();
                }
            }
            break;
        }
    }

    @Override
    public void onBarRightClick(View v) {
        // A fast second tap is ignored, so the list is not checked and returned twice.
        if (!ClickUtil.isFastDoubleClick()) {
            // 完成
            checkConditions();
            // checkConditions must run first so the returned list holds the edited values and no
            // duplicates.
            setSelectResult();
        }
    }

    private void setSelectResult() {
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra, since the List type itself is
        // not declared Serializable.
        intent.putExtra("linkageConditions", (Serializable) linkageConditions);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBarLeftClick(View v) {
        cancel();
    }

    /**
     * 功能详述:取消
     */
    private void cancel() {
        // Finishing without setResult gives the caller RESULT_CANCELED with no data, so no edits
        // are returned.
        finish();
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position,
                               long id) {
        // 如果是光照传感器
        if (device != null && device.getDeviceType() == DeviceType.LUMINANCE_SENSOR) {
            // For luminance, left position 0 loads the max value list and any other position loads
            // the min list; moving from 0 to 1 therefore replaces the right wheel's data.
            if (position == 0) {
                mRightAdapter.setData(SelectHumitureAndLuminanceHelper.getMaxLuminanceValues(mContext));
            } else {
                mRightAdapter.setData(SelectHumitureAndLuminanceHelper.getMinLuminanceValues(mContext));
            }
        }
    }

    /**
     * 左边滑动listener
     */
    private TosGallery.OnEndFlingListener mLeftSelectListener =
            new TosGallery.OnEndFlingListener() {
                @Override
                public void onEndFling(TosGallery v) {
                    // When a fling ends, the wheel is set again to the item it stopped on, which
                    // settles it on that row.
                    WheelBo wheelBo = (WheelBo) v.getSelectedItem();
                    MyLogger.commLog().d("onEndFling(left)-wheelBo:" + wheelBo);
                    mLeft_wv.setSelection(v.getSelectedItemPosition());
                }
            };

    /**
     * 右边滑动listener
     */
    private TosGallery.OnEndFlingListener mRightSelectListener =
            new TosGallery.OnEndFlingListener() {
                @Override
                public void onEndFling(TosGallery v) {
                    WheelBo wheelBo = (WheelBo) v.getSelectedItem();
                    MyLogger.commLog().d("onEndFling(right)-wheelBo:" + wheelBo);
                    mRight_wv.setSelection(v.getSelectedItemPosition());
                }
            };

    /**
     * 检查条件是否重复
     */
    private void checkConditions() {
        try {
            // The current wheel positions are read here instead of the stored fields, which only
            // hold the initial selection.
            selectedLeftPos = mLeft_wv.getSelectedItemPosition();
            WheelBo condition = mLeftBos.get(selectedLeftPos);
            selectedRightPos = mRight_wv.getSelectedItemPosition();
            WheelBo wheelBo = mRightBos.get(selectedRightPos);

            // The left item's id is the comparison code stored in the condition.
            linkageCondition.setCondition(ConverterUtils.toInt(condition.getId()));

            //获取value值
            int value = -1;
            switch (conditionType) {
                case 8://温度
                    value = SelectHumitureAndLuminanceHelper.getTemperatureByPosition(selectedRightPos);
                    break;
                case 7://湿度
                    value = SelectHumitureAndLuminanceHelper.getHumidityByPosition(selectedRightPos);
                    break;
                case 19://光照
                case 20:
                    // Luminance needs both positions because the right list itself depends on the
                    // left choice.
                    value = SelectHumitureAndLuminanceHelper.getLuminanceByPosition(selectedLeftPos, selectedRightPos);
                    break;
                case 33:
                    value = SelectHumitureAndLuminanceHelper.getXinFengPMValueByPos(selectedRightPos);
                    break;
                case 34:
                    value = SelectHumitureAndLuminanceHelper.getXinFengCO2ValueByPos(selectedRightPos);
                    break;
            }
            linkageCondition.setValue(value);
        } catch (Exception e) {
            // Any failure is only logged; the condition may then be partly updated, and the
            // duplicate check below still runs.
            MyLogger.commLog().e(e);
        }
        // Collects the other entries that match the edited one on device id, linkage type,
        // comparison and the condition type that SceneLinkageTool derives. For example, editing
        // entry 2 to a temperature "greater than" on device A marks entry 0 when entry 0 is also a
        // temperature "greater than" on device A.
        List<LinkageCondition> identicalConditions = new ArrayList<>();
        for (int i = 0; i < linkageConditions.size(); i++) {
            // The entry being edited is skipped so it is never treated as its own duplicate.
            if (i != editIndex) {
                LinkageCondition tempLinkageCondition = linkageConditions.get(i);
                String deviceId = tempLinkageCondition.getDeviceId();
                // Entries with an empty device id never count as duplicates.
                if (!TextUtils.isEmpty(deviceId) && deviceId.equals(linkageCondition.getDeviceId()) &&
                        linkageCondition.getLinkageType() == tempLinkageCondition.getLinkageType() &&
                        linkageCondition.getCondition() == tempLinkageCondition.getCondition()) {
                    Device device = DeviceDao.getInstance().getDevice(deviceId);
                    if (conditionType == SceneLinkageTool.getConditionType(tempLinkageCondition, device)) {
                        identicalConditions.add(tempLinkageCondition);
                    }
                }
            }
        }
        // With editIndex at -1, the edited condition is not added to the list, but matching
        // entries are still removed.
        if (0 <= editIndex && editIndex < linkageConditions.size()) {
            MyLogger.hlog().d(editIndex + "替换为新的：" + linkageCondition);
            // Replacing before removing keeps editIndex pointing at the right entry; removing
            // first could shift the entries and change what that index refers to.
            linkageConditions.set(editIndex, linkageCondition);
        }
        if (!CollectionUtils.isEmpty(identicalConditions)) {
            MyLogger.hlog().d("删除重复的：" + identicalConditions);
            // removeAll matches by equals, so every collected entry is removed even when it
            // appears more than once.
            linkageConditions.removeAll(identicalConditions);
        }
    }
}
