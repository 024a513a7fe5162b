/*
 * Third wizard step: its next button reads the chosen brand from the bundle given by
 * MatchBrandActivity, builds a name for the new sub-device and asks the server to create it under
 * the hub device held in that bundle. On success the created device, not the hub, goes with the
 * same bundle to the next step; on failure an error toast appears. The back button returns one
 * step with the bundle unchanged. setData has to run before the next button is pressed, since the
 * bundle and hub device come only from it.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * @Description : RF配对-选择好设备和品牌之后，开始新增子设备
 */
public class PairStepFragment extends BaseFragment {
    private View rootView;

    private NavigationBar navigationBar;
    private Button nextStepBtn;
    /**
     * Bundle from the last setData call, holding "device" (the hub) and "brand"; it is passed on
     * unchanged for both forward and back moves.
     */
    private Bundle bundle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so later onCreateView calls return the same view
        // with the same state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rf_init_tip, container, false);
        }
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.pairing_model));
        navigationBar.setBarLeftListener(this);
        nextStepBtn = (Button) rootView.findViewById(R.id.next);
        nextStepBtn.setOnClickListener(this);

        //移除rootView
        removeRootView(rootView);

        return rootView;
    }

    /**
     * Reached from the navigation bar and from MatchBrandActivity's back-key handling.
     */
    @Override
    public void onLeftButtonClick(View v) {
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).switchPreFragment(bundle, device);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isAdded()) {
            if (v.getId() == R.id.next) {
                createSubDevice(bundle);
            } else if (v.getId() == R.id.left_iv) {
                ((MatchBrandActivity) getActivity()).switchPreFragment(bundle, device);
            }
        }
    }

    @Override
    public void setData(Bundle data) {
        this.bundle = data;
        if (data != null) {
            // Here device, a field from BaseFragment, holds the parent hub.
            device = (Device) data.getSerializable("device");//父设备
            DeviceBrand deviceBrand = (DeviceBrand) data.getSerializable("brand");//设备品牌
        }
    }

    /**
     * 新增子设备
     *
     * @param bundle
     */

    private void createSubDevice(final Bundle bundle) {
        // With no bundle or no brand nothing is sent and no dialog appears.
        if (bundle != null) {
            DeviceBrand deviceBrand = (DeviceBrand) bundle.getSerializable("brand");//设备品牌
            if (deviceBrand != null) {
                showDialog(null, "");
                int deviceType = deviceBrand.getDeviceType();
                int brandType = deviceBrand.getBrandType();
                String brandName = deviceBrand.getBrandName();
                // For the OEM_ChuangMing and OEM_AoKe sources, a brand equal to the
                // curtain_ruixiang string is sent under the rf_curtain string instead;
                // PairTestFragment makes the same swap for its title.
                if ((Constant.SOURCE.equals("OEM_ChuangMing") || Constant.SOURCE.equals("OEM_AoKe")) && !StringUtil.isEmpty(brandName)) {
                    if (brandName.equals(getActivity().getResources().getString(R.string.curtain_ruixiang))) {
                        brandName = getActivity().getResources().getString(R.string.rf_curtain);
                    }
                }
                String deviceName = getDeviceName(deviceType);
                // The hub's uid, appDeviceId and roomId are sent, so the new sub-device is placed
                // in the hub's room.
                if (device != null) {
                    //发送创建子设备的请求
                    DeviceApi.createDevice(userName, device.getUid(), device.getAppDeviceId(), deviceType,
                            deviceName, device.getRoomId(), "" + brandType, "", brandName, new BaseResultListener.DataListener() {
                                @Override
                                public void onResultReturn(BaseEvent event, Object data) {
                                    // The dialog is closed on every response, before the result is
                                    // checked.
                                    dismissDialog();
                                    if (event.getResult() == ErrorCode.SUCCESS) {
                                        // This local hides the hub field; the sub-device returned
                                        // by the server is what the next step receives.
                                        Device device = (Device) data;
                                        if (isAdded() && device != null) {
                                            ((MatchBrandActivity) getActivity()).switchNextFragment(bundle, device);
                                        }
                                    } else {
                                        ToastUtil.toastError(event.getResult());
                                    }
                                }
                            });

                }
            }
        }
    }

    /**
     * Fixed names are used for curtain, clothes airer, both RF switch types and the three VTI
     * blind types; the curtain and VTI names pass through oemVtiDeviceName for a count suffix. Any
     * other type gets its type name joined with the lowercase remote string.
     */
    private String getDeviceName(int deviceType) {
        String deviceName;
        if (deviceType == DeviceType.CURTAIN_PERCENT) {//RF窗帘
            deviceName = getString(R.string.rf_curtain_name);
            deviceName = oemVtiDeviceName(deviceName, deviceType);
        } else if(deviceType == DeviceType.CLOTHE_SHORSE) {  //RF晾衣架
            deviceName = getString(R.string.rf_clothe_shorse);
        } else if(deviceType == DeviceType.RF_SWITCH_NO_STATUS||deviceType == DeviceType.RF_SWITCH_STATUS){ //RF灯
            deviceName = getString(R.string.rf_lamp);
        }else if(deviceType==DeviceType.ROLLER_SHUTTERS){
            deviceName = getString(R.string.oem_vti_rf_roller);
            deviceName = oemVtiDeviceName(deviceName, deviceType);
        }else if(deviceType==DeviceType.SLIDING_PANEL){
            deviceName = getString(R.string.oem_vti_rf_sliding);
            deviceName = oemVtiDeviceName(deviceName, deviceType);
        }else if(deviceType==DeviceType.VERTICAL_WINDOW_SHADES){
            deviceName = getString(R.string.oem_vti_rf_vertical_blinds);
            deviceName = oemVtiDeviceName(deviceName, deviceType);
        } else {
            // Existing sub-devices of this type plus one. Example: two existing gives 3 and the
            // name gets "3" appended; with none the count is 1 and no number is added.
            int count = DeviceDao.getInstance().getAlloneOrRfHubSonCount
                    (deviceType, userName, "32bede904a0f4b7a90f3d034e26fefb3") + 1;
            deviceName = StringUtil.strApendStr(AlloneUtil.getDeviceName(deviceType),
                    getString(R.string.device_type_REMOTE_16).toLowerCase());
            if (count > 1) {
                deviceName += count;
            }
        }
        return deviceName;
    }

    /**
     * Appends the same count suffix, but only when Constant.SOURCE is "OEM_Vti"; other builds keep
     * the name as given.
     */
    private String oemVtiDeviceName(String deviceName, int deviceType) {
        if (Constant.SOURCE.equals("OEM_Vti")) {//名称后追加同类子设备序号
            int count = DeviceDao.getInstance().getAlloneOrRfHubSonCount
                    (deviceType, userName, "32bede904a0f4b7a90f3d034e26fefb3") + 1;
            if (count > 1) {
                deviceName += count;
            }
        }
        return deviceName;
    }

}
