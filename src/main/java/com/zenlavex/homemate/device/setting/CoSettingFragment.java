/*
 * Settings screen for a CO sensor with two rows: an FAQ entry and a "clear messages" entry. When
 * the arguments mark a first edit, both rows are hidden. Otherwise FAQ opens SensorFAQActivity for
 * the device passed in the arguments. "Clear messages" asks for confirmation and then deletes the
 * stored status records for this family and device.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.device.manage.SensorFAQActivity;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

public class CoSettingFragment extends BaseFragment {
    private Device device;
    private CustomItemView faq;
    private boolean firstEditDevice;
    private CustomItemView clearMessag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
        // Defaults to false when the arguments do not set it.
        firstEditDevice = getArguments().getBoolean("first_edit_device", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_co_setting, container, false);
        faq = (CustomItemView) view.findViewById(R.id.faq);
        clearMessag = (CustomItemView) view.findViewById(R.id.clearMessag);
        clearMessag.setOnClickListener(this);
        faq.setOnClickListener(this);
        // On a first edit both rows start hidden and stay hidden, since nothing below makes
        // clearMessag visible again.
        faq.setVisibility(firstEditDevice ? View.GONE : View.VISIBLE);
        clearMessag.setVisibility(firstEditDevice?View.GONE : View.VISIBLE);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The FAQ row is shown again only for Heiman sensors and only outside a first edit, so the
        // first-edit hiding is kept.
        if (device != null && ProductManager.isHeimanSensor(device)) {
            if (!firstEditDevice) {
                faq.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faq:
                // Checks that the fragment is still attached before calling getActivity for the
                // intent.
                if (isAdded()) {
                    Intent intent = new Intent(getActivity(), SensorFAQActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
                break;
            case R.id.clearMessag:
                showClearDialog();
                break;
        }
    }
    private  void showClearDialog() {
        final CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.remoce_all_record_tip), getString(R.string.message_clear),
                new OnBtnClickL[]{null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        // Deletes the local status records for the current family and the device
                        // taken from the arguments.
                        StatusRecordDao.getInstance().delStatusRecordByFamilyIdAndDeviceId(familyId, device.getDeviceId());
                    }
                }});
    }
}
