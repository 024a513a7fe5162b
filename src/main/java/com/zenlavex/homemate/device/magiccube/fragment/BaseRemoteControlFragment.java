package com.zenlavex.homemate.device.magiccube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.device.magiccube.BaseRemoteControlActivity;
import com.zenlavex.homemate.device.magiccube.listener.OnKeyClickListener;
import com.zenlavex.homemate.device.magiccube.listener.OnRefreshListener;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.view.custom.IrKeyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A remote page. Subclasses put their fixed keys (IrKeyButtons whose tag is the key's fid) in
 * irKeyButtons before onViewCreated; each gets the code of its fid from the remote's IR data and
 * sends it through the host activity (or, in bind mode, records it as the scene action). The keys
 * of the IR data that no button shows are in irKeys. Used directly, the page is a grid of all keys.
 */
public class BaseRemoteControlFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
    protected final List<IrKeyButton> irKeyButtons = new ArrayList<>();
    /**
     * fid to key of the IR data
     */
    protected final Map<Integer, IrData.IrKey> irKeyMap = new HashMap<>();
    protected List<IrData.IrKey> irKeys = new ArrayList<>();
    protected IrData irData;
    protected Device remoteDevice;
    /**
     * true while keys are picked for a scene action instead of sent
     */
    protected boolean bindMode;
    protected Action selectedAction;
    private GridView allKeysGridView;
    private RemoteKeyAdapter allKeysAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseRemoteControlActivity) {
            BaseRemoteControlActivity activity = (BaseRemoteControlActivity) getActivity();
            remoteDevice = activity.getDevice();
            bindMode = activity.isActionMode();
            selectedAction = activity.getAction();
            irData = activity.getMainIrData();
        }
        if (irData == null && remoteDevice != null) {
            irData = AlloneCache.getIrData(remoteDevice.getDeviceId());
        }
        if (irData == null) {
            irData = new IrData();
            irData.keys = new ArrayList<>();
        }
        refreshKeyMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allKeysGridView = new GridView(getActivity());
        allKeysGridView.setNumColumns(3);
        return allKeysGridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (IrKeyButton button : irKeyButtons) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        refreshKeyMap();
        if (allKeysGridView != null && view == allKeysGridView) {
            allKeysAdapter = new RemoteKeyAdapter(getActivity(), irKeys, irData.fre, remoteDevice, false);
            allKeysAdapter.setBindMode(bindMode);
            allKeysAdapter.setSelectedAction(selectedAction);
            allKeysGridView.setAdapter(allKeysAdapter);
        }
    }

    /**
     * Rebuilds irKeyMap and irKeys from the IR data and gives each button its code.
     */
    protected void refreshKeyMap() {
        irKeyMap.clear();
        List<IrData.IrKey> extraKeys = new ArrayList<>();
        List<Integer> buttonFids = new ArrayList<>();
        for (IrKeyButton button : irKeyButtons) {
            if (button != null) {
                buttonFids.add(button.getFid());
            }
        }
        if (irData != null && irData.keys != null) {
            for (IrData.IrKey key : irData.keys) {
                if (key == null) {
                    continue;
                }
                int fid = remapKeyId(key.fid);
                irKeyMap.put(fid, key);
                if (!buttonFids.contains(fid)) {
                    extraKeys.add(key);
                }
            }
        }
        irKeys = extraKeys;
        for (IrKeyButton button : irKeyButtons) {
            if (button != null) {
                IrData.IrKey key = irKeyMap.get(button.getFid());
                button.setControlData(key != null && irData != null ? new AlloneControlData(irData.fre, key.pulse) : null);
            }
        }
        if (allKeysAdapter != null) {
            allKeysAdapter.setBindMode(bindMode);
            allKeysAdapter.setSelectedAction(selectedAction);
            allKeysAdapter.updateKeys(irKeys, irData != null ? irData.fre : 0);
        }
    }

    /**
     * The fid a key of the IR data stands for on this page; by default its own.
     */
    protected int remapKeyId(int keyId) {
        return keyId;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof IrKeyButton) {
            IrKeyButton button = (IrKeyButton) v;
            if (bindMode && getActivity() instanceof BaseRemoteControlActivity) {
                ((BaseRemoteControlActivity) getActivity()).setAction(button);
            } else if (getActivity() instanceof OnKeyClickListener) {
                ((OnKeyClickListener) getActivity()).onKeyClick(button);
            }
        }
    }

    /**
     * New IR data for the remote (downloaded or chosen).
     */
    public void onIrDataReceived(IrData irData) {
        if (irData != null) {
            this.irData = irData;
        }
        refreshKeyMap();
    }

    /**
     * The action chosen in bind mode.
     */
    public void onActionReceived(Action action) {
        selectedAction = action;
    }

    @Override
    public void onRefresh(Action action) {
        onActionReceived(action);
    }

    @Override
    public void onRefresh(IrData irData) {
        onIrDataReceived(irData);
    }
}
