/*
 * Settings screen for a water device: it reads the Device from the fragment arguments, inflates a
 * list of items bound with ButterKnife, and opens the filter state, mall or FAQ screen on an item
 * click. Each of those screens gets the same device under "device". The timing reminder switch
 * calls the base class's control() on every toggle, and setRightCheck is overridden to show a
 * checked state on that switch.
 */
package com.zenlavex.homemate.device.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.device.manage.DeviceFAQActivity;
import com.zenlavex.homemate.device.setting.BaseTimingRemindFragment;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;

public class PinkeWaterSettingFragment extends BaseTimingRemindFragment {

    @BindView(R.id.civ_timing_remind)
    CustomItemView civTimingRemind;
    @BindView(R.id.civ_water_filter_state)
    CustomItemView civWaterFilterState;
    @BindView(R.id.civ_water_manual)
    CustomItemView civWaterManual;
    @BindView(R.id.civ_water_mall)
    CustomItemView civWaterMall;
    Unbinder unbinder;
    private Device device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the device under "device"; it is read once here and reused by
        // every click and by the mall label.
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pinke_water_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The mall item's label depends on whether the device is a P3 water model.
        civWaterMall.setLeftText(ProductManager.isWaterP3(device) ? getString(R.string.water_mall) : getString(R.string.water_mall_q7));
        civTimingRemind.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean fromUser) {
                // Every toggle calls control(), whether or not fromUser is set.
                control();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setRightCheck(boolean isChecked) {
        // Touches the bound view, so it only works while the view exists, between onCreateView and
        // onDestroyView.
        civTimingRemind.setRightCheck(isChecked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings made in onCreateView so the fragment drops its view references.
        unbinder.unbind();
    }

    @OnClick({R.id.civ_water_filter_state, R.id.civ_water_mall, R.id.civ_water_manual})
    public void onViewClicked(View view) {
        // Each target screen reads the device from the "device" extra.
        switch (view.getId()) {
            case R.id.civ_water_filter_state://滤芯状态
                Intent waterFilterState = new Intent(getActivity(), WaterFilterStateActivity.class);
                waterFilterState.putExtra("device", device);
                startActivity(waterFilterState);
                break;
            case R.id.civ_water_mall://商城
                Intent pinkeMall = new Intent(getActivity(), PinkeMallActivity.class);
                pinkeMall.putExtra("device", device);
                startActivity(pinkeMall);
                break;
            case R.id.civ_water_manual://用户手册
                Intent manual = new Intent(getActivity(), DeviceFAQActivity.class);
                manual.putExtra("device", device);
                startActivity(manual);
                break;
        }
    }
}
