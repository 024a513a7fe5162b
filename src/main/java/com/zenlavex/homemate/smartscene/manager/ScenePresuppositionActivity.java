/*
 * Shows one of three preset scenes, chosen by the int extra SCENE_PRESUPPOSITION_TYPE_KEY, and
 * styles the background, title, tips and three product links to match. Pressing start collects the
 * family's devices that fit the scene and passes them to IntelligentSceneManagerActivity. Before
 * that screen opens, IR data is fetched for each TV or audio device that is a Seldeno IR device
 * and has nothing in IrDataCache. Each pending fetch is tracked in irLoadedMap, and
 * onIrLoadChecked opens the next screen once no entry is still false. A successful
 * SavePresuppositionSceneEvent closes this page.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.cache.IrDataCache;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.user.store.StoreActivity;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ActionUtil;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.MtaUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.IrKeyUtils;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 预设情景页面
 *
 */

public class ScenePresuppositionActivity extends BaseActivity {
    /**
     * Root layout; setScene swaps its background drawable for each scene type.
     */
    private LinearLayout parentLayout;
    private ImageView backButton;
    private TextView titleText;
    private TextView tipsText;
    /**
     * Each of the three product views carries a store URL as its tag, and onClick forwards that
     * URL to StoreActivity.
     */
    private TextView leftGoodText;
    private TextView middleGoodText;
    private TextView rightGoodText;
    /**
     * Visible only while FamilyManager2.isSceneEditable() returns true, as set at the end of
     * setScene.
     */
    private Button startButton;
    /**
     * Only the first scene recolours this image; scenes 2 and 3 keep whatever drawable the layout
     * gives it.
     */
    private ImageView backImage;
    /**
     * 预设情景类型
     */
    private int sceneType;

