/*
 * Lets the user choose which kind of RF or infrared device to add, and routes the choice through
 * MatchBrandActivity. Taps on curtain, clothes rack and network switch build a list of device type
 * codes. That list goes into a Bundle under "deviceType" and moves on to the next fragment
 * together with the device received in setData. Every other clickable row goes to the activity's
 * getToRfMatchActivity. The layout depends on the phone's region and on the stored authority
 * string, and one OEM source renames and hides entries after the view is built.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;

/**
 * 射频配对类型选择界面
 */
public class SelectTypeFragment extends BaseFragment {
    private TextView add_curtain_tv;//窗帘
    private TextView add_clotheshorse_tv;//晾衣架
    private TextView add_socket_tv;//网络开关
    /**
     * Inflated once and reused when the view is recreated.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Region and authority are read only on the first inflation, so later changes show only in
        // a new fragment instance.
        if (rootView == null) {
            // TextUtils.isEmpty below treats null and empty alike, and either one hides two views.
            String xiaoFAuthority = AppSettingUtil.getXiaoFAuthority();
            // The two layouts use different ids for the matching rows, so each branch hides its
            // own pair.
            if (PhoneUtil.isCN()) {
                rootView = inflater.inflate(R.layout.fragment_rf_select_type_cn, container, false);
                if (TextUtils.isEmpty(xiaoFAuthority)) {//没有小F的权限
                    rootView.findViewById(R.id.ir_remote_control_cn_tv).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rf_device_add_cn_view).setVisibility(View.GONE);
                }
            } else {
                rootView = inflater.inflate(R.layout.fragment_rf_select_type, container, false);
                if (TextUtils.isEmpty(xiaoFAuthority)) {//没有小F的权限
                    rootView.findViewById(R.id.ir_remote_control_tv).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rf_device_add_view).setVisibility(View.GONE);
                }
            }
        }

        // Lookups and listeners are redone on every call because the cached rootView can be
        // returned again. Both layouts must contain every id used here, or findViewById returns
        // null.
        add_curtain_tv = (TextView) rootView.findViewById(R.id.add_curtain_tv);
        add_clotheshorse_tv = (TextView) rootView.findViewById(R.id.add_clotheshorse_tv);
        add_socket_tv = (TextView) rootView.findViewById(R.id.add_socket_tv);
        add_curtain_tv.setOnClickListener(this);
        add_clotheshorse_tv.setOnClickListener(this);
        add_socket_tv.setOnClickListener(this);
        // These seven rows have no case in onClick and fall to its default branch.
        rootView.findViewById(R.id.ll_add_device_stb).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_device_ac).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_device_tv).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_device_fan).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_device_tv_box).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_device_projection).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_device_audio).setOnClickListener(this);//音响
        removeRootView(rootView);
        // Runs after add_curtain_tv is assigned above, because the OEM branch relabels it.
        oemHandleView(rootView);
        return rootView;
    }

    @Override
    public void onLeftButtonClick(View v) {
        // Going back passes neither a bundle nor a device.
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).switchPreFragment(null, null);
        }
    }

    private void oemHandleView(View rootView) {
        // Only for this OEM source: it retitles the bar, hides the clothes rack row and renames
        // the curtain entry.
        if(Constant.SOURCE.equals("OEM_Vti")){
            NavigationBar navigationBar=(NavigationBar)rootView.findViewById(R.id.navigationBar);
            navigationBar.setCenterTitleText(getString(R.string.oem_vti_rf_title));
            rootView.findViewById(R.id.clothesRl).setVisibility(View.GONE);
            add_curtain_tv.setText(R.string.oem_vti_rf_shades);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for the default branch, which needs no type list.
        ArrayList<Integer> deviceTypeList = null;
        // Checked before getActivity() is cast and used.
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.add_curtain_tv:
                    deviceTypeList = new ArrayList<>();
                    // This OEM source sends four curtain codes, the same list
                    // SelectBrandFragment.onResume sets for that source; other sources send one
                    // code.
                    if(Constant.SOURCE.equals("OEM_Vti")){
                        //OEM窗帘类型
                        deviceTypeList.add(34);
                        deviceTypeList.add(42);
                        deviceTypeList.add(105);
                        deviceTypeList.add(106);
                    }else {
                        deviceTypeList.add(34);
                    }
                    ((MatchBrandActivity) getActivity()).switchNextFragment(newBundle(deviceTypeList), device);
                    break;
                case R.id.add_clotheshorse_tv:
                    deviceTypeList = new ArrayList<>();
                    deviceTypeList.add(52);
                    ((MatchBrandActivity) getActivity()).switchNextFragment(newBundle(deviceTypeList), device);
                    break;
                // Network switches send two type codes.
                case R.id.add_socket_tv:
                    deviceTypeList = new ArrayList<>();
                    //网络开关
                    deviceTypeList.add(77);
                    deviceTypeList.add(78);
                    ((MatchBrandActivity) getActivity()).switchNextFragment(newBundle(deviceTypeList), device);
                    break;
                // Any id without a case, including the seven ll_add_device rows, is passed to the
                // activity unchanged.
                default:
                    ((MatchBrandActivity) getActivity()).getToRfMatchActivity(v);
                    break;
            }
        }
    }

    /**
     * Stores the list under "deviceType", the key SelectBrandFragment.setData reads back.
     */
    private Bundle newBundle(ArrayList<Integer> deviceTypeList) {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("deviceType", deviceTypeList);
        return bundle;
    }

    @Override
    public void setData(Bundle bundle) {
        // Keeps only the device; other keys are ignored.
        if (bundle != null) {
            device = (Device) bundle.getSerializable("device");
        }
    }
}
