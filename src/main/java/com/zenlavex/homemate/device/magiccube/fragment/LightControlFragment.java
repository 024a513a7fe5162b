/*
 * Remote-control screen for a light. It inflates its layout, finds nine fixed IR key buttons and
 * adds them to the inherited irKeyButtons list. Any other keys are shown in a grid through a
 * RemoteKeyAdapter. The adapter is built once, after the views exist. Later IR data or action
 * updates from the base class only push the new bind mode, selected action, keys and frequency
 * into that same adapter. remapKeyId swaps certain key ids for others when they are absent from
 * irKeyMap.
 */
package com.zenlavex.homemate.device.magiccube.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;
import com.zenlavex.homemate.view.custom.MyGridView;
import com.smarthome.mumbiplug.R;

public class LightControlFragment extends BaseRemoteControlFragment {

    /**
     * Fixed on-screen keys. initViews finds each one by id and adds it to irKeyButtons, so each
     * must be present in fragment_light_remote_control.
     */
    private IrKeyButton lightPowerButton,lightPowerOffButton,lightPowerOnButton,lightExtinguishingButton,lightColdButton,lightLampButton,lightWarmButton,windUpButton,windDownButton;

    protected GridView moreKeyGridView;
    protected RemoteKeyAdapter keyAdapter;

    /**
     * Read once in initViews and handed to the adapter when it is built. It is not reapplied on
     * later updates.
     */
    private String remoteKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_light_remote_control, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews runs before super.onViewCreated, so the nine buttons are already in
        // irKeyButtons when the base class's onViewCreated runs.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);

        // false means a fresh adapter is built. This needs moreKeyGridView, which initViews has
        // just set.
        setupAdapter(false);
    }

    private void initViews(View view){
        lightPowerButton = (IrKeyButton) view.findViewById(R.id.tv_light_power);
        lightPowerOffButton = (IrKeyButton) view.findViewById(R.id.tv_light_power_off);
        lightPowerOnButton = (IrKeyButton) view.findViewById(R.id.tv_light_power_on);
        lightExtinguishingButton = (IrKeyButton) view.findViewById(R.id.tv_light_extinguishing);
        lightColdButton = (IrKeyButton) view.findViewById(R.id.tv_light_cold);
        lightLampButton = (IrKeyButton) view.findViewById(R.id.tv_light_lamp);
        lightWarmButton = (IrKeyButton) view.findViewById(R.id.tv_light_warm);
        windUpButton = (IrKeyButton) view.findViewById(R.id.iv_wether_up);
        windDownButton = (IrKeyButton) view.findViewById(R.id.iv_wether_down);

        remoteKey = DisplayUtil.getRemoteKey(ViHomeProApp.getApp());

        // The backgrounds of the two arrow buttons get a fixed grey through ThemeManager, so they
        // are not left to the theme colour.
        Drawable drawable=windUpButton.getBackground();
        ThemeManager.getInstance().setDrawableColor("#4a4a4a", drawable);
        Drawable drawable2=windDownButton.getBackground();
        ThemeManager.getInstance().setDrawableColor("#4a4a4a", drawable2);

        irKeyButtons.add(lightPowerButton);
        irKeyButtons.add(lightPowerOffButton);
        irKeyButtons.add(lightPowerOnButton);
        irKeyButtons.add(lightExtinguishingButton);
        irKeyButtons.add(lightColdButton);
        irKeyButtons.add(lightLampButton);
        irKeyButtons.add(lightWarmButton);
        irKeyButtons.add(windUpButton);
        irKeyButtons.add(windDownButton);


        // The view is cast to MyGridView, so the layout must hold that class under this id. The
        // field only keeps the GridView type.
        moreKeyGridView = (MyGridView) view.findViewById(R.id.moreKeyGridView);
    }

    /**
     * With dataChanged false it builds a new adapter from irKeys, irData.fre and remoteDevice and
     * attaches it to the grid. With true it only refreshes the existing adapter, and does nothing
     * if none has been built yet.
     */
    private void setupAdapter(boolean dataChanged) {
        if (!dataChanged) {
            keyAdapter = new RemoteKeyAdapter(getActivity(), irKeys, irData.fre, remoteDevice, true);
            keyAdapter.setKeyType(1);
            keyAdapter.setRemoteKey(remoteKey);
            keyAdapter.setBindMode(bindMode);
            keyAdapter.setSelectedAction(selectedAction);
            moreKeyGridView.setAdapter(keyAdapter);
        } else {
            // Updates that arrive before onViewCreated has built the adapter are dropped here. The
            // first build reads the current irKeys and irData anyway.
            if (keyAdapter != null) {
                keyAdapter.setBindMode(bindMode);
                keyAdapter.setSelectedAction(selectedAction);
                keyAdapter.updateKeys(irKeys, irData.fre);
            }
        }
    }

    @Override
    public void onIrDataReceived(IrData irData) {
        super.onIrDataReceived(irData);
        // refreshKeyMap runs before the adapter update, so the key map is rebuilt from the new IR
        // data before the grid gets the new irKeys and frequency.
        refreshKeyMap();
        setupAdapter(true);
    }

    @Override
    public void onActionReceived(Action action) {
        super.onActionReceived(action);
        // An action change only needs the bind mode and selected action refreshed. The keys are
        // passed again unchanged.
        setupAdapter(true);
    }

    /**
     * 未定义的按键fid映射为对应的按键
     */
    @Override
    protected int remapKeyId(int keyId) {
        // Remapping happens only for ids missing from irKeyMap. For example, 5907 absent returns
        // 288, but 5907 present is returned as is. Absent ids other than 5907, 5912 and 1128 are
        // also returned unchanged. The debug log records the original id before it is overwritten.
        if (!irKeyMap.containsKey(keyId)) {
            switch (keyId) {
                case 5907:
                    AppLogger.getDefault().debug((Object) ("修改按键fid:" + keyId));
                    keyId = 288;
                    break;
                case 5912:
                    AppLogger.getDefault().debug((Object) ("修改按键fid:" + keyId));
                    keyId = 379;
                    break;
                case 1128:
                    AppLogger.getDefault().debug((Object) ("修改按键fid:" + keyId));
                    keyId = 318;
                    break;
            }
        }
        return keyId;
    }
}
