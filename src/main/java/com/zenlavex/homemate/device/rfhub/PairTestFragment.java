/*
 * Last wizard step: the match button sends control value -2 to the newly created sub-device and,
 * on success, opens a dialog with two buttons. "Matched" ends MatchBrandActivity with a result
 * pointing at the device's control screen. "Go match", cancel and back delete the sub-device on
 * the server and move the wizard back two pages to the brand list. setData supplies the sub-device
 * and bundle and sets the title to the brand name.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * @Description : RF配对--匹配测试
 */
public class PairTestFragment extends BaseFragment {
    private static final String TAG = PairTestFragment.class.getSimpleName();
    private View rootView;
    private NavigationBar navigationBar;
    private Bundle bundle;
    private Button btn_match;
    /**
     * Kept so that a dialog still showing from an earlier success is dismissed before a new one is
     * built.
     */
    private AlertDialog matchDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rf_match, container, false);
        }
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        // A configured font color replaces the default green on the Cancel label.
        String fontColor = AppSettingUtil.getFontColor();
        if (!TextUtils.isEmpty(fontColor)) {
            navigationBar.setLeftText(mAppContext.getString(R.string.cancel),Color.parseColor(fontColor));
        } else {
            navigationBar.setLeftText(mAppContext.getString(R.string.cancel), mAppContext.getResources().getColor(R.color.green));
        }
        navigationBar.setRightTextVisibility(View.GONE);
        navigationBar.setBarLeftListener(this);
        btn_match = (Button) rootView.findViewById(R.id.btn_match);
        btn_match.setOnClickListener(this);
        return rootView;
    }

    /**
     * The delete is sent without waiting and its result is ignored, so the page moves back at
     * once.
     */
    @Override
    public void onLeftButtonClick(View v) {
        deleteDevice();
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).switchPreIndexFragment(bundle, device, 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same path as onLeftButtonClick.
            case R.id.left_tv:
                deleteDevice();
                if (isAdded()) {
                    ((MatchBrandActivity) getActivity()).switchPreIndexFragment(bundle, device, 2);
                }
                break;
            case R.id.btn_match:
                // -2 is sent as the control value, with the remaining numeric arguments zero.
                controlDevice(-2);
                break;
            default:
                break;
        }
    }


    /**
     * 发送控制设备请求给App服务器
     */
    private void controlDevice(int value) {
        // The network check applies only while attached; ClickUtil drops a second fast tap so the
        // command is not sent twice.
        if (isAdded() && !NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getString(R.string.net_not_connect));
        } else if (!ClickUtil.isFastDoubleClick()) {
            showDialog();
            DeviceApi.controlDevice(userName, device.getUid(), device.getDeviceId(), "rf control", value, 0, 0, 0, 0, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    // A response that arrives after the fragment is detached is ignored, including
                    // closing the dialog.
                    if (isAdded()) {
                        dismissDialog();
                        if (event.getResult() == ErrorCode.SUCCESS) {
                            //开始配对
                            if (matchDialog != null && matchDialog.isShowing()) {
                                matchDialog.dismiss();
                            }
                            //开始配对,弹出用户提示
                            showMatchDialog();
                        } else {
                            ToastUtil.toastError(event.getResult());
                        }
                    }
                }
            });
        }
    }


    /**
     * Touching outside does not cancel the dialog, so the user has to pick one of its two buttons.
     */
    private void showMatchDialog() {
        matchDialog = new AlertDialog.Builder(context).create();
        Window window = matchDialog.getWindow();
        matchDialog.setCanceledOnTouchOutside(false);
        View outerView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        Button matchedButton = (Button) outerView.findViewById(R.id.matchedButton);
        Button goMatchButton = (Button) outerView.findViewById(R.id.goMatchButton);
        String fontColor = AppSettingUtil.getFontColor();
        if (!TextUtils.isEmpty(fontColor)) {
            matchedButton.setTextColor(Color.parseColor(fontColor));
            goMatchButton.setTextColor(Color.parseColor(fontColor));
        }
        matchDialog.setView(LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null));
        matchDialog.show();
        // Set after show() so outerView replaces the content the dialog built; the listeners below
        // are looked up through the window and so bind to the buttons in outerView.
        matchDialog.getWindow().setContentView(outerView);
        matchDialog.getWindow().setGravity(Gravity.CENTER);
        // Fixed 270 by 300 dp dialog size, converted to pixels.
        matchDialog.getWindow().setLayout(DisplayUtils.dipToPx(context, 270), DisplayUtils.dipToPx(context, 300));
        //已配对
        window.findViewById(R.id.matchedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchDialog.dismiss();
                //跳转到RfControlActivity
                if (isAdded()) {
                    ((MatchBrandActivity) getActivity()).goToRfControlActivity(device);
                }
            }
        });
        //去配对
        window.findViewById(R.id.goMatchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchDialog.dismiss();
                //删除添加的即将配对的子设备
                deleteDevice();
                //回退到配对的页面
                if (isAdded()) {
                    ((MatchBrandActivity) getActivity()).switchPreIndexFragment(bundle, device, 2);
                }
            }
        });
    }

    /**
     * No-op when device is null; otherwise the request is sent and its result ignored.
     */
    private void deleteDevice() {
        if (device != null) {
            DeviceApi.deleteDevice(userName, device.getUid(), device.getDeviceId(),
                    device.getExtAddr(), device.getDeviceType(), new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent event) {
                        }
                    });
        }
    }

    @Override
    public void setData(Bundle data) {
        // Null data leaves the earlier bundle and device in place.
        if (data != null) {
            bundle = data;
            device = (Device) data.getSerializable("device");
            DeviceBrand deviceBrand = (DeviceBrand) data.getSerializable("brand");
            if (deviceBrand != null) {
                String brandName = deviceBrand.getBrandName();
                if ((Constant.SOURCE.equals("OEM_ChuangMing") || Constant.SOURCE.equals("OEM_AoKe")) && !StringUtil.isEmpty(brandName)) {
                    if (brandName.equals(getActivity().getResources().getString(R.string.curtain_ruixiang))) {
                        brandName = getActivity().getResources().getString(R.string.rf_curtain);
                    }
                }
                // Uses navigationBar from onCreateView, so the view has to exist before this call.
                navigationBar.setCenterTitleText(brandName);
            }
        }
    }


}
