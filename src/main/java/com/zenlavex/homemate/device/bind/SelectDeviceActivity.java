/*
 * Lists the devices a user can add to a bind and returns the ones that are checked. Candidates
 * come from DeviceDao for the current family, and devices already chosen are left out. The shown
 * names keep the same order as the devices list, so a list position maps back to its device.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要绑定的设备（设备组的成员，情景、联动要执行动作的设备）。
 * <p>
 * 传入：bindActionType（绑定类型，10为设备组）、group_type（组类型，4为色温灯组，不传则列出家庭的全部设备，如情景、联动的动作）、bind_size（已选的个数）、
 * selectBindDeviceIds（已选的设备id，这些设备不再列出）。勾选后确定，以RESULT_OK返回勾选的设备
 * （checkedDevices，ArrayList&lt;Device&gt;）。
 */
public class SelectDeviceActivity extends BaseActivity {

    private ListView listView;
    private final List<Device> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        listView = (ListView) findViewById(R.id.lv_select_device);
        Button confirmButton = (Button) findViewById(R.id.btn_select_device_confirm);

        int groupType = getIntent().getIntExtra("group_type", -1);
        List<String> selectedDeviceIds = getIntent().getStringArrayListExtra("selectBindDeviceIds");
        // group_type defaults to -1; any value other than 4 takes the all-room query.
        List<Device> candidates = groupType == 4
                ? DeviceDao.getInstance().getDevicesByDeviceType(FamilyManager.getCurrentFamilyId(), DeviceType.COLOR_TEMPERATURE_LAMP)
                : DeviceDao.getInstance().getDevicesByRoom(FamilyManager.getCurrentFamilyId(), "allRoom", "", "", false);
        if (candidates != null) {
            for (Device device : candidates) {
                // When selectBindDeviceIds is missing, every candidate is listed.
                if (selectedDeviceIds == null || !selectedDeviceIds.contains(device.getDeviceId())) {
                    devices.add(device);
                }
            }
        }
        // Only names are shown, so two devices with the same name look alike in the list.
        List<String> names = new ArrayList<>();
        for (Device device : devices) {
            names.add(device.getDeviceName());
        }
        // Multiple choice mode lets the list keep the checked state that confirm reads with
        // isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Confirming with nothing checked still returns RESULT_OK, with an empty list; leaving
        // with back sets no result.
        ArrayList<Device> checkedDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (listView.isItemChecked(i)) {
                checkedDevices.add(devices.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("checkedDevices", checkedDevices);
        setResult(RESULT_OK, data);
        finish();
    }
}