    /**
     * Order matters here. initListener and setScene dereference the view fields that initViews
     * assigns, so calling either of them first would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_presupposition);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran), false);
        initViews();
        initListener();
        initData();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        parentLayout = findViewById(R.id.parentLayout);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.tv_scene_title);
        tipsText = findViewById(R.id.tv_scene_tips);
        leftGoodText = findViewById(R.id.tv_left_good);
        middleGoodText = findViewById(R.id.tv_middle_good);
        rightGoodText = findViewById(R.id.tv_right_good);
        startButton = findViewById(R.id.btn_start);
        backImage = findViewById(R.id.iv_back);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setScene();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Passing this works only because BaseActivity is itself a View.OnClickListener; the
        // onClick override below calls into its handler.
        leftGoodText.setOnClickListener(this);
        middleGoodText.setOnClickListener(this);
        rightGoodText.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * 设置预设情景风格
     */
    private void setScene() {
        // A missing extra falls back to 1. A value other than 1, 2 or 3 matches no branch, which
        // leaves the layout defaults, black title text and untagged product views that onClick
        // then ignores.
        sceneType = getIntent().getIntExtra("SCENE_PRESUPPOSITION_TYPE_KEY", 1);
        // Default tint. The first branch keeps black, and the other two switch to white.
        int tintColor = getResources().getColor(R.color.black);
        if (sceneType == 1) {
            parentLayout.setBackgroundResource(R.drawable.bg_presupposition_morning_2);
            tintColor = getResources().getColor(R.color.black);
            backImage.setImageDrawable(ThemeManager.getInstance().getTintedDrawable(this, "#4a4a4a", R.drawable.back, true));
            titleText.setText(R.string.morning_style);
            tipsText.setText(R.string.scene_pre_morning_tips);
            leftGoodText.setText(R.string.mute_curtain);
            leftGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_electric), null, null);
            // onClick acts on a product view only when its tag is a String, so this tag is what
            // makes the view clickable into the store.
            leftGoodText.setTag("https://shop.example/item?id=1");
            middleGoodText.setText(R.string.s30c_smart_socket);
            middleGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_s30c), null, null);
            middleGoodText.setTag("https://shop.example/item?id=2");
            rightGoodText.setText(R.string.ir_remote_control);
            rightGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_allone), null, null);
            rightGoodText.setTag("https://shop.example/item?id=3");
        } else if (sceneType == 2) {
            parentLayout.setBackgroundResource(R.drawable.bg_presupposition_sleeping_2);
            tintColor = getResources().getColor(R.color.white);
            titleText.setText(R.string.good_night);
            tipsText.setText(R.string.scene_pre_sleep_tips);
            leftGoodText.setText(R.string.mute_curtain);
            leftGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_electric), null, null);
            leftGoodText.setTag("https://shop.example/item?id=1");
            middleGoodText.setText(R.string.device_add_s20c);
            middleGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_s20c), null, null);
            middleGoodText.setTag("https://shop.example/item?id=4");
            rightGoodText.setText(R.string.device_add_xiaoyuan_tv);
            rightGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_xiaoyuan), null, null);
            rightGoodText.setTag("https://shop.example/item?id=5");
        } else if (sceneType == 3) {
            parentLayout.setBackgroundResource(R.drawable.bg_presupposition_play_2);
            tintColor = getResources().getColor(R.color.white);
            titleText.setText(R.string.entertainment_style);
            tipsText.setText(R.string.scene_pre_play_tips);
            leftGoodText.setText(R.string.chocolate_curtain);
            leftGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_curtains), null, null);
            leftGoodText.setTag("https://shop.example/item?id=6");
            middleGoodText.setText(R.string.device_add_xiaofang_tv);
            middleGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_xf), null, null);
            middleGoodText.setTag("https://shop.example/item?id=5");
            rightGoodText.setText(R.string.wifi_slide_band);
            rightGoodText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.p_lights), null, null);
            rightGoodText.setTag("https://shop.example/item?id=7");
        }
        // Applied after the branches, so the title and tips get a colour even when the type
        // matched no branch.
        titleText.setTextColor(tintColor);
        tipsText.setTextColor(tintColor);
        startButton.setVisibility(FamilyManager2.isSceneEditable() ? View.VISIBLE : View.GONE);
    }

    /**
     * super.onClick runs first so BaseActivity's own handling is kept. After that, the start
     * button launches the scene and a product view opens its tag URL. Any other view, or a product
     * view whose tag is not a String, does nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_start) {
            startScene();
        } else if ((v == leftGoodText || v == middleGoodText || v == rightGoodText) && v.getTag() instanceof String) {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra(StoreActivity.WEB_URL, (String) v.getTag());
            startActivity(intent);
        }
    }

    /**
     * 上报预设情景mta点击事件
     * @param presuppositionType
     */
    private void reportSceneMta(int presuppositionType){
        // An unknown type reports the literal "none" as the property value. The event id and the
        // Enable property are the same for every type.
        String presuppositionTypeValue = "none";
        switch (presuppositionType){
            case 1:
                presuppositionTypeValue = getString(R.string.MTAClick_Property_Scene_info_Getup);
                break;
            case 2:
                presuppositionTypeValue = getString(R.string.MTAClick_Property_Scene_info_Night);
                break;
            case 3:
                presuppositionTypeValue = getString(R.string.MTAClick_Property_Scene_info_Party);
                break;
        }
        MtaUtil.reportClick(getString(R.string.MTAClick_Scene_info_ID), getString(R.string.MTAClick_Property_Scene_info_Enable), presuppositionTypeValue);
    }

    /**
     * 开始预设情景
     */
    public void startScene() {
            //根据情景类型获取设备
            Map<String, List<Device>> deviceListMap = getPresuppositionDevices(sceneType);
            // The map only gains keys for non-empty lists, so an empty map means no device fits
            // this scene type. In that case a toast is shown and nothing opens.
            if (CollectionUtils.isEmpty(deviceListMap)) {
                ToastUtil.showToast(getString(R.string.have_not_devices));
                return;
            }
            //加载红外码
            if (deviceListMap.containsKey("tvDevice") || deviceListMap.containsKey("audioDevice")) {
                // Only scene type 3 can put tvDevice or audioDevice into the map. Either list may
                // be absent, so each is checked before merging.
                List<Device> tvDeviceList = deviceListMap.get("tvDevice");
                List<Device> audioDeviceList = deviceListMap.get("audioDevice");
                List<Device> irDeviceList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(tvDeviceList)) {
                    irDeviceList.addAll(tvDeviceList);
                }
                if (CollectionUtils.isNotEmpty(audioDeviceList)) {
                    irDeviceList.addAll(audioDeviceList);
                }
                // Rebuilt on each start with TV or audio devices, so entries from an earlier
                // attempt are dropped.
                irLoadedMap = new HashMap<>(irDeviceList.size());
                // The dialog stays up until openIntelligentScene dismisses it, which happens
                // whether or not the user is logged in.
                showDialog();
                for (final Device device : irDeviceList) {
                    // Devices that are not Seldeno IR devices, or whose IR data is already cached,
                    // are never put in the map. They therefore never hold up the next screen.
                    if (!DeviceCapabilityChecker.isSeldenoIrDevice(device)) {
                        continue;
                    }
                    // The cache key is getDeviceId, the same key IrDataCache.save uses below. A
                    // device whose data was saved once is skipped on later starts.
                    IrData irData = IrDataCache.getData(device.getDeviceId());
                    if (irData != null) {
                        //已缓存,则不需要操作
                        continue;
                    }
                    // The device is marked pending before the request goes out, so onIrLoadChecked
                    // sees it as outstanding until a callback flips it to true.
                    irLoadedMap.put(device.getDeviceId(), false);
                    // The request names the code set by getIrDeviceId, while progress and caching
                    // use getDeviceId. The device type is converted through
                    // IrKeyUtils.toSeldenoDeviceType.
                    KookongSDK.getIRDataById(device.getIrDeviceId(), IrKeyUtils.toSeldenoDeviceType(device.getDeviceType()), DisplayUtil.getDisplayParam(ViHomeApplication.getContext()), new IRequestResult() {
                        @Override
                        public void onSuccess(String offsetId, Object obj) {
                            IrDataList irDataList = (IrDataList) obj;
                            onIrDataLoaded(offsetId, irDataList);
                        }

                        public void onIrDataLoaded(String offsetId, IrDataList irDataList) {
                            List<IrData> irDataList1 = irDataList.getIrDataList();
                            // Only the first IrData in the result is cached. A null or empty list
                            // caches nothing, but the device is still marked done below.
                            if (irDataList1 != null && irDataList1.size() > 0) {
                                //缓存红外数据
                                IrDataCache.save(irDataList1.get(0), device.getDeviceId());
                            }
                            // Every finished fetch rescans the whole map. Only the callback that
                            // turns the last false into true gets past the scan and opens the next
                            // screen.
                            irLoadedMap.put(device.getDeviceId(), true);
                            onIrLoadChecked(deviceListMap);
                        }

                        @Override
                        public void onFail(Integer errorCode, String msg) {
                            AppLogger.sceneLogger().d(device.getDeviceId() + "-加载红外码失败");
                            // A failure marks the device as done, so the scene still opens once
                            // no fetch is pending.
                            irLoadedMap.put(device.getDeviceId(), true);
                            onIrLoadChecked(deviceListMap);
                        }
                    });
                }
            }
            // Opens the next screen now only when no fetch is pending. Otherwise the callback that
            // finishes the last pending fetch opens it.
            onIrLoadChecked(deviceListMap);
    }
    /**
     * Maps each device id with an IR fetch in flight to whether that fetch has finished. Success
     * and failure both set true.
     */
    private Map<String, Boolean> irLoadedMap;

    /**
     * Opens the next screen when irLoadedMap is empty or holds no false value. Example: with
     * A=true and B=false it returns at B, and when B's callback later stores true, the rescan
     * finds no false and opens.
     */
    private void onIrLoadChecked(Map<String, List<Device>> deviceListMap) {
        if (CollectionUtils.isEmpty(irLoadedMap)) {
            openIntelligentScene(deviceListMap);
        } else {
            for (String key : irLoadedMap.keySet()) {
                // Values are only ever put as true or false, so unboxing here never meets null.
                if (!irLoadedMap.get(key)) {
                    return;
                }
            }
            openIntelligentScene(deviceListMap);
        }
    }

    /**
     * A logged-in user gets the MTA report and the manager screen with scene_type 1, the preset
     * type and the device map. Anyone else gets the login dialog, and nothing opens.
     */
    private void openIntelligentScene(Map<String, List<Device>> deviceListMap) {
        dismissDialog();
        if (LoginChecker.getInstance(mAppContext).isLoggedIn()) {
            reportSceneMta(sceneType);
            Intent intent = new Intent(this, IntelligentSceneManagerActivity.class);
            intent.putExtra("scene_type", 1);
            intent.putExtra("SCENE_PRESUPPOSITION_TYPE_KEY", sceneType);
            // The cast holds because getPresuppositionDevices builds a HashMap, which is
            // Serializable. The lists and Device objects inside must serialize too for the extra
            // to be delivered.
            intent.putExtra("SCENE_PRESUPPOSITION_DEVICES_KEY", (Serializable) deviceListMap);
            startActivity(intent);
        } else {
            showLoginDialog();
        }
    }

    /**
     * 获取预设情景需要的设备列表
     *
     * @param presuppositionType 预设情景类型
     * @return 设备列表。
     */
    private Map<String, List<Device>> getPresuppositionDevices(int presuppositionType) {
        // Keys are put only for non-empty lists, so the caller can treat an empty map as "no
        // matching devices".
        Map<String, List<Device>> deviceListMap = new HashMap<>();
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (presuppositionType == 1) {
            //获取窗帘设备
            List<Device> curtainDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{8, 34});
            if (CollectionUtils.isNotEmpty(curtainDeviceList)) {
                deviceListMap.put("curtain", curtainDeviceList);
            }
            //获取指定子类型的设备
            List<Device> subDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{29, 2});
            List<Device> hadSubDeviceList = new ArrayList<>();
            for (Device device : subDeviceList) {
                // Keeps only sub types 1 and 2 from the fetched devices; the rest get no key.
                if (device.getSubDeviceType() == 1 || device.getSubDeviceType() == 2) {
                    hadSubDeviceList.add(device);
                }
            }
            if (CollectionUtils.isNotEmpty(hadSubDeviceList)) {
                deviceListMap.put("hadSubDeviceKey", hadSubDeviceList);
            }
        } else if (presuppositionType == 2) {
            //获取窗帘设备
            List<Device> curtainDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{8, 34});
            if (CollectionUtils.isNotEmpty(curtainDeviceList)) {
                deviceListMap.put("curtain", curtainDeviceList);
            }
            //获取空调设备
            List<Device> airConditionDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{5, 36});
            List<Device> tempList = new ArrayList<>();
            for (Device device : airConditionDeviceList) {
                // A device is dropped only when ArrayUtil says it needs an availability check and
                // ActionUtil reports it unavailable. Devices that need no check are always kept.
                if (ArrayUtil.needsAvailabilityCheck(device) && !ActionUtil.isAvailable(device)) {
                    continue;
                }
                tempList.add(device);
            }
            if (CollectionUtils.isNotEmpty(tempList)) {
                deviceListMap.put("airCondition", tempList);
            }
            //获取指定子类型的设备
            List<Device> subDeviceList = deviceManager.getDevicesByTypes(familyId, 2, 29, 0, 1, 102, 38);
            // Removes unsupported colour-temperature lamps in place from the returned list, before
            // the sub-type filter below runs over it.
            removeUnsupportedDevices(subDeviceList);
            List<Device> hadSubDeviceList = new ArrayList<>();
            for (Device device : subDeviceList) {
                // Only sub types 18, 19 and 9 survive into hadSubDeviceKey.
                if (device.getSubDeviceType() == 18 || device.getSubDeviceType() == 19 || device.getSubDeviceType() == 9) {
                    hadSubDeviceList.add(device);
                }
            }
            if (CollectionUtils.isNotEmpty(hadSubDeviceList)) {
                deviceListMap.put("hadSubDeviceKey", hadSubDeviceList);
            }
        } else if (presuppositionType == 3) {
            //获取电视设备
            List<Device> tvDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{6});
            List<Device> tempList = new ArrayList<>();
            for (Device device : tvDeviceList) {
                // Same availability filter as for the air-conditioning list, applied here to the
                // TV list.
                if (ArrayUtil.needsAvailabilityCheck(device) && !ActionUtil.isAvailable(device)) {
                    continue;
                }
                tempList.add(device);
            }
            if (CollectionUtils.isNotEmpty(tempList)) {
                deviceListMap.put("tvDevice", tempList);
            }
            //获取音响设备
            List<Device> audioDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{7});
            List<Device> tempAudioDeviceList = new ArrayList<>();
            for (Device device : audioDeviceList) {
                // Same availability filter again, for the audio list.
                if (ArrayUtil.needsAvailabilityCheck(device) && !ActionUtil.isAvailable(device)) {
                    continue;
                }
                tempAudioDeviceList.add(device);
            }
            if (CollectionUtils.isNotEmpty(tempAudioDeviceList)) {
                deviceListMap.put("audioDevice", tempAudioDeviceList);
            }
            //获取窗帘设备
            List<Device> curtainDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{8, 34});
            if (CollectionUtils.isNotEmpty(curtainDeviceList)) {
                deviceListMap.put("curtain", curtainDeviceList);
            }
            //获取幻影灯设备
            List<Device> illusionLampDeviceList = deviceManager.getDevicesByTypes(familyId, new int[]{116});
            if (CollectionUtils.isNotEmpty(illusionLampDeviceList)) {
                deviceListMap.put("illusionLampDeviceKey", illusionLampDeviceList);
            }
        }
        return deviceListMap;
    }

    /**
     * 去除不支持智能情景的设备。
     *
     * @param deviceList 设备列表
     */
    private void removeUnsupportedDevices(List<Device> deviceList) {
        // A null list is accepted and left as it is.
        if (deviceList == null) {
            return;
        }
        //移除不支持的设备。
        Iterator<Device> iterator = deviceList.iterator();
        Device device = null;
        // Removal goes through the iterator because removing through the list inside a for-each
        // loop over a standard collection would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            device = iterator.next();
            // Only colour-temperature lamps that fail supportsScene are removed. Devices of every
            // other type stay, whatever their scene support.
            if (device.getDeviceType() == DeviceType.COLOR_TEMPERATURE_LAMP
                    && !DeviceCapabilityChecker.getInstance().supportsScene(device)) {
                iterator.remove();
            }
        }
    }

    /**
     * The log line is written for any status, but the page closes only when the save reports
     * ErrorCode.SUCCESS.
     */
    public final void onEventMainThread(SavePresuppositionSceneEvent event) {
        AppLogger.sceneLogger().info((Object) "保存了预设情景，关闭预设情景页面");
        if (event.getStatus() == ErrorCode.SUCCESS) {
            finish();
        }
    }
}
