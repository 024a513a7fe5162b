/*
 * Screen for one IR remote, whose keys are drawn by a BaseRemoteControlFragment that gets the
 * device and receives code sets through onRefreshListener. The current code set lives in
 * mainIrData. In matching mode it starts at the first candidate, and the previous and next buttons
 * cycle through the candidates. Otherwise it is loaded from KookongSDK when none is present and
 * the device is not a learning device. useMatchedRemote sends the chosen set's rid to the server
 * and caches the IrData under the right device id before closing.
 */
package com.zenlavex.homemate.device.magiccube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.device.magiccube.fragment.BaseRemoteControlFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

/**
 * An IR remote: its page shows the remote's keys (BaseRemoteControlFragment). Opened with candidate
 * code sets (all_one_data, from the brand lookup) it lets the user step through them, trying keys,
 * and keeps the chosen one: as the remote's new code set (is_change_remote) or as a new remote of
 * type "deviceType" on the hub ("device").
 */
public class RemoteControlActivity extends BaseRemoteControlActivity implements View.OnClickListener {
    private NavigationBar navigationBar;
    private TextView matchIndexView;
    /**
     * Type of remote to create; the intent's deviceType overrides the inherited deviceType.
     */
    private int remoteType;
    /**
     * Zero-based index into candidateIrDatas of the set shown now.
     */
    private int matchIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        remoteType = getIntent().getIntExtra("deviceType", deviceType);
        // Match controls appear only when there are candidates; matchIndexView is assigned only
        // here, and showMatchIndex is only called on matching paths.
        if (isMatching()) {
            findViewById(R.id.ll_remote_match).setVisibility(View.VISIBLE);
            matchIndexView = (TextView) findViewById(R.id.tv_remote_match_index);
            findViewById(R.id.btn_remote_prev).setOnClickListener(this);
            findViewById(R.id.btn_remote_next).setOnClickListener(this);
            TextView use = (TextView) findViewById(R.id.btn_remote_use);
            use.setText(R.string.remote_match_use);
            use.setOnClickListener(this);
            mainIrData = candidateIrDatas.get(0);
            showMatchIndex();
        }
        // On recreation the fragment manager restores the fragment, so it is added only on a fresh
        // start to avoid a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new BaseRemoteControlFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("device", device);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_remote_container, fragment).commit();
        }
        if (mainIrData == null && device != null && !isMatching() && !ProductManager.isAlloneLearnDevice(device)) {
            loadIrData();
        }
    }

    /**
     * The remote's code set is not kept yet: it is loaded from the code library, as onTvBind loads
     * a bound TV's, kept, and its keys show.
     */
    private void loadIrData() {
        showDialog();
        KookongSDK.getIRDataById(device.getIrDeviceId(), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
            @Override
            public void onSuccess(String msg, IrDataList result) {
                dismissDialog();
                // Only the first returned code set is used; it is cached under deviceId before
                // being shown.
                IrData irData = result.getIrDataList().get(0);
                AlloneCache.saveIrData(irData, deviceId);
                mainIrData = irData;
                // The cached set is kept even if the screen is closing; only the display refresh
                // is skipped.
                if (!isFinishingOrDestroyed()) {
                    onRefreshListener.onRefresh(irData);
                }
            }

            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                dismissDialog();
                ToastUtil.showToast(R.string.allone_error_data_tip);
            }
        });
    }

    private void showMatchIndex() {
        // Shown one-based: index 0 of 5 candidates reads as 1 of 5.
        matchIndexView.setText(getString(R.string.remote_match_index, matchIndex + 1, candidateIrDatas.size()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_remote_prev || id == R.id.btn_remote_next) {
            int count = candidateIrDatas.size();
            // Adding count-1 steps back without going negative: with 3 candidates, previous from 0
            // gives (0+2)%3 = 2, and next from 2 gives 3%3 = 0.
            matchIndex = (matchIndex + (id == R.id.btn_remote_next ? 1 : count - 1)) % count;
            mainIrData = candidateIrDatas.get(matchIndex);
            showMatchIndex();
            // The fragment is told only when onRefreshListener has been set.
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(mainIrData);
            }
        } else if (id == R.id.btn_remote_use) {
            useMatchedRemote();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Keeps the code set shown now: the remote's new code set, or a new remote on the hub.
     */
    private void useMatchedRemote() {
        // Captured once, so later taps on previous or next do not change which set the callback
        // caches.
        final IrData irData = mainIrData;
        if (irData == null || device == null) {
            return;
        }
        // The code set's rid is what the server stores for the remote.
        final String rid = String.valueOf(irData.rid);
        showDialog();
        if (isChangeRemote) {
            // Keeps the remote's name, type, room and address and changes only the code set id. On
            // success the new set replaces the cached one and the screen closes; on failure it
            // stays open with an error toast.
            DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), device.getDeviceName(),
                    device.getDeviceType(), device.getRoomId(), rid, device.getExtAddr(), new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            dismissDialog();
                            if (baseEvent.isSuccess()) {
                                AlloneCache.saveIrData(irData, device.getDeviceId());
                                finish();
                            } else {
                                ToastUtil.toastError(baseEvent.getResult());
                            }
                        }
                    });
        } else {
            // Creates a new remote in the hub's room, named from remoteType; the code set is
            // cached under the new device's id only when the server returns a Device.
            DeviceApi.createDevice(userName, device.getUid(), remoteType, AlloneUtil.getDeviceName(remoteType),
                    device.getRoomId(), rid, null, getCompany(), new BaseResultListener.DataListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent, Object data) {
                            dismissDialog();
                            if (baseEvent.isSuccess()) {
                                if (data instanceof Device) {
                                    AlloneCache.saveIrData(irData, ((Device) data).getDeviceId());
                                }
                                finish();
                            } else {
                                ToastUtil.toastError(baseEvent.getResult());
                            }
                        }
                    });
        }
    }

    /**
     * The code library's place of the remote ("spType,spId,areaId,brandId,countryCode", as
     * AlloneSaveData reads it back).
     */
    private String getCompany() {
        // Without library data, no location is sent.
        if (saveData == null) {
            return null;
        }
        // The five values are joined by commas with no spaces, in this order, so AlloneSaveData
        // can split them back.
        return saveData.getSpType() + "," + saveData.getSpId() + "," + saveData.getAreaId() + ","
                + saveData.getBrandId() + "," + saveData.getCountryCode();
    }
}
