/*
 * Lists devices and, on a tap, continues by executiveActionKey from the arguments. Key 0 loads the
 * family's MixPad devices from DeviceManager and opens MixPadVoiceAnnouncementsFragment with the
 * tapped device; key 1 shows the device list passed in the arguments and opens BindMusicActivity
 * for result. When that activity returns OK under request 16, its Intent becomes the host
 * activity's result and the host finishes.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.device.HopeMusic.BindMusicActivity;
import com.zenlavex.homemate.smartscene.adapter.ItemSelectListener;
import com.zenlavex.homemate.smartscene.adapter.MixPadDeviceAdapter;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 选择MixPad设备列表
 */
public class SelectMixPadListFragment extends NewBaseFragment implements ItemSelectListener {
    @BindView(R.id.nar)
    NavigationBar navigationBar;
    @BindView(R.id.rcv_mixpad_list)
    RecyclerView rcvMixPadList;
    private MixPadDeviceAdapter mixPadAdapter;
    private List<Device> devices;
    /**
     * 0 and 1 select the flow; any other value leaves devices null and taps only log a warning.
     */
    private int executiveActionKey;
    /**
     * Read from the arguments and forwarded unchanged to BindMusicActivity.
     */
    private int bindActionType;


    @Override
    protected View createView() {
        // A cached rootView is returned as-is, skipping binding, argument reads and loading.
        if (rootView != null) return rootView;
        View view = LayoutInflater.from(getSafeContext()).inflate(R.layout.fragment_select_mixpad_list, null);
        ButterKnife.bind(this, view);
        // A missing key reads as 0, which selects the MixPad-device flow.
        executiveActionKey = getArguments().getInt("executive_action_key");
        bindActionType = getArguments().getInt("bindActionType");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcvMixPadList.setLayoutManager(manager);
        loadDevices();

        return view;
    }

    private void loadDevices() {
        if (executiveActionKey == 0) {
            devices = DeviceManager.getInstance().getMixPadDevices(familyId);
        } else if (executiveActionKey == 1) {
            devices = (List<Device>) getArguments().getSerializable("device_list_key");
        }

        updateAdapter();
    }

    /**
     * The first call creates and attaches the adapter; later calls push the new list into it.
     */
    private void updateAdapter() {
        if (mixPadAdapter == null) {
            mixPadAdapter = new MixPadDeviceAdapter(context, devices, this);
            rcvMixPadList.setAdapter(mixPadAdapter);
        } else {
            mixPadAdapter.updateDevices(devices);
        }
    }


    @Override
    public void onItemSelected(Object obj) {
        // Items that are not Device objects are ignored.
        if (obj != null && obj instanceof Device) {
            Device device = (Device) obj;
            if (executiveActionKey == 0) {
                openVoiceAnnouncements(device);
            } else if (executiveActionKey == 1) {
                openMusicBinding(device);
            } else {
                AppLogger.device().warn("\u672a\u77e5\u52a8\u4f5c\u8bbe\u7f6e");
            }

        }
    }

    /**
     * Reuses this fragment's argument bundle, so the next fragment also gets executive_action_key
     * and bindActionType; the fallback bundle carries only the key.
     */
    private void openVoiceAnnouncements(Device device) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            arguments.putInt("executive_action_key", executiveActionKey);
        }
        arguments.putSerializable("device", device);
        NewBaseFragment fragment = new MixPadVoiceAnnouncementsFragment();
        fragment.setArguments(arguments);
        startFragment(fragment);
    }

    private void openMusicBinding(Device device) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), BindMusicActivity.class.getName());
        intent.putExtra("device", device);
        intent.putExtra("bindActionType", bindActionType);
        intent.putExtra("is_action", true);
        intent.putExtra("is_home_click", true);
        // Request code 16 is matched in onActivityResult.
        startActivityForResult(intent, 16);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            AppLogger.device().info("\u6536\u5230\u9009\u62e9\u97f3\u4e50\u52a8\u4f5c\u56de\u8c03");
            // Hands BindMusicActivity's reply Intent on as the host activity's result.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
